/*
 * Drives the Hymn activity under Robolectric against the prepared hymns database and checks what a
 * reader sees and does there: the stanza tabs and starting page, the reference block or its
 * placeholder, the text-size bar and its saved settings, the brightness and share actions, and
 * bookmarking as the Bookmarks list then shows it. Every test reaches the screen through open,
 * which is static so the v2 tests can open a hymn the same way. Tests wait on the Screen helpers
 * so delayed loads have ended before the asserts run.
 */
package com.ws.ewehymnal.hymn;

import static com.ws.ewehymnal.Screen.menu;
import static com.ws.ewehymnal.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.Screen;
import com.ws.ewehymnal.bookmark.Bookmarks;
import com.ws.ewehymnal.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HymnTest {

    /**
     * Runs before each test so every Hymn or Bookmarks screen built afterwards has the hymns
     * database to read.
     */
    @Before
    public void copyDatabase() {
        new DBHelper(RuntimeEnvironment.getApplication(), "hymns").createDataBase();
    }

    /**
     * Builds Hymn with the hymn number and stanza as string extras and runs it through setup, so
     * it is created, started and resumed. It then idles 500 ms of clock so delayed loading has
     * ended, and returns the controller so a caller can drive the lifecycle further.
     */
    public static ActivityController<Hymn> open(String number, String stanza) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Hymn.class)
                .putExtra("number", number).putExtra("stanzaV", stanza);
        ActivityController<Hymn> controller = Robolectric.buildActivity(Hymn.class, intent).setup();
        Screen.idle(500);
        return controller;
    }

    @Test
    public void opensAtTheGivenStanzaWithRomanTabsAndTheReferenceAndBackReturnsToTheFirst() {
        Hymn hymn = open("5", "2").get();
        TabLayout tabs = hymn.findViewById(R.id.tablayout);
        // Hymn 5 is expected to have four stanzas, labelled with Roman numerals.
        assertEquals(4, tabs.getTabCount());
        assertEquals("I", tabs.getTabAt(0).getText().toString());
        assertEquals("III", tabs.getTabAt(2).getText().toString());
        assertEquals("IV", tabs.getTabAt(3).getText().toString());
        ViewPager pager = hymn.findViewById(R.id.viewpager);
        // A stanza extra of "2" lands on pager item 1, while "0" leaves the pager on item 0, as
        // the next test checks.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Yohanes 8:12", ((TextView) hymn.findViewById(R.id.reference)).getText().toString());
        assertTrue(hymn.findViewById(R.id.notes).isShown());
        assertEquals("Dzila: E. Dzeble", ((TextView) hymn.findViewById(R.id.composer)).getText().toString());
        // When a reference exists the placeholder is gone, the opposite of hymn 2 below.
        assertEquals(View.GONE, hymn.findViewById(R.id.empty_reference).getVisibility());

        // The first back press only returns the pager to the first stanza; only a second press,
        // made from item 0, finishes the activity.
        hymn.onBackPressed();
        Screen.idle(500);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(hymn.isFinishing());
        hymn.onBackPressed();
        assertTrue(hymn.isFinishing());
    }

    @Test
    public void aHymnWithoutReferenceShowsThePlaceholder() {
        Hymn hymn = open("2", "0").get();
        assertEquals(View.VISIBLE, hymn.findViewById(R.id.empty_reference).getVisibility());
        assertEquals(View.GONE, hymn.findViewById(R.id.reference_layout).getVisibility());
        assertEquals(0, ((ViewPager) hymn.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void sizeBarSavesTheSizeForEveryPageAndTheSizeActionHidesIt() {
        Hymn hymn = open("5", "0").get();
        ((SeekBar) hymn.findViewById(R.id.seekbar)).setProgress(6);
        Screen.idle(500);
        assertEquals(Config.DEFAULT_TEXT_SIZE + 6, hymn.getSharedPreferences(Config.SETTINGS, 0).getInt(Config.TEXT_SIZE, 0));
        assertEquals(6, hymn.getSharedPreferences(Config.SETTINGS, 0).getInt(Config.SEEK_POSITION, 0));
        // The test expects 26 sp after this change, converted to pixels with the display metrics
        // because getTextSize returns pixels.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, hymn.getResources().getDisplayMetrics());
        int pages = 0;
        // Only pages whose views have been built are checked, and at least two must be, so the new
        // size has to reach more than the visible stanza.
        for (Fragment page : hymn.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null) {
                assertEquals(expected, ((TextView) page.getView().findViewById(R.id.content)).getTextSize(), 0.01);
                pages++;
            }
        }
        assertTrue(pages >= 2);

        // The size action hides the bar and stores that choice; the default of true in getBoolean
        // makes a missing key fail the check.
        menu(hymn).performIdentifierAction(R.id.action_size, 0);
        assertFalse(hymn.getSharedPreferences(Config.SETTINGS, 0).getBoolean(Config.SHOW_FONT_EDITOR, true));
        // A second hymn opened afterwards reads the same settings: the bar's background starts
        // fully transparent and the bar starts at the saved progress 6.
        Hymn next = open("1", "0").get();
        assertEquals(0f, next.findViewById(R.id.seekbackground).getAlpha(), 0.001);
        assertEquals(6, ((SeekBar) next.findViewById(R.id.seekbar)).getProgress());
    }

    @Test
    public void brightnessTogglesTheWindowAndTheIconAndShareSendsTheWholeHymn() {
        // System brightness 102 on the 0 to 255 scale sets the level the window should fall back
        // to.
        android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 102);
        Hymn hymn = open("5", "0").get();
        Menu menu = menu(hymn);
        // The first toggle sets the window to full brightness, 1, and switches menu item 1 to the
        // high icon.
        menu.performIdentifierAction(R.id.action_brightness, 0);
        assertEquals(1f, hymn.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(R.drawable.ic_brightness_high_white_24dp, shadowOf(menu.getItem(1).getIcon()).getCreatedFromResId());
        menu.performIdentifierAction(R.id.action_brightness, 0);
        // The second toggle restores the system level as a fraction: 102 / 255 is about 0.4, shown
        // with the low icon.
        assertEquals(102 / 255f, hymn.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(R.drawable.ic_brightness_low_white_24dp, shadowOf(menu.getItem(1).getIcon()).getCreatedFromResId());

        // Share starts a chooser whose wrapped intent carries the text: "Hymn 5", a blank line,
        // the reference, then each stanza after a blank line and its number, through stanza 4,
        // ending with the store link built from APP_URL and the package name.
        menu.performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(hymn).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Hymn 5\n\nYohanes 8:12\n"));
        assertTrue(text.contains("\n\n1\nÈe, Yesu, wòe nye kekeli"));
        assertTrue(text.contains("\n\n4\n"));
        assertTrue(text.endsWith(Config.APP_URL + "com.ws.ewehymnal"));
    }

    @Test
    public void bookmarkActionAddsAndRemovesTheBookmarkThatBookmarksLists() {
        Hymn hymn = open("7", "0").get();
        Menu menu = menu(hymn);
        // Menu item 0 shows the bookmark state: the border icon before bookmarking, the filled one
        // after.
        assertEquals(R.drawable.ic_bookmark_border_white_24dp, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
        menu.performIdentifierAction(R.id.action_bookmark, 0);
        // Waits until the decor view shows the added message before the icon is checked.
        Screen.until(() -> shows(hymn.getWindow().getDecorView(), hymn.getString(R.string.bookmark_added)));
        assertEquals(R.drawable.ic_bookmark_white_24dp, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());

        // A separate Bookmarks activity reads the stored bookmark; its list fills asynchronously,
        // hence the wait for one row.
        ActivityController<Bookmarks> bookmarks = Robolectric.buildActivity(Bookmarks.class).setup();
        ListView list = bookmarks.get().findViewById(R.id.listview);
        Screen.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Hymn 7", ((TextView) row.findViewById(R.id.number)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.content)).getText().toString().startsWith("Mawu, wò lɔlɔ̃ lolo"));
        // The row date must have the shape of a four-digit year, month and day, then hours and
        // minutes.
        assertTrue(((TextView) row.findViewById(R.id.date)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(View.GONE, bookmarks.get().findViewById(R.id.emptylist).getVisibility());
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(bookmarks.get()).getNextStartedActivity();
        assertEquals("7", opened.getStringExtra("number"));
        // Pausing and stopping the list lets the later restart load it again after the bookmark is
        // removed.
        bookmarks.pause().stop();

        // Pressing the action again removes the bookmark and brings back the border icon.
        menu.performIdentifierAction(R.id.action_bookmark, 0);
        assertEquals(R.drawable.ic_bookmark_border_white_24dp, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
        // A tap while the reload still runs opens the row that is shown.
        PausedExecutorService background = new PausedExecutorService();
        // With the AsyncTask executor paused, the reload started by the restart is held, so the
        // list still shows the old row.
        ShadowPausedAsyncTask.overrideExecutor(background);
        bookmarks.restart().start().resume();
        shadowOf(list).performItemClick(0);
        assertEquals("7", shadowOf(bookmarks.get()).getNextStartedActivity().getStringExtra("number"));
        // Releasing the held work lets the reload finish, after which the list is empty and the
        // placeholder shows.
        background.runAll();
        Screen.until(() -> bookmarks.get().findViewById(R.id.emptylist).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }
}
