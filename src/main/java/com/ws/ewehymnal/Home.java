/*
 * Home screen of a hymnal app: it loads hymn previews from a local database into a grid or a list,
 * and offers a search panel with its own on-screen keyboard for finding hymns by number or by
 * text. After onCreate wires the views, a delayed loadHymnNumbers task fills items and sets
 * hymnTotal, and only then does the fab open the panel through openSearchPanel. Key presses in
 * onClick append to either hymnNumber or searchEdit, chosen by the shared inputType state.
 * MyTextWatcher turns each change into a background search task whose rows replace content and the
 * list adapter. Picking a result or submitting a number goes through searchByHymnNumber, which
 * checks the number against hymnTotal and then starts the Hymn screen.
 */
package com.ws.ewehymnal;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.ws.ewehymnal.bookmark.Bookmarks;
import com.ws.ewehymnal.database.DBHelper;
import com.ws.ewehymnal.hymn.Hymn;
import com.ws.ewehymnal.index.Index;
import com.ws.ewehymnal.textview.VolkhovRegular;
import com.ws.ewehymnal.v2.fragments.homev2.home.HomeItemObject;
import com.ws.ewehymnal.v2.fragments.homev2.home.HomeRVAdapter;
import com.ws.ewehymnal.v2.fragments.homev2.search.ItemObject;
import com.ws.ewehymnal.v2.fragments.homev2.search.SearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that is also the click listener for every digit key, letter key and panel control, so
 * one onClick dispatches on the view id while the fab, scroll and list listeners are separate
 * anonymous classes.
 */
public class Home extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shows the hymn previews from items. It is swapped with listView while the search panel is
     * open or a search has delivered results, and swapped back when the panel closes.
     */
    private RecyclerView recyclerView;

    /**
     * Container of the letter and digit keys. Its VISIBLE or INVISIBLE state is what
     * onBackPressed, the RecyclerView idle handler and taps on search_layout test to decide
     * whether to show or hide it.
     */
    private LinearLayout eweKeyBoard;

    private Toolbar toolbar;

    private AppBarLayout appBarLayout;

    /**
     * Visible while loadHymnNumbers runs; onBackPressed drops back presses while it is showing, so
     * the screen cannot be left mid-load.
     */
    private ProgressBar progressBar;

    /**
     * Empty until the hymns have loaded, so the layout toggle can build an adapter at any time.
     */
    private List<HomeItemObject> items = new ArrayList<>();
    /**
     * Rows of the latest finished search. It stays null until the first search task completes,
     * which is why every caller checks adapter before clearing it.
     */
    private List<ItemObject> content;

    /**
     * Rebuilt around items whenever the hymns finish loading or the layout style is toggled.
     */
    private HomeRVAdapter homeRVAdapter;

    /**
     * Adapter of listView over content, non-null only after a search task has finished.
     */
    private SearchAdapter adapter;

    private ListView listView;

    private FloatingActionButton fab;

    private CardView cardView;

    /**
     * Replaced by a fresh helper at the start of each background task, so it always holds the one
     * used most recently.
     */
    private DBHelper dbhelper;

    private View mView;

    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected can change the icon of the layout
     * toggle at index 1.
     */
    private Menu menu;

    private boolean fabStatus = true;

    /**
     * hymnTotal is the number of preview rows read by loadHymnNumbers and the highest hymn number
     * searchByHymnNumber accepts; it stays 0 until that task has run.
     */
    private int hymnTotal, minutes = 180;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * hymnNumber and searchEdit are the two fields filled by the custom keys. searchHint and empty
     * are shown only while the active field is empty, and MyTextWatcher toggles them.
     */
    private TextView hymnNumber, searchEdit, one, two, three, four, five, six, seven, eight, nine, zero, space, searchHint, empty;

    private RelativeLayout search_layout, searchAdv;

    /**
     * Keys whose labels turnCaps swaps between two sets; onClick appends each key's current label,
     * so the set shown is the set typed.
     */
    private VolkhovRegular keyA, key7, keyAGrave, keyB, keyD, key2, keyE, keyEGrave, key0, keyEExtra,
            keyEAcute, keyF, key5, keyG, key6, keyH, keyI, keyIAcute, keyK, keyL, keyM, keyN, keyTilde,
            keyO, keyOGrave, key4, keyDash, keyP, keyR, key3, keyBracket, keyS, keyU, keyT, keyV, keyW, keyX, keyY, keyZ;

    private boolean initialized = false, scrollInitialized = true,
            searchExpanded = false, keyBoardOpened = false;

    /**
     * Input mode of the search panel: 0 means nothing typed, 1 means digits are going into
     * hymnNumber, 2 means letters are going into searchEdit. The first accepted key picks the
     * mode. It returns to 0 when the active field is deleted down to empty, on clear, when the fab
     * opens the panel, when the system back press closes the panel, and after a hymn is opened.
     */
    private int inputType = 0;

    /**
     * Parsed number that the delayed Runnable in searchByHymnNumber reads when it builds the
     * Intent for the Hymn screen.
     */
    private Integer hymnNumberValue = null;

    /**
     * Query text handed to the background search tasks. MyTextWatcher sets it just before each
     * task starts.
     */
    private String searchString = "", searchNumber = "";

    /**
     * Row count of the last search cursor, written on the background thread. search_adv hides the
     * keyboard in text mode only when this is above 0.
     */
    private int totalSearch = 0;

    private ImageView clear, del, caps, back;

    /**
     * Which label set turnCaps last applied; it starts false, so the first caps tap switches to
     * the upper set.
     */
    private boolean capsOn = false;

    /**
     * Vibration length in milliseconds for every accepted key press.
     */
    private int vibValue = 40;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // Set as the support action bar so the menu built in onCreateOptionsMenu appears on this
        // toolbar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerView);

        appBarLayout = findViewById(R.id.appbar);

        searchAdv = findViewById(R.id.search_adv);

        listView = findViewById(R.id.listview);

        empty = findViewById(R.id.empty);

        progressBar = findViewById(R.id.progressBar2);

        cardView = findViewById(R.id.cardView);

        one = findViewById(R.id.one);
        two = findViewById(R.id.two);
        three = findViewById(R.id.three);
        four = findViewById(R.id.four);
        five = findViewById(R.id.five);
        six = findViewById(R.id.six);
        seven = findViewById(R.id.seven);
        eight = findViewById(R.id.eight);
        nine = findViewById(R.id.nine);
        zero = findViewById(R.id.zero);
        space = findViewById(R.id.space);

        // Digit keys share onClick with the letter keys; the handler tells them apart by view id.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        zero.setOnClickListener(this);
        space.setOnClickListener(this);

        //Ewe Keyboard
        keyA = findViewById(R.id.a);
        key7 = findViewById(R.id.aI);
        keyAGrave = findViewById(R.id.aII);
        keyB = findViewById(R.id.b);
        keyD = findViewById(R.id.d);
        key2 = findViewById(R.id.dI);
        keyE = findViewById(R.id.e);
        keyEGrave = findViewById(R.id.eI);
        key0 = findViewById(R.id.eII);
        keyEExtra = findViewById(R.id.eIII);
        keyEAcute = findViewById(R.id.eIV);
        keyF = findViewById(R.id.f);
        key5 = findViewById(R.id.fI);
        keyG = findViewById(R.id.g);
        key6 = findViewById(R.id.gI);
        keyH = findViewById(R.id.h);
        keyI = findViewById(R.id.i);
        keyIAcute = findViewById(R.id.iI);
        keyK = findViewById(R.id.k);
        keyL = findViewById(R.id.l);
        keyM = findViewById(R.id.m);
        keyN = findViewById(R.id.n);
        keyTilde = findViewById(R.id.nI);
        keyO = findViewById(R.id.o);
        keyOGrave = findViewById(R.id.oI);
        keyDash = findViewById(R.id.oII);
        key4 = findViewById(R.id.oIII);
        keyP = findViewById(R.id.p);
        keyR = findViewById(R.id.r);
        keyS = findViewById(R.id.s);
        keyT = findViewById(R.id.t);
        keyU = findViewById(R.id.u);
        key3 = findViewById(R.id.uI);
        keyBracket = findViewById(R.id.uII);
        keyV = findViewById(R.id.v);
        keyW = findViewById(R.id.w);
        keyX = findViewById(R.id.x);
        keyY = findViewById(R.id.y);
        keyZ = findViewById(R.id.z);

        // Each letter key goes to onClick, which appends that key's current label to searchEdit.
        keyAGrave.setOnClickListener(this);
        keyA.setOnClickListener(this);
        key7.setOnClickListener(this);
        keyB.setOnClickListener(this);
        keyD.setOnClickListener(this);
        key2.setOnClickListener(this);
        keyE.setOnClickListener(this);
        keyEGrave.setOnClickListener(this);
        key0.setOnClickListener(this);
        keyEExtra.setOnClickListener(this);
        keyEAcute.setOnClickListener(this);
        keyF.setOnClickListener(this);
        key5.setOnClickListener(this);
        keyG.setOnClickListener(this);
        key6.setOnClickListener(this);
        keyH.setOnClickListener(this);
        keyI.setOnClickListener(this);
        keyIAcute.setOnClickListener(this);
        keyK.setOnClickListener(this);
        keyL.setOnClickListener(this);
        keyM.setOnClickListener(this);
        keyN.setOnClickListener(this);
        keyTilde.setOnClickListener(this);
        keyO.setOnClickListener(this);
        keyOGrave.setOnClickListener(this);
        keyDash.setOnClickListener(this);
        key4.setOnClickListener(this);
        keyP.setOnClickListener(this);
        keyR.setOnClickListener(this);
        keyS.setOnClickListener(this);
        keyT.setOnClickListener(this);
        keyU.setOnClickListener(this);
        key3.setOnClickListener(this);
        keyBracket.setOnClickListener(this);
        keyV.setOnClickListener(this);
        keyW.setOnClickListener(this);
        keyX.setOnClickListener(this);
        keyY.setOnClickListener(this);
        keyZ.setOnClickListener(this);

        caps = findViewById(R.id.caps);
        del = findViewById(R.id.del);

        hymnNumber = findViewById(R.id.hymn_number);
        searchEdit = findViewById(R.id.search_edit);

        searchHint = findViewById(R.id.search_hint);

        search_layout = findViewById(R.id.search_layout);
        eweKeyBoard = findViewById(R.id.ewekeyboard);

        back = findViewById(R.id.back);
        clear = findViewById(R.id.clear);

        // MUTE_ADS is forced to false every time this screen is created.
        prefs = getSharedPreferences(Config.SETTINGS, MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean(Config.MUTE_ADS, false);
        editor.apply();

        // IS_LIST selects a single-column list. Otherwise a four-column grid is used, including on
        // the first run when the key has not been stored yet.
        if (prefs.getBoolean(Config.IS_LIST, false)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }

        recyclerView.setNestedScrollingEnabled(false);

        // Each watcher keeps the field it was made for, so afterTextChanged can tell which field
        // changed and which search to run.
        hymnNumber.addTextChangedListener(new MyTextWatcher(hymnNumber));
        searchEdit.addTextChangedListener(new MyTextWatcher(searchEdit));

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        del.setOnClickListener(this);

        searchAdv.setOnClickListener(this);
        search_layout.setOnClickListener(this);

        caps.setOnClickListener(this);
        back.setOnClickListener(this);

        // These start transparent; openSearchPanel makes them visible and plays their entry
        // animations.
        back.setAlpha(0);
        search_layout.setAlpha(0);

        clear.setOnClickListener(this);

        eweKeyBoard.setAlpha(0);

        // Starts the hymn load 500 ms after creation. Until its onPostExecute runs, items stays
        // empty and the fab does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new loadHymnNumbers().execute();
            }
        }, 500);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel opens only once loadHymnNumbers has filled items, so hymnTotal is
                // already set by the time a number can be submitted.
                if (items != null) {
                    if (items.size() > 0) {
                        // A freshly opened panel starts with no input mode, the clear button
                        // hidden, the hint shown and the rows of any earlier search emptied.
                        inputType = 0;
                        clear.setVisibility(View.INVISIBLE);
                        searchHint.setVisibility(View.VISIBLE);

                        if (adapter != null) {
                            content.clear();
                            adapter.notifyDataSetChanged();
                        }

                        openSearchPanel(true);
                    }
                }
            }
        });

        // The fab hides on any vertical scroll of the grid, up or down, and comes back once
        // scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    fab.hide();
                } else if (dy < 0) {
                    if (fab.isShown()) {
                        fab.hide();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Shows the fab again 50 ms after scrolling settles, but only if the keyboard is
                // hidden, so it does not appear while the search keyboard is up.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (eweKeyBoard.getVisibility() == View.INVISIBLE) {
                                fab.show();
                            }
                        }
                    }, 50);
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Returning false passes every touch on to the RecyclerView's own scrolling and click
        // handling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        //init the listview
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the hymn and stanza of the tapped result. keyV is only the anchor view for
                // the Snackbar shown when the number is out of range.
                String hymnN = content.get(position).getHymnValue();
                String stanzaV = content.get(position).getStanzaValue();
                searchByHymnNumber(hymnN, keyV, stanzaV);
            }
        });

        // Any scroll state change in the result list, even the start of a drag, slides the
        // keyboard down. The view is hidden 300 ms later, after the 250 ms animation has run;
        // tapping search_layout brings it back.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                YoYo.with(Techniques.SlideOutDown)
                        .duration(250)
                        .playOn(eweKeyBoard);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        eweKeyBoard.setVisibility(View.INVISIBLE);
                    }
                }, 300);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        // Stored for onOptionsItemSelected, which changes the toggle icon when the layout style
        // changes.
        this.menu = menu;

        prefs = getSharedPreferences(Config.SETTINGS, MODE_PRIVATE);
        // Item 1 is the layout toggle, and its icon shows the style a tap switches to: the module
        // icon in list mode and the list icon in grid mode.
        if (prefs.getBoolean(Config.IS_LIST, false)) {
            menu.getItem(1).setIcon(ContextCompat.getDrawable(Home.this, R.drawable.ic_view_module_white_24dp));
        } else {
            menu.getItem(1).setIcon(ContextCompat.getDrawable(Home.this, R.drawable.ic_view_list_white_24dp));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_alpha) {
            startActivity(new Intent(Home.this, Index.class));
            return true;
        }

        if (id == R.id.action_settings) {
            startActivity(new Intent(Home.this, Settings.class));
            return true;
        }

        if (id == R.id.action_bookmark) {
            startActivity(new Intent(Home.this, Bookmarks.class));
            return true;
        }

        // Each branch stores the opposite IS_LIST value, swaps the layout manager and sets a new
        // HomeRVAdapter, because the item views of the two styles differ.
        if (id == R.id.action_list_style) {
            prefs = getSharedPreferences(Config.SETTINGS, MODE_PRIVATE);
            editor = prefs.edit();

            // Flips IS_LIST, swaps the layout manager and rebuilds the adapter on the same items
            // list. Before the hymns load, items is empty.
            if (prefs.getBoolean(Config.IS_LIST, false)) {
                // Going back to the grid, so the icon now offers the list style.
                menu.getItem(1).setIcon(ContextCompat.getDrawable(Home.this, R.drawable.ic_view_list_white_24dp));
                editor.putBoolean(Config.IS_LIST, false);
                editor.apply();

                // Four columns, the same as the default chosen in onCreate.
                recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                homeRVAdapter = new HomeRVAdapter(items);
                recyclerView.setAdapter(homeRVAdapter);
                YoYo.with(Techniques.FadeInDown).duration(500).playOn(recyclerView);
            } else {
                // Switching to the list, so the icon now offers the grid style.
                menu.getItem(1).setIcon(ContextCompat.getDrawable(Home.this, R.drawable.ic_view_module_white_24dp));
                editor.putBoolean(Config.IS_LIST, true);
                editor.apply();

                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                homeRVAdapter = new HomeRVAdapter(items);
                recyclerView.setAdapter(homeRVAdapter);
                YoYo.with(Techniques.FadeInDown).duration(500).playOn(recyclerView);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Relabels the keyboard for upper (true) or lower (false) case. Letter keys switch case, and
     * keys named after digits or punctuation switch between that character and a symbol; for
     * example key7 shows "7" in lower case and "&" in upper case. onClick appends getText(), so
     * the labels set here are exactly the characters typed, and text already in the field keeps
     * its case.
     */
    private void turnCaps(boolean caps) {
        if (caps) {
            keyAGrave.setText("À");
            keyA.setText("A");
            key7.setText("&");
            keyB.setText("B");
            keyD.setText("D");
            key2.setText("@");
            keyE.setText("E");
            keyEGrave.setText("È");
            keyEAcute.setText("É");
            key0.setText(")");
            keyF.setText("F");
            key5.setText("%");
            keyG.setText("G");
            key6.setText("^");
            keyH.setText("H");
            keyI.setText("I");
            keyIAcute.setText("Í");
            keyK.setText("K");
            keyL.setText("L");
            keyM.setText("M");
            keyN.setText("N");
            keyO.setText("O");
            keyTilde.setText("~");
            keyOGrave.setText("Ò");
            keyDash.setText("_");
            key4.setText("$");
            keyP.setText("P");
            keyR.setText("R");
            keyS.setText("S");
            keyT.setText("T");
            keyU.setText("U");
            key3.setText("#");
            keyBracket.setText("{");
            keyV.setText("V");
            keyW.setText("W");
            keyX.setText("X");
            keyY.setText("Y");
            keyZ.setText("Z");
        } else {
            keyAGrave.setText("à");
            keyA.setText("a");
            key7.setText("7");
            keyB.setText("b");
            keyD.setText("d");
            key2.setText("2");
            keyE.setText("e");
            keyEGrave.setText("è");
            keyEAcute.setText("é");
            key0.setText("0");
            keyF.setText("f");
            key5.setText("5");
            keyG.setText("g");
            key6.setText("6");
            keyH.setText("h");
            keyI.setText("i");
            keyIAcute.setText("í");
            keyK.setText("k");
            keyL.setText("l");
            keyM.setText("m");
            keyN.setText("n");
            keyO.setText("o");
            keyTilde.setText("`");
            keyOGrave.setText("ò");
            keyDash.setText("-");
            key4.setText("4");
            keyP.setText("p");
            keyR.setText("r");
            keyS.setText("s");
            keyT.setText("t");
            keyU.setText("u");
            key3.setText("3");
            keyBracket.setText("[");
            keyV.setText("v");
            keyW.setText("w");
            keyX.setText("x");
            keyY.setText("y");
            keyZ.setText("z");
        }
    }

    @Override
    public void onClick(View view) {
        // Every key follows one of two rules. A letter key types only when inputType is 0 or 2,
        // then fixes it at 2. A digit key types only when inputType is 0, or when it is 1 and
        // hymnNumber has fewer than three characters, then fixes it at 1. After "1", "2", "3" a
        // fourth digit is ignored, and a letter pressed after a digit does nothing until the
        // number is cleared. A rejected key does not vibrate.
        switch (view.getId()) {
            // Letter key: accepted only with no input yet or in text mode.
            case R.id.e:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyE.getText());
                }
                break;
            // Digit key: accepted only with no input yet or in number mode, up to three digits.
            case R.id.four:
                if (inputType == 0 || (inputType == 1 && hymnNumber.length() < 3)) {
                    inputType = 1;
                    vibrator.vibrate(vibValue);
                    hymnNumber.append(four.getText());
                }
                break;
            case R.id.s:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyS.getText());
                }
                break;
            case R.id.eight:
                if (inputType == 0 || (inputType == 1 && hymnNumber.length() < 3)) {
                    inputType = 1;
                    vibrator.vibrate(vibValue);
                    hymnNumber.append(eight.getText());
                }
                break;
            case R.id.dI:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(key2.getText());
                }
                break;
            case R.id.eIII:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyEExtra.getText());
                }
                break;

            case R.id.d:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyD.getText());
                }
                break;
            case R.id.t:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyT.getText());
                }
                break;
            case R.id.five:
                if (inputType == 0 || (inputType == 1 && hymnNumber.length() < 3)) {
                    inputType = 1;
                    vibrator.vibrate(vibValue);
                    hymnNumber.append(five.getText());
                }
                break;
            case R.id.zero:
                if (inputType == 0 || (inputType == 1 && hymnNumber.length() < 3)) {
                    inputType = 1;
                    vibrator.vibrate(vibValue);
                    hymnNumber.append(zero.getText());
                }
                break;
            case R.id.two:
                if (inputType == 0 || (inputType == 1 && hymnNumber.length() < 3)) {
                    inputType = 1;
                    vibrator.vibrate(vibValue);
                    hymnNumber.append(two.getText());
                }
                break;
            case R.id.b:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyB.getText());
                }
                break;
            case R.id.u:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyU.getText());
                }
                break;
            case R.id.seven:
                if (inputType == 0 || (inputType == 1 && hymnNumber.length() < 3)) {
                    inputType = 1;
                    vibrator.vibrate(vibValue);
                    hymnNumber.append(seven.getText());
                }
                break;
            case R.id.nine:
                if (inputType == 0 || (inputType == 1 && hymnNumber.length() < 3)) {
                    inputType = 1;
                    vibrator.vibrate(vibValue);
                    hymnNumber.append(nine.getText());
                }
                break;
            case R.id.aI:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(key7.getText());
                }
                break;
            case R.id.p:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyP.getText());
                }
                break;
            case R.id.eIV:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyEAcute.getText());
                }
                break;
            case R.id.n:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyN.getText());
                }
                break;
            case R.id.aII:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyAGrave.getText());
                }
                break;
            case R.id.oIII:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(key4.getText());
                }
                break;
            case R.id.oII:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyDash.getText());
                }
                break;
            case R.id.f:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyF.getText());
                }
                break;
            case R.id.y:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyY.getText());
                }
                break;
            case R.id.eII:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(key0.getText());
                }
                break;
            case R.id.oI:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyOGrave.getText());
                }
                break;
            case R.id.gI:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(key6.getText());
                }
                break;
            case R.id.r:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyR.getText());
                }
                break;
            case R.id.fI:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(key5.getText());
                }
                break;
            case R.id.uI:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(key3.getText());
                }
                break;
            case R.id.one:
                if (inputType == 0 || (inputType == 1 && hymnNumber.length() < 3)) {
                    inputType = 1;
                    vibrator.vibrate(vibValue);
                    hymnNumber.append(one.getText());
                }
                break;
            case R.id.uII:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyBracket.getText());
                }
                break;
            case R.id.iI:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyIAcute.getText());
                }
                break;
            case R.id.three:
                if (inputType == 0 || (inputType == 1 && hymnNumber.length() < 3)) {
                    inputType = 1;
                    vibrator.vibrate(vibValue);
                    hymnNumber.append(three.getText());
                }
                break;
            case R.id.w:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyW.getText());
                }
                break;
            case R.id.eI:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyEGrave.getText());
                }
                break;
            case R.id.g:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyG.getText());
                }
                break;
            case R.id.h:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyH.getText());
                }
                break;
            case R.id.l:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyL.getText());
                }
                break;
            case R.id.i:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyI.getText());
                }
                break;
            // Space is added only in text mode and never as the first character, so a query cannot
            // start with a space and space alone never picks a mode.
            case R.id.space:
                if (inputType == 2) {
                    if (searchEdit.length() > 0) {
                        vibrator.vibrate(vibValue);
                        searchEdit.append(" ");
                    }
                }
                break;
            case R.id.k:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyK.getText());
                }
                break;
            case R.id.m:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyM.getText());
                }
                break;
            case R.id.a:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyA.getText());
                }
                break;
            case R.id.o:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyO.getText());
                }
                break;
            case R.id.nI:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyTilde.getText());
                }
                break;
            case R.id.x:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyX.getText());
                }
                break;
            case R.id.z:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyZ.getText());
                }
                break;
            case R.id.six:
                if (inputType == 0 || (inputType == 1 && hymnNumber.length() < 3)) {
                    inputType = 1;
                    vibrator.vibrate(vibValue);
                    hymnNumber.append(six.getText());
                }
                break;
            case R.id.v:
                if (inputType == 0 || inputType == 2) {
                    inputType = 2;
                    vibrator.vibrate(vibValue);
                    searchEdit.append(keyV.getText());
                }
                break;
            // In number mode this submits the typed number with stanza "0". In text mode it only
            // hides the keyboard, and only when the last search found rows, leaving those results
            // on screen. With no input it does nothing.
            case R.id.search_adv:
                if (inputType == 1) {
                    searchByHymnNumber(hymnNumber.getText().toString(), keyV, String.valueOf(0));
                }

                if (inputType == 2) {
                    //search has started
                    if (totalSearch > 0) {

                        YoYo.with(Techniques.SlideOutDown)
                                .duration(250)
                                .playOn(eweKeyBoard);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                eweKeyBoard.setVisibility(View.INVISIBLE);
                            }
                        }, 300);
                    }
                }

                break;
            // Tapping the search field brings back a keyboard that a list scroll or search_adv has
            // hidden.
            case R.id.search_layout:
                if (eweKeyBoard.getVisibility() == View.INVISIBLE) {
                    eweKeyBoard.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.ZoomIn)
                            .duration(250)
                            .playOn(eweKeyBoard);
                }
                break;
            // Toggles caps and relabels the keys through turnCaps; the caps icon follows capsOn.
            case R.id.caps:
                if (capsOn) {
                    vibrator.vibrate(vibValue);
                    caps.setImageResource(R.drawable.ic_action_caps_off);
                    capsOn = false;

                    turnCaps(false);
                } else {
                    vibrator.vibrate(vibValue);
                    caps.setImageResource(R.drawable.ic_action_caps_on);
                    capsOn = true;

                    turnCaps(true);
                }
                break;
            // The back arrow restores the hymn grid and closes the panel without resetting
            // inputType; the next fab tap resets it before the panel reopens.
            case R.id.back:
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                openSearchPanel(false);
                break;
            // Removes the last character of the field chosen by the mode. setText fires
            // MyTextWatcher, which reruns the search for the shorter text or, once the field is
            // empty, clears the results while the mode is still set. Only then does the mode drop
            // to 0, so the next key may choose either field. For example, "12" becomes "1", which
            // searches again, then "", which clears and returns to mode 0.
            case R.id.del:
                if (inputType == 1) {
                    if (hymnNumber.length() > 0) {
                        vibrator.vibrate(vibValue);
                        String nHymn = hymnNumber.getText().toString().substring(0, hymnNumber.length() - 1);
                        hymnNumber.setText(nHymn);

                        if (hymnNumber.length() == 0) {
                            inputType = 0;
                        }
                    }
                } else if (inputType == 2) {
                    if (searchEdit.length() > 0) {
                        vibrator.vibrate(vibValue);
                        String nSearch = searchEdit.getText().toString().substring(0, searchEdit.length() - 1);
                        searchEdit.setText(nSearch);

                        if (searchEdit.length() == 0) {
                            inputType = 0;
                        }
                    }
                }
                break;
            // Empties both fields. The watchers run while inputType still holds the old mode, so
            // the active field's results and hint are reset before the mode goes to 0.
            case R.id.clear:
                searchEdit.setText("");
                hymnNumber.setText("");
                inputType = 0;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the panel is open, a back press with input typed and the keyboard showing only
        // hides the keyboard. A later press, or one with no input, resets the mode and closes the
        // panel.
        if (keyBoardOpened) {
            if (eweKeyBoard.getVisibility() == View.VISIBLE) {
                if (inputType == 2 || inputType == 1) {
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(250)
                            .playOn(eweKeyBoard);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            eweKeyBoard.setVisibility(View.INVISIBLE);
                        }
                    }, 300);

                    return;
                }
            }

            inputType = 0;
            openSearchPanel(false);
        } else {
            // With the panel closed, back leaves the screen only after the hymn load has hidden
            // the progress bar; until then the press is dropped.
            if (progressBar.getVisibility() != View.VISIBLE) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void clearNotification() {
        NotificationManager notifyMgr = (NotificationManager) getApplicationContext().getSystemService( Context.NOTIFICATION_SERVICE);
    }

    /**
     * Shows or hides the search panel as a unit. Opening lets the toolbar scroll away, collapses
     * the app bar, plays entry animations on back, the keyboard and the search field, and swaps
     * the hymn grid for the result list. Closing plays the exit animations and changes each view's
     * visibility 300 ms later, after the 250 ms animations have run. It then empties both fields
     * and restores the search hint.
     */
    private void openSearchPanel(boolean state) {
        if (state) {
            cardView.setVisibility(View.VISIBLE);

            ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            // The collapse relies on the scroll flags set just above; the close branch sets them
            // back to no-scroll afterwards.
            appBarLayout.setExpanded(false, true);

            back.setVisibility(View.VISIBLE);

            YoYo.with(Techniques.SlideInLeft)
                    .duration(250)
                    .playOn(back);

            eweKeyBoard.setVisibility(View.VISIBLE);

            YoYo.with(Techniques.ZoomIn)
                    .duration(250)
                    .playOn(eweKeyBoard);

            search_layout.setVisibility(View.VISIBLE);

            YoYo.with(Techniques.ZoomIn)
                    .duration(250)
                    .playOn(search_layout);

            // onBackPressed reads this flag to decide whether back closes the panel or leaves the
            // screen.
            keyBoardOpened = true;

            fab.hide();
            // The result list takes the grid's place; empty stays visible until a search delivers
            // rows.
            recyclerView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.VISIBLE);
        } else {
            // cardView goes invisible at once and GONE only after 300 ms, so it keeps its space in
            // the layout while the close animations run.
            cardView.setVisibility(View.INVISIBLE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardView.setVisibility(View.GONE);
                }
            }, 300);

            // The app bar expands back while the panel views animate out.
            appBarLayout.setExpanded(true, true);

            YoYo.with(Techniques.SlideOutLeft)
                    .duration(250)
                    .playOn(back);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    back.setVisibility(View.INVISIBLE);
                }
            }, 300);

            YoYo.with(Techniques.SlideOutDown)
                    .duration(250)
                    .playOn(eweKeyBoard);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    eweKeyBoard.setVisibility(View.INVISIBLE);
                }
            }, 300);

            YoYo.with(Techniques.ZoomOut)
                    .duration(250)
                    .playOn(search_layout);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    search_layout.setVisibility(View.INVISIBLE);
                }
            }, 300);

            clear.setVisibility(View.INVISIBLE);

            // Clearing the fields fires MyTextWatcher. In mode 1 or 2 the matching branch empties
            // content, so a reopened panel does not show old rows.
            hymnNumber.setText("");
            searchEdit.setText("");
            searchHint.setText(getResources().getString(R.string.action_search));

            // The scroll flags go back to no-scroll 100 ms after the app bar starts expanding,
            // leaving the toolbar fixed while the grid is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
                }
            }, 100);

            keyBoardOpened = false;

            // The fab returns for the grid; it was hidden for as long as the panel was open.
            fab.show();
            recyclerView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            empty.setVisibility(View.INVISIBLE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1000);
        }
    }

    /**
     * Watches one of the two fields, fixed at construction. afterTextChanged reads both fields but
     * acts only for the watched one, and only when inputType matches that field's mode. Text set
     * in code while the mode belongs to the other field, or is 0, therefore triggers nothing here.
     */
    public class MyTextWatcher implements TextWatcher {

        private View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String hNum = hymnNumber.getText().toString();
            String search = searchEdit.getText().toString();

            switch (view.getId()) {
                case R.id.hymn_number:
                    // Each non-empty number starts a new lookup; typing "1" then "2" runs searches
                    // for "1" and then for "12".
                    if (!hNum.isEmpty() && inputType == 1) {
                        clear.setVisibility(View.VISIBLE);
                        searchHint.setVisibility(View.INVISIBLE);
                        empty.setVisibility(View.INVISIBLE);
                        searchNumber = hNum;
                        new loadSearchResultsByHymnNumber().execute();
                    } else if (hNum.isEmpty() && inputType == 1) {
                        clear.setVisibility(View.INVISIBLE);
                        searchHint.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.VISIBLE);

                        // adapter and content stay null until the first search task has finished,
                        // hence the check.
                        if (adapter != null) {
                            content.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.search_edit:
                    if (!search.isEmpty() && inputType == 2) {
                        clear.setVisibility(View.VISIBLE);
                        searchHint.setVisibility(View.INVISIBLE);
                        empty.setVisibility(View.INVISIBLE);
                        // The trimmed text must be longer than one character: "a " waits, while
                        // "ab" and "a b" run. searchString keeps the untrimmed text, and the task
                        // trims it again before the query.
                        if (search.trim().length() > 1) {
                            searchString = search;
                            new loadSearchResults().execute();
                        }
                    } else if (search.isEmpty() && inputType == 2) {
                        clear.setVisibility(View.INVISIBLE);
                        searchHint.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.VISIBLE);

                        if (adapter != null) {
                            content.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Checks a hymn number given as text and opens that hymn at the given stanza. A number above
     * hymnTotal shows a Snackbar anchored on view, zero or a negative number shows a toast, and
     * text Integer.valueOf cannot parse, such as "", reaches the catch and shows the valid-hymn
     * toast. If hymnTotal were 500, "501" would get the Snackbar and "12" would open hymn 12.
     */
    private void searchByHymnNumber(String value, View view, String stanza) {
        try {
            hymnNumberValue = Integer.valueOf(value);
            if (hymnNumberValue > hymnTotal) {
                Snackbar.make(view, getResources().getString(R.string.hymn_not_found), Snackbar.LENGTH_LONG)
                        .setAction(getResources().getString(R.string.dismiss), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            } else if (hymnNumberValue <= 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.hymn_not_found), Toast.LENGTH_SHORT).show();
            } else {
                // Closing the panel first clears the fields while inputType is still set, so the
                // watcher empties the results. The Hymn screen starts 300 ms later, after the
                // close animations.
                openSearchPanel(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent hymn = new Intent(Home.this, Hymn.class);

                        Bundle b = new Bundle();
                        // Both extras go in as strings: the validated number and the stanza, which
                        // search_adv passes as "0" and a result tap passes from its row.
                        b.putString("number", String.valueOf(hymnNumberValue));
                        b.putString("stanzaV", String.valueOf(stanza));
                        hymn.putExtras(b);
                        startActivity(hymn);

                        // The mode is reset only after the Hymn screen has been started, inside
                        // the delayed Runnable.
                        inputType = 0;
                    }
                }, 300);
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_a_valid_hymn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the rows for searchNumber on a background thread and, on the UI thread, makes them
     * the shown content.
     */
    class loadSearchResultsByHymnNumber extends AsyncTask<String, String, String> {

        /**
         * This task's own rows. They become content only in onPostExecute, so a task still reading
         * its cursor never adds to the list of a newer task or of the adapter on screen.
         */
        private List<ItemObject> results;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            results = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... args) {
            // A new helper on each run; the field keeps the latest one.
            dbhelper = new DBHelper(Home.this, "hymns");
            Cursor cursor = dbhelper.getHymn(searchNumber);

            // Written on the background thread; search_adv reads it to decide whether to hide the
            // keyboard.
            totalSearch = cursor.getCount();

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Each row yields display texts, namely the stanza label with the stanza
                    // number, the trimmed content and the hymn label with the number, plus the raw
                    // number and stanza that a tap later passes to searchByHymnNumber.
                    String stanza = getResources().getString(R.string.stanza) + " " + cursor.getString(cursor.getColumnIndex("stanza"));
                    String note = cursor.getString(cursor.getColumnIndex("content")).trim();
                    String hymn = getResources().getString(R.string.hymn) + " " + cursor.getString(cursor.getColumnIndex("number"));

                    String hymnNumber = cursor.getString(cursor.getColumnIndex("number"));
                    String stanzas = cursor.getString(cursor.getColumnIndex("stanza"));

                    results.add(new ItemObject(hymn, stanza, note, hymnNumber, stanzas));

                    cursor.moveToNext();
                }
            }
            // Closed after the loop, including when the cursor is empty and moveToFirst returns
            // false.
            cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            // content and adapter are replaced together, so the item click listener reads the same
            // list that listView shows.
            content = results;
            adapter = new SearchAdapter(Home.this, content);

            //hide recyclerView
            recyclerView.setVisibility(View.GONE);
            // The result list replaces the grid even when no rows were found.
            listView.setVisibility(View.VISIBLE);

            listView.setAdapter(adapter);
        }
    }

    /**
     * Same flow as the number search, but rows come from getKeyword on the trimmed searchString.
     */
    class loadSearchResults extends AsyncTask<String, String, String> {

        /**
         * This task's own rows, handed to content in onPostExecute as in the number search.
         */
        private List<ItemObject> results;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            results = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... args) {
            dbhelper = new DBHelper(Home.this, "hymns");
            // Trimmed here, so surrounding spaces typed in the field do not reach the query.
            Cursor cursor = dbhelper.getKeyword(searchString.trim());

            totalSearch = cursor.getCount();

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String stanza = getResources().getString(R.string.stanza) + " " + cursor.getString(cursor.getColumnIndex("stanza"));
                    String note = cursor.getString(cursor.getColumnIndex("content")).trim();
                    String hymn = getResources().getString(R.string.hymn) + " " + cursor.getString(cursor.getColumnIndex("number"));

                    String hymnNumber = cursor.getString(cursor.getColumnIndex("number"));
                    String stanzas = cursor.getString(cursor.getColumnIndex("stanza"));

                    // Rows are built in the same shape as the number search, so one SearchAdapter
                    // and one click listener serve both.
                    results.add(new ItemObject(hymn, stanza, note, hymnNumber, stanzas));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            // The new rows replace content and the adapter only now, on the UI thread.
            content = results;
            adapter = new SearchAdapter(Home.this, content);

            //hide recyclerView
            recyclerView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            listView.setAdapter(adapter);
        }
    }

    /**
     * Loads every hymn preview once for the home grid or list and records how many there are.
     */
    class loadHymnNumbers extends AsyncTask<String, String, String> {

        /**
         * Filled off the UI thread and handed to items in onPostExecute, so the layout toggle and
         * the fab never read a list still being filled.
         */
        private List<HomeItemObject> loaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress bar also makes onBackPressed drop presses until the load ends.
            progressBar.setVisibility(View.VISIBLE);

            loaded = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... args) {
            dbhelper = new DBHelper(Home.this, "hymns");

            try {
                // A failure here is only printed, and the preview query below still runs.
                dbhelper.createDataBase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Cursor cursor = dbhelper.getHymnPreview();

            // The preview row count becomes the upper bound that searchByHymnNumber accepts.
            hymnTotal = cursor.getCount();

            // The label is read once, outside the loop, and prefixed to every hymn number.
            String hymn = getResources().getString(R.string.hymn);

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    // Stanza text is the total stanza count followed by ".s"; for example 4 gives
                    // "4.s".
                    String stanza = cursor.getString(cursor.getColumnIndex("total_stanzas")) + ".s";
                    String note = cursor.getString(cursor.getColumnIndex("content")).trim();

                    loaded.add(new HomeItemObject(number, hymn + " " + number, stanza, note));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressBar.setVisibility(View.GONE);

            // items is replaced only here, on the UI thread, so the fab and the layout toggle see
            // either an empty list or the full one.
            items = loaded;
            homeRVAdapter = new HomeRVAdapter(items);
            recyclerView.setAdapter(homeRVAdapter);

            prefs = getSharedPreferences(Config.SETTINGS, MODE_PRIVATE);
            editor = prefs.edit();

            // List mode gets the fall-down layout animation; grid mode fades the whole
            // RecyclerView in.
            if (prefs.getBoolean(Config.IS_LIST, false)) {
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(Home.this, R.anim.fall_down_layout_animation);
                recyclerView.setLayoutAnimation(controller);
            } else {
                YoYo.with(Techniques.FadeInDown).duration(500).playOn(recyclerView);
            }
        }
    }
}
