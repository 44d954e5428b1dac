/*
 * Tests the Settings activity under Robolectric by clicking its rows and reading back the saved
 * settings, the night mode and the intents it starts, which shadowOf(settings) captures. tap
 * clicks a row and returns the next started intent, or null if none was started. followSystem
 * resets the default night mode after each test, because AppCompatDelegate keeps it in a static
 * field and it would otherwise carry over into later tests.
 */
package com.ws.ewehymnal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.ws.ewehymnal.v2.DonateActivity;
import com.ws.ewehymnal.volley.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Settings settings;

    @Before
    public void start() {
        settings = Robolectric.buildActivity(Settings.class).setup().get();
    }

    @After
    public void followSystem() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private Intent tap(int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void darkThemeIsSavedShownAppliedAndAppliedAgainAtTheNextStart() {
        // The version row shows the version from Config with a "v" prefix, and the feedback
        // subject ends with the same text.
        assertEquals("v1.83.10", ((TextView) settings.findViewById(R.id.version)).getText().toString());
        assertEquals(settings.getString(R.string.system_default), ((TextView) settings.findViewById(R.id.theme_value)).getText().toString());
        settings.findViewById(R.id.theme).performClick();
        // The theme row opens a popup menu; calling its click listener with the dark item acts as
        // the user's pick.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.dark));
        // Choosing dark must save THEME_DARK under APP_THEME, show the dark label and switch the
        // night mode to YES straight away.
        assertEquals(Config.THEME_DARK, settings.getSharedPreferences(Config.SETTINGS, 0).getString(Config.APP_THEME, ""));
        assertEquals(settings.getString(R.string.dark), ((TextView) settings.findViewById(R.id.theme_value)).getText().toString());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The night mode is reset and AppController.onCreate runs again, as it would at the next
        // start; ThemeChooser reads the saved choice and sets MODE_NIGHT_YES again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        ((AppController) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void updateSwitchSavesTheNoticeChoice() {
        // muteUP toggles UPDATE_NOTIFICATION: the first tap stores false and the second stores
        // true. Each getBoolean default is the opposite of the expected value, so a missing key
        // fails the check.
        tap(R.id.muteUP);
        assertFalse(settings.getSharedPreferences(Config.SETTINGS, 0).getBoolean(Config.UPDATE_NOTIFICATION, true));
        tap(R.id.muteUP);
        assertTrue(settings.getSharedPreferences(Config.SETTINGS, 0).getBoolean(Config.UPDATE_NOTIFICATION, false));
    }

    @Test
    public void rateShareAndFeedbackStartTheirIntents() {
        Intent rate = tap(R.id.rate);
        // Rate opens the store's details page for the package. Share is a chooser wrapping a send
        // intent whose text ends with APP_URL followed by the package name.
        assertEquals("market://details?id=com.ws.ewehymnal", rate.getDataString());

        Intent share = tap(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(Config.APP_URL + "com.ws.ewehymnal"));

        // Feedback is a chooser around an ACTION_SENDTO mailto intent whose subject ends with the
        // app version.
        Intent feedback = tap(R.id.feedback);
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("E.P.C Hadzigbale - v1.83.10", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void feedbackWithoutAMailAppShowsAToast() {
        // With checkActivities(true), Robolectric refuses to start intents that no activity
        // resolves, so the feedback click reaches the path that shows no_email_clients_installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.feedback).performClick();
        assertEquals(settings.getString(R.string.no_email_clients_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndSupportLoadsTheSupportPage() {
        Intent about = tap(R.id.about);
        // About is built from the intent the about row started, and it must show the same version
        // text as Settings.
        About aboutScreen = Robolectric.buildActivity(About.class, about).setup().get();
        assertEquals("v1.83.10", ((TextView) aboutScreen.findViewById(R.id.version)).getText().toString());

        Intent support = tap(R.id.support_me);
        // DonateActivity is built from the support row's intent, and its WebView's last loaded URL
        // must be SUPPORT_ME.
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class, support).setup().get();
        assertEquals(Config.SUPPORT_ME, shadowOf((WebView) donate.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
