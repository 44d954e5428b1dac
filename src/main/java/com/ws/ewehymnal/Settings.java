/*
 * Shows the settings screen and turns its taps into stored preferences or outgoing intents.
 * onCreate reads the theme, ad-mute and update-notification values from the SETTINGS preferences
 * file to fill the labels and switches, then wires the clickable rows to onClick. onClick
 * dispatches by view id: switches write their key through a fresh editor, while the rate, share,
 * feedback, about and donate rows start other activities. The theme row opens a popup whose choice
 * goes through setTheme, which stores the value and hands the preferences to ThemeChooser.
 */
package com.ws.ewehymnal;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.ws.ewehymnal.utils.ThemeChooser;
import com.ws.ewehymnal.v2.DonateActivity;

public class Settings extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout theme;
    private TextView rate;
    private TextView share;
    private TextView feedback;
    private LinearLayout about;
    private LinearLayout supportMe;
    /**
     * Outcome of the mute-ads dialog, read by its dismiss listener: 0 after the positive button
     * and 1 after the negative one. It is not reset before each dialog, so dismissing without a
     * button reuses the value left by the previous dialog, or 0 the first time.
     */
    private int type = 0;
    private TextView version;
    private String currentVersion;
    private TextView themeValue;
    private SwitchCompat mute, muteUpdate;
    /**
     * Opened in onCreate and reused by onClick and setTheme.
     */
    private SharedPreferences sp;
    /**
     * Replaced with a new editor on each write path; the mute dialog's dismiss listener uses
     * whichever editor the field holds when it fires.
     */
    private SharedPreferences.Editor ed;
    private RelativeLayout muteAdsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        muteAdsLayout = findViewById(R.id.muteAdsLayout);
        muteAdsLayout.setEnabled(false);
		rate = findViewById(R.id.rate);
		share = findViewById(R.id.share);
		mute = findViewById(R.id.mute);
        feedback = findViewById(R.id.feedback);
        about = findViewById(R.id.about);
        version = findViewById(R.id.version);
        muteUpdate = findViewById(R.id.muteUP);
        theme = findViewById(R.id.theme);
        themeValue = findViewById(R.id.theme_value);
        supportMe = findViewById(R.id.support_me);

        rate.setOnClickListener(this);
        share.setOnClickListener(this);
        mute.setOnClickListener(this);
        feedback.setOnClickListener(this);
        about.setOnClickListener(this);
        // A disabled switch does not fire its click listener, so tapping it does not reach the
        // R.id.mute branch of onClick.
        mute.setEnabled(false);
        muteUpdate.setOnClickListener(this);
        theme.setOnClickListener(this);
        supportMe.setOnClickListener(this);

        // Prefixed with v, e.g. v1.83.10, and reused as the suffix of the feedback email subject.
        currentVersion = "v"+Config.getCurrentVersion(this);
        version.setText(currentVersion);

        // ========================================================= //
        sp = getSharedPreferences(Config.SETTINGS, MODE_PRIVATE);
        boolean muteAds = sp.getBoolean(Config.MUTE_ADS, false);
        // Update notifications default to on when the key was never written; ad muting defaults to
        // off.
        boolean muteUpdates = sp.getBoolean(Config.UPDATE_NOTIFICATION, true);
        // get saved app theme
        String appTheme = sp.getString(Config.APP_THEME, Config.THEME_SYSTEM_DEFAULT);
        // Any stored value other than the three theme constants leaves the label as the layout set
        // it.
        if (appTheme.equals(Config.THEME_LIGHT))    {
            themeValue.setText(getResources().getString(R.string.light));
        } else if (appTheme.equals(Config.THEME_DARK))   {
            themeValue.setText(getResources().getString(R.string.dark));
        } else if (appTheme.equals(Config.THEME_SYSTEM_DEFAULT))    {
            themeValue.setText(getResources().getString(R.string.system_default));
        }


        if (muteAds) mute.setChecked(true);
		else mute.setChecked(false);
        if (muteUpdates) muteUpdate.setChecked(true);
		else muteUpdate.setChecked(false);

		ConnectionDetector conn = new ConnectionDetector(getApplicationContext());
		conn.isConnectingToInternet();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow closes this screen; the call still falls through to the
        // superclass.
        if (id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The package name doubles as the store id in both the rate links and the share text.
        String appLink = getPackageName();
        switch (view.getId())   {
            case R.id.theme:
                theme();
                break;
            case R.id.rate:
                // Tries the store app's market URI first. If no activity can handle it,
                // startActivity throws ActivityNotFoundException and the web page for the same id
                // opens instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appLink)));
                } catch (ActivityNotFoundException a) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appLink)));
                }
                break;
            case R.id.share:
                // The message is the localized store prompt, a blank line, then APP_URL followed
                // by the package name.
                String msg = getResources().getString(R.string.get_it_on_play_store) +" \n\n"+ Config.APP_URL + appLink;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "E.P.C Hadzigbale");
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                startActivity(Intent.createChooser(shareIntent,getResources().getString(R.string.share_using)));
                break;
            case R.id.mute:
                ed = sp.edit();
                // CompoundButton toggles its state before the click listener runs, so isChecked
                // already holds the state the user chose.
                if (mute.isChecked()) {
                    // ask for confirmation before muting ads
                    AlertDialog.Builder alert = new AlertDialog.Builder(Settings.this, R.style.AppCompatAlertDialogStyle);
                    alert.setTitle(getResources().getString(R.string.mute_ads));
                    alert.setMessage(getResources().getString(R.string.ads_mute_message));
                    alert.setPositiveButton(getResources().getString(R.string.enable), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int b) {
                            type = 0;

                        }
                    });
                    alert.setNegativeButton(getResources().getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int in) {

                            type = 1;
                        }
                    });
                    // Runs after either button or a cancel: the positive choice turns the switch
                    // back off, and the negative one stores MUTE_ADS as true.
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            switch (type)   {
                                case 0:
                                    mute.setChecked(false);
                                    break;
                                case 1:
                                    ed.putBoolean(Config.MUTE_ADS, true);
                                    ed.apply();
                                    break;
                            }
                        }
                    });
                    alert.setCancelable(true);
                    alert.show();
                } else {
                    ed.putBoolean(Config.MUTE_ADS, false);
                }
                // show returns at once, so this apply runs before the user answers. In the checked
                // branch nothing has been put yet, and the value is written later by the dismiss
                // listener.
                ed.apply();
                break;
            case R.id.muteUP:
                ed = sp.edit();
                // Mirrors the switch into UPDATE_NOTIFICATION, true when checked.
                if (muteUpdate.isChecked()) {
                    ed.putBoolean(Config.UPDATE_NOTIFICATION, true);
                }else{
                    ed.putBoolean(Config.UPDATE_NOTIFICATION, false);
                }
                ed.apply();
                break;
            case R.id.feedback:
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email;
                // if none can, the catch below shows a toast instead.
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@hymnal-app.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "E.P.C Hadzigbale - " + currentVersion);
                emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.feedback));
                try {
                    startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_mail)));
                } catch (ActivityNotFoundException ex) {
                    if (getApplicationContext() != null) Toast.makeText(Settings.this, getResources().getString(R.string.no_email_clients_installed), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.about:
                Intent aboutIntent = new Intent(Settings.this, About.class);
                startActivity(aboutIntent);
                break;
            case R.id.support_me:
                startActivity(new Intent(Settings.this, DonateActivity.class));
                break;
        }
    }

    /**
     * Anchors the theme menu to the theme row. Each item stores its constant through setTheme and
     * updates the label to match; other ids are ignored.
     */
    public void theme()  {
        final PopupMenu menu = new PopupMenu(this, theme);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.menu_theme, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.system_default:
                        setTheme(Config.THEME_SYSTEM_DEFAULT);
                        themeValue.setText(getResources().getString(R.string.system_default));
                        break;
                    case R.id.light:
                        setTheme(Config.THEME_LIGHT);
                        themeValue.setText(getResources().getString(R.string.light));
                        break;
                    case R.id.dark:
                        setTheme(Config.THEME_DARK);
                        themeValue.setText(getResources().getString(R.string.dark));
                        break;
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * Takes a String, so it overloads rather than overrides Activity.setTheme(int). apply updates
     * the in-memory preferences at once, so ThemeChooser reading sp sees the new APP_THEME even
     * before the disk write finishes.
     */
    public void setTheme(String appTheme)   {
        ed = sp.edit();
        ed.putString(Config.APP_THEME, appTheme);
        ed.apply();
        ThemeChooser theme = new ThemeChooser();
        theme.setTheme(sp);
    }
}
