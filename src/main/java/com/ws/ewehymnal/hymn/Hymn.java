/*
 * Shows one hymn from the local database as swipeable stanza pages and can stream its audio.
 * onCreate wires the views, then setViewPager reads the "number" and "stanzaV" extras, loads every
 * stanza row through DBHelper, gives each stanza a HymnFragment page, and builds the share text
 * and the bookmark content. Audio starts from the play button: an uncached hymn is first confirmed
 * with a POST request, then the MediaPlayer prepares the proxied URL asynchronously, and
 * onPrepared hands off to musicHandler. musicHandler toggles play and pause and drives a seek bar
 * updater that runs once a second. The options menu toggles bookmark, brightness and font bar
 * visibility and starts sharing, with the state flags kept in fields that the callbacks share.
 */
package com.ws.ewehymnal.hymn;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.ConnectionDetector;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.Tools;
import com.ws.ewehymnal.database.DBHelper;
import com.ws.ewehymnal.utils.SharedPreferenceManager;
import com.ws.ewehymnal.volley.AppController;
import com.ws.ewehymnal.volley.AudioCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the play button and for MediaPlayer buffering, completion
 * and preparation events, so all of those callbacks read and write the fields below.
 */
public class Hymn extends AppCompatActivity implements View.OnClickListener,MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Set from the "number" extra in setViewPager; stays null if the activity is started without
     * extras.
     */
    private String HYMN_ID;

    private MediaPlayer mediaPlayer;
    private ProgressBar musicLoader;
    private ImageButton music_play;
    private ImageView audioOffline;
    private AppCompatSeekBar seekBar,musicSeekBar;
    private CardView seekBarBackground,musicBackground;
    /**
     * SEEK_VISIBILITY_STATE mirrors whether the font-size bar is shown; defaultBX is true while
     * the window uses the brightness read at start and false while it is forced to full
     * brightness.
     */
    private boolean SEEK_VISIBILITY_STATE = true,MUSIC_SEEK_VISIBILITY_STATE = true,defaultBX = true;
    /**
     * scrollTo is the 1-based stanza to open, with 0 meaning the first page;
     * mediaFileLengthInMilliseconds is filled from getDuration once the player is prepared and
     * drives both seek bar conversions.
     */
    private int defaultBrightnessValue,scrollTo = 0,mediaFileLengthInMilliseconds;
    private WindowManager.LayoutParams lp;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private String number = "";
    /**
     * Holds the content of the first stanza row only, which is stored as the bookmark text.
     */
    private String dbContent = "";
    /**
     * AddBookmark is true when the menu action would add a bookmark; backResponse is true while a
     * page other than the first is shown; MUSIC_INITIALIZED becomes true once initAudio has handed
     * the URL to the player.
     */
    private boolean AddBookmark = true,backResponse = false,MUSIC_INITIALIZED;
    private DBHelper dbhelper;
    private Menu menu;
    private RelativeLayout referenceLayout,bannerLayout;
    private LinearLayout emptyReference;
    private CoordinatorLayout coordinatorLayout;
    private boolean isTracking = false;
    private TextView reference, notes, composer;
    /**
     * Built up in setViewPager and joined with the app link when the share action is chosen.
     */
    private String shareHeader = "",shareBody = "";
    private String TAG = this.getClass().getSimpleName();
    /**
     * Runs the repeating progress updater on the thread that created the activity.
     */
    private final Handler handler = new Handler();
    /**
     * IS_AUDIO_OFFLINE is true when the proxy already holds the file, which lets playback skip the
     * server check. AUDIO_SYNC_COMPLETE is set only in onPrepared and decides whether a later tap
     * retries preparation or toggles playback.
     */
    private boolean IS_AUDIO_OFFLINE = false,AUDIO_SYNC_COMPLETE;
    private String AUDIO_URL = "";
    /**
     * Local caching proxy; the player is always given the proxy's URL, so streamed audio goes
     * through the cache that isCached later checks.
     */
    HttpProxyCacheServer proxy;
    private boolean ANALYTICS_SENT = false;
    private RequestQueue requestQueue;
    /**
     * These tags label this screen's requests in the shared Volley queue so they can be found by
     * tag.
     */
    private static final String FETCH_TAG = "R_TAG_1";
    private static final String FETCH_TAG2 = "R_TAG_2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hymn);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0);
        Tools.setSystemBarColor(this, R.color.colorPrimaryDark);

        try {
            // Reads the system brightness so the brightness toggle can return to it; if the read
            // fails, the value stays 0.
            defaultBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        }catch (Exception e){
            //Do nothing
        }
        // Keeps the screen on while a hymn is being read.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioOffline = findViewById(R.id.audio_offline);
        audioOffline.setVisibility(View.GONE);
        bannerLayout = findViewById(R.id.bannerLayout);
        emptyReference = findViewById(R.id.empty_reference);
        referenceLayout = findViewById(R.id.reference_layout);
        reference = findViewById(R.id.reference);
        notes = findViewById(R.id.notes);
        composer = findViewById(R.id.composer);
        referenceLayout.setVisibility(View.GONE);
        notes.setVisibility(View.GONE);
        composer.setVisibility(View.GONE);
        emptyReference.setVisibility(View.GONE);

        musicLoader = findViewById(R.id.music_loader);
        music_play = findViewById(R.id.music_play);
        musicLoader.setVisibility(View.INVISIBLE);
        musicSeekBar = findViewById(R.id.musicseekbar);
        musicBackground = findViewById(R.id.musicbackground);
        seekBar = findViewById(R.id.seekbar);
        seekBarBackground = findViewById(R.id.seekbackground);
        viewPager = findViewById(R.id.viewpager);
        coordinatorLayout = findViewById(R.id.coordinator);
        // Keeps one page on each side of the current stanza alive.
        viewPager.setOffscreenPageLimit(1);

        // The music bar stays disabled until initAudio runs; its range of 0 to 99 holds a
        // percentage of the track.
        musicSeekBar.setEnabled(false);
        musicSeekBar.setMax(99);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // Must run before AUDIO_URL is built below, because it is what assigns HYMN_ID from the
        // intent extras. The tabs are attached afterwards so they take their titles from the
        // filled adapter.
        setViewPager();
        tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        sp = getSharedPreferences(Config.SETTINGS, MODE_PRIVATE);
        Boolean firstTimeUser = sp.getBoolean(Config.FIRST_TIME_USER, true);
        sp.getBoolean(Config.MUTE_ADS,false);

        // On the first launch, the default text size and a zero bar offset are stored. Later
        // launches restore the saved bar position, which drives the text size through the listener
        // below.
        if (firstTimeUser) {
            ed = sp.edit();
            ed.putInt(Config.TEXT_SIZE, Config.DEFAULT_TEXT_SIZE);
            ed.putBoolean(Config.FIRST_TIME_USER, false);
            ed.putInt(Config.SEEK_POSITION,0);
            ed.apply();
            seekBar.setProgress(0);
        } else {
            int seekProgress = sp.getInt(Config.SEEK_POSITION,0);
            seekBar.setProgress(seekProgress);
        }

        music_play.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The stored size is the default plus the bar offset, so a progress of 4 stores
                // the default plus 4. notifyDataSetChanged then rebuilds every page, because the
                // adapter returns POSITION_NONE for all items.
                ed = sp.edit();
                ed.putInt(Config.TEXT_SIZE, Config.DEFAULT_TEXT_SIZE + progress);
                ed.putInt(Config.SEEK_POSITION,progress);
                ed.apply();
                viewPager.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seeks only for user drags, and only after the player has been given a source.
                // The length is divided by 100 before multiplying: for a 200000 ms track at
                // progress 50 the target is 2000 × 50 = 100000 ms. Integer division drops the
                // remainder, so a 12345 ms track moves in steps of 123 ms.
                if (fromUser && seekBar.getId() == R.id.musicseekbar && MUSIC_INITIALIZED) {
                    int playPositionInMilliseconds = (mediaFileLengthInMilliseconds / 100) * seekBar.getProgress();
                    mediaPlayer.seekTo(playPositionInMilliseconds);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        /* Check internet connectivity */
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        /* Check network connection, if true.*/
        if (cd.isConnectingToInternet()){
            setUpUnity();
        }

        // The cache check uses the same URL that playSong later passes to the proxy, so a cached
        // hymn shows the offline icon and plays without the server check.
        proxy = AudioCache.getProxy(this);
        AUDIO_URL = getResources().getString(R.string.a_u) + HYMN_ID + getString(R.string.ext);
        IS_AUDIO_OFFLINE = proxy.isCached(AUDIO_URL);
        if (IS_AUDIO_OFFLINE){
            audioOffline.setVisibility(View.VISIBLE);
        }
        musicBackground.setAlpha(.95f);
        // Restores whether the font bar was hidden last time. sizeBarState hides it by alpha
        // rather than visibility, so the slide-in animation can bring it back later.
        SEEK_VISIBILITY_STATE = SharedPreferenceManager.getBoolean(this, Config.SHOW_FONT_EDITOR, true);
        sizeBarState();
    }

    /* Size bar state */
    private void sizeBarState(){
        if (!SEEK_VISIBILITY_STATE){
            seekBarBackground.setAlpha(0f);
        }
    }

    @SuppressWarnings("deprecation")
    private void sendAnalytics(final String stanza){
        //Get device country info
        final TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        final String countryCodeValue = manager.getNetworkCountryIso().toUpperCase();
        //Get device id
        final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        StringRequest postRequest = new StringRequest(Request.Method.POST, Config.SEND_ANALYTICS,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.e("Response",response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Type", getResources().getString(R.string.type));
                params.put("Authorization", getResources().getString(R.string.token));
                return params;
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("device_id", androidId);
                params.put("country", countryCodeValue);
                params.put("resource", stanza);
                return params;
            }
        };
        postRequest.setTag(FETCH_TAG2);
        // add it to the RequestQueue
        AppController.getInstance().addToRequestQueue(postRequest);
        requestQueue = AppController.getInstance().getRequestQueue();
    }

    //Set view pager
    public void setViewPager() {
        // Built fresh on each call; fragments are appended in cursor order, so page index i holds
        // the (i+1)-th returned stanza.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            number = bundle.getString("number");
            HYMN_ID = number;
            // Integer.valueOf throws if "stanzaV" is missing or not numeric, so callers must
            // always pass it as a numeric string.
            scrollTo = Integer.valueOf(bundle.getString("stanzaV"));
            getSupportActionBar().setTitle(number);
            shareHeader = getResources().getString(R.string.hymn) + " " + number;
            dbhelper = new DBHelper(this, "hymns");
            Cursor cursor = dbhelper.getHymn(number);
            // Walks every row for the hymn; with no rows, the adapter stays empty and the share
            // body stays blank.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String stanza = cursor.getString(cursor.getColumnIndex("stanza"));
                    String content = cursor.getString(cursor.getColumnIndex("content")).trim();
                    // Each stanza adds a blank line, its number and its text; stanza "2", for
                    // example, appends "\n\n2\n" followed by the text.
                    shareBody = shareBody + "\n\n" + stanza + "\n" + replaceCharactersForShareIntent(content);
                    if (dbContent.isEmpty()){
                        dbContent = content;
                    }
                    // Reference, notes and composer are read only from stanza "1". A null or empty
                    // reference shows the empty placeholder instead, and the share header gains
                    // the three lines only when a reference exists.
                    if (stanza.equals("1")) {
                        final String referenceString = cursor.getString(cursor.getColumnIndex("reference"));
                        final String notesString = cursor.getString(cursor.getColumnIndex("notes"));
                        final String composerString = cursor.getString(cursor.getColumnIndex("composer"));
                        if (referenceString != null && !referenceString.isEmpty()){
                            referenceLayout.setVisibility(View.VISIBLE);
                            notes.setVisibility(View.VISIBLE);
                            composer.setVisibility(View.VISIBLE);
                            reference.setText(referenceString);
                            notes.setText(notesString);
                            composer.setText(composerString);
                            shareHeader = shareHeader + "\n\n" + referenceString + "\n" + notesString + "\n" + composerString;
                        }else{
                            emptyReference.setVisibility(View.VISIBLE);
                        }
                    }
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("number", number);
                    bundle2.putString("content", content);
                    Fragment fragment = new HymnFragment();
                    fragment.setArguments(bundle2);
                    // The tab title comes from the stanza number through Config.IntegerToRoman, so
                    // the stanza column must hold an integer string or Integer.valueOf throws.
                    adapter.addFragment(fragment, Config.IntegerToRoman(Integer.valueOf(stanza)));
                    cursor.moveToNext();
                }
            }
            // Only the cursor is closed here; dbhelper stays open until onDestroy.
            cursor.close();
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // any page but the first makes back return to the first page
                if (position != 0){
                    backResponse = true;
                }else{
                    backResponse = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Pages are 0-based while stanzaV is 1-based, so stanzaV "3" opens index 2; a value of 0
        // leaves the first page showing.
        if (scrollTo != 0) {
            viewPager.setCurrentItem(scrollTo - 1, true);
        }
    }

    /**
     * Offers two ways out when streaming needs a connection: the positive button opens the system
     * data usage screen by explicit component, and the negative button opens Wi-Fi settings.
     */
    public void errorAlert(String text) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialogStyle);

        builder.setMessage(text);
        builder.setPositiveButton(getResources().getString(R.string.mobile_data), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //open data usage settings
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                intent.setComponent(cn);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.wifi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //show wifi connections
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * A message dialog whose only button closes it.
     */
    public void error(String text) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialogStyle);
        builder.setMessage(text);
        builder.setNegativeButton(getResources().getString(R.string.dismiss), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Method which updates the SeekBar secondary progress by current song loading from URL position
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Secondary progress shows how much of the stream is buffered. At 100 percent, the offline
        // icon is faded in from zero alpha.
        if (getApplication() != null) {
            musicSeekBar.setSecondaryProgress(percent);
            if (percent == 100) {
                audioOffline.setAlpha(0f);
                audioOffline.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn)
                        .duration(250)
                        .playOn(audioOffline);


            }
        }
    }

    /* Loops playback from the start */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hymn, menu);
        this.menu = menu;
        // Bookmark state is read from the database each time the menu is built, so the icon and
        // AddBookmark match what is stored. Item 0 of R.menu.hymn is the bookmark action.
        if(Config.checkInDataBase(this,Config.BOOKMARK_TABLE_NAME,"number",number)){
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_bookmark_white_24dp));
            AddBookmark = false;
        }else{
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_bookmark_border_white_24dp));
            AddBookmark = true;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_bookmark:
                if (AddBookmark) {
                    Calendar calendar = Calendar.getInstance();
                    // A timestamp with minute precision is saved alongside the hymn number and the
                    // first stanza's text.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String date = simpleDateFormat.format(calendar.getTime());
                    if (Config.addToBookmarkDB(this,number,dbContent,date)) {
                        menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_bookmark_white_24dp));
                        AddBookmark = false;
                        // Config.BOOKMARKS_UPDATED is a shared flag, raised on both add and
                        // remove.
                        Config.BOOKMARKS_UPDATED = true;
                        Snackbar.make(coordinatorLayout, getResources().getString(R.string.bookmark_added), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    } else {
                        Snackbar.make(coordinatorLayout, getResources().getString(R.string.error), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    }
                } else {
                    Config.deleteBookmarkItem(this, number);
                    menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_bookmark_border_white_24dp));
                    AddBookmark = true;
                    Config.BOOKMARKS_UPDATED = true;
                    Snackbar.make(coordinatorLayout, getResources().getString(R.string.bookmark_removed), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
                return true;
            case R.id.action_brightness:
                // Toggles between full brightness (1) and the system value, which runs from 0 to
                // 255, as a fraction: a stored value of 102 gives 0.4. Item 1 of the menu is the
                // brightness action.
                if (!defaultBX) {
                    lp = getWindow().getAttributes();
                    float curBrightnessValue = (float) defaultBrightnessValue / 255;
                    lp.screenBrightness = curBrightnessValue;
                    getWindow().setAttributes(lp);
                    menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_brightness_low_white_24dp));
                    defaultBX = true;
                } else {
                    lp = getWindow().getAttributes();
                    lp.screenBrightness = 1;
                    getWindow().setAttributes(lp);
                    menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_brightness_high_white_24dp));
                    defaultBX = false;
                }
                return true;
            case R.id.action_share:
                //get package
                String packageName = getPackageName();
                // The share text is the header (hymn title plus any reference lines), then all
                // stanzas, then Config.APP_URL with the package name appended.
                String shareContent = shareHeader + shareBody + "\n\n" + Config.APP_URL + packageName;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_using)));
                return true;
            case R.id.action_size:
                // Slides the font bar out or in and saves the new state, so the next hymn opens
                // with the same choice.
                if (SEEK_VISIBILITY_STATE) {
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(250)
                            .playOn(seekBarBackground);
                    SEEK_VISIBILITY_STATE = false;
                } else {
                    YoYo.with(Techniques.SlideInUp)
                            .duration(250)
                            .playOn(seekBarBackground);
                    SEEK_VISIBILITY_STATE = true;
                }
                SharedPreferenceManager.setBoolean(this, Config.SHOW_FONT_EDITOR, SEEK_VISIBILITY_STATE);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Keeps fragments and tab titles in two parallel lists; addFragment appends to both, so index
     * i of each list refers to the same stanza.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Returning POSITION_NONE for every item makes notifyDataSetChanged rebuild all pages,
         * which is how a text size change reaches pages already on screen.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Method which updates the SeekBar primary progress by current song playing position
     */
    private void primarySeekBarProgressUpdater() {
        try {
            // Gives the percentage of played time: 30000 ms of 200000 ms gives 0.15 × 100 = 15.
            // Float division keeps small positions from truncating to zero before the multiply.
            musicSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
            // Reschedules itself every second only while playing, so pausing ends the loop and
            // musicHandler starts it again.
            if (mediaPlayer.isPlaying()) {
                Runnable notification = new Runnable() {
                    public void run() {
                        primarySeekBarProgressUpdater();
                    }
                };
                handler.postDelayed(notification, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void musicHandler() {
        try {
            // Duration is read again on each toggle because it is only valid once the player is
            // prepared.
            mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL

            // Toggles between playing and paused and sets the button icon to the action the next
            // tap will take.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                music_play.setImageResource(R.drawable.ic_action_pause);
            } else {
                mediaPlayer.pause();
                music_play.setImageResource(R.drawable.ic_action_play);
            }

            if (getApplicationContext() != null) {
                if (mediaPlayer != null) {
                    primarySeekBarProgressUpdater();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void playSong(String url) {
        // The proxy URL lets the cache server stream and store the file. prepareAsync returns at
        // once, and onPrepared continues the flow.
        String proxyUrl = proxy.getProxyUrl(url);
        try {
            mediaPlayer.setDataSource(proxyUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Marks the player ready so later taps toggle playback instead of preparing again, then
        // starts playing.
        AUDIO_SYNC_COMPLETE = true;
        musicLoader.setVisibility(View.INVISIBLE);
        musicHandler();
    }

    /**
     * Called either after the server confirms audio or directly for a cached file. It sets
     * MUSIC_INITIALIZED and enables the music bar before preparation starts, and the loader stays
     * visible until onPrepared.
     */
    public void initAudio(){
        if (getApplication() != null) {
            musicLoader.setVisibility(View.VISIBLE);
            MUSIC_INITIALIZED = true;
            musicSeekBar.setEnabled(true);
            playSong(AUDIO_URL);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the loader is visible, so a second tap cannot start another
        // request or preparation.
        if (view.getId() == R.id.music_play && musicLoader.getVisibility() != View.VISIBLE){
            // On the first tap, cached audio plays at once; otherwise a connection is required and
            // getAudio asks the server first. Later taps retry preparation if onPrepared has not
            // run, or toggle playback if it has.
            if (!MUSIC_INITIALIZED) {
                if (!IS_AUDIO_OFFLINE) {
                    //check connection
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    // Check if user is connected to internet, if true.
                    if (cd.isConnectingToInternet()) {
                        if (HYMN_ID != null && musicLoader.getVisibility() != View.VISIBLE) {
                            musicLoader.setVisibility(View.VISIBLE);
                            getAudio(HYMN_ID);
                        }
                    } else {
                        //INTERNET CONNECTION IS REQUIRED
                        errorAlert(getResources().getString(R.string.check_internet_connection_to_stream_audio));
                    }
                }else{
                    //play offline audio
                    initAudio();
                }
            }else{
                if (!AUDIO_SYNC_COMPLETE) {
                    playSong(AUDIO_URL);
                }else{
                    musicHandler();
                }
            }
        }
    }

    /**
     * POSTs to Config.GET_AUDIO with the hymn id appended and reads a JSON reply whose "error"
     * flag decides the outcome.
     */
    private void getAudio(final String id){
        StringRequest postRequest = new StringRequest(Request.Method.POST, Config.GET_AUDIO + id,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        try {
                            JSONObject object = new JSONObject(response);
                            // Playback starts only when "error" is present and false. When it is
                            // true, the no-audio dialog appears and the loader is hidden only if
                            // the reply also carries "id"; otherwise the message is only logged. A
                            // reply without "error" does nothing.
                            if (object.has("error")){
                                boolean error = object.getBoolean("error");
                                if (!error){
                                    object.getString("message");
                                    initAudio();
                                }else{
                                    String message = object.getString("message");
                                    if (object.has("id")){
                                        object.getString("id");
                                        if (getApplicationContext() != null){
                                            error(getResources().getString(R.string.no_audio_available));
                                            musicLoader.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    Log.e("Exception",message);
                                }
                            }
                        } catch (JSONException e) {
                            // An unparseable reply hides the loader and shows a generic toast.
                            Log.e("Exception",e.getMessage());
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.an_error_occurred),Toast.LENGTH_LONG).show();
                            musicLoader.setVisibility(View.INVISIBLE);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        musicLoader.setVisibility(View.INVISIBLE);
                        if (getApplication() != null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_to_connect), Toast.LENGTH_LONG).show();
                        }
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            Log.e(TAG, error.getMessage());
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends Type and Authorization headers taken from string resources.
                Map<String, String> params = new HashMap<>();
                params.put("Type", getResources().getString(R.string.type));
                params.put("Authorization", getResources().getString(R.string.token));
                return params;
            }
        };
        postRequest.setTag(FETCH_TAG);
        // add it to the RequestQueue
        AppController.getInstance().addToRequestQueue(postRequest);
        requestQueue = AppController.getInstance().getRequestQueue();
    }

    @Override
    public void onBackPressed() {
        // On a later stanza, back returns to the first page instead of closing; from the first
        // page, it leaves as usual.
        if (backResponse){
            viewPager.setCurrentItem(0,true);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the database helper kept open since setViewPager and the player created in
        // onCreate, and cancels an audio request still pending so its reply reaches neither.
        if (dbhelper != null) {
            dbhelper.close();
        }
        if (requestQueue != null) {
            requestQueue.cancelAll(FETCH_TAG);
        }
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    /* Pauses playback when the activity goes into the background */
    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, "onPause()...");
        // After pausing here, the updater's next tick sees isPlaying as false and stops
        // rescheduling.
        if (mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            music_play.setImageResource(R.drawable.ic_action_play);
        }
    }

    private String replaceCharactersForShareIntent(String s) {
        return s;
    }

    private void setUpUnity() {
    }
}
