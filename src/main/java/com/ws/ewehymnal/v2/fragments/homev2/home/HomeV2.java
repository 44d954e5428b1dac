/*
 * Shows the hymns on the home screen and lets the user filter them, switch between a list and a
 * four-column grid, and open a hymn by its number. onCreateView builds the views and, after a
 * short delay, starts loadHymnNumbers. That task reads one preview row per hymn off the main
 * thread, then swaps the rows into items and attaches a new HomeRVAdapter. The search box, the
 * layout toggle and the number dialog all work on that adapter or on items. The IS_LIST flag in
 * the settings preferences chooses the layout at start, after each load and on each toggle.
 */
package com.ws.ewehymnal.v2.fragments.homev2.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.database.DBHelper;
import com.ws.ewehymnal.hymn.Hymn;
import com.ws.ewehymnal.v2.fragments.homev2.search.SearchV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeV2 extends Fragment {
    /**
     * Empty until a load has finished, so the layout toggle can build an adapter at any time.
     */
    private List<HomeItemObject> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private HomeRVAdapter homeRVAdapter;
    private ProgressBar progressBar;
    /**
     * Row count of the last preview query, written on the background thread by loadHymnNumbers.
     */
    private int hymnTotal;
    private DBHelper dbhelper;
    private EditText search;
    private ImageButton clear;
    private SharedPreferences sp;
    /**
     * Editor kept from onCreateView; the layout toggle takes a fresh one before it writes.
     */
    private SharedPreferences.Editor ed;
    private AlertDialog dialog;
    /**
     * Stored by onCreateOptionsMenu so the layout toggle can swap the icon later, which means the
     * toggle depends on the menu having been created first.
     */
    private Menu menu;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_v2, container, false);
        setHasOptionsMenu(true);

        clear = view.findViewById(R.id.clear);
        search = view.findViewById(R.id.search);
        clear.setVisibility(View.INVISIBLE);

        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar.setVisibility(View.GONE);

        // create database helper
        dbhelper = new DBHelper(getActivity(), "hymns");

        // shared preferances
        sp = getActivity().getSharedPreferences(Config.SETTINGS, Context.MODE_PRIVATE);
        ed = sp.edit();

        //Mute Ads
        ed.putBoolean(Config.MUTE_ADS, false);
        // Each time the view is created, the mute-ads setting is set to false and saved
        // asynchronously.
        ed.apply();
        //Mute Ads end

        if (sp.getBoolean(Config.IS_LIST, false)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
        recyclerView.setNestedScrollingEnabled(false);

        progressBar.setVisibility(View.VISIBLE);
        // The Handler is created on the main thread, so run also executes there, and
        // AsyncTask.execute is called from the main thread; the load starts about 300 ms after the
        // view is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new loadHymnNumbers().execute();
            }
        }, 300);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty box calls filter with an empty string to show all rows again. The
                // adapter is null until the first load has finished, so text typed before then
                // only toggles the clear button.
                if (search.getText().toString().length() == 0) {
                    clear.setVisibility(View.INVISIBLE);
                    if (homeRVAdapter != null) {
                        homeRVAdapter.filter("");
                    }
                } else {
                    clear.setVisibility(View.VISIBLE);
                    String text = search.getText().toString().toLowerCase(Locale.getDefault());
                    if (homeRVAdapter != null) {
                        homeRVAdapter.filter(text);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides this button and resets the
                // filter.
                search.setText("");
            }
        });
        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_v2_fragment_home, menu);
        this.menu = menu;
        // Index 1 is the item whose icon is swapped. The icon shows the layout a tap switches to:
        // the module icon while in list mode and the list icon while in grid mode.
        if(sp.getBoolean(Config.IS_LIST,false)){
            menu.getItem(1).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_view_module_white_24dp));
        } else{
            menu.getItem(1).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_view_list_white_24dp));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_list_style:
                // Clearing the box first keeps it empty to match the unfiltered adapter that is
                // built below.
                search.setText("");
                ed = sp.edit();
                // Each branch flips IS_LIST, sets the matching icon and layout manager, and
                // rebuilds the adapter from items, which is still an empty list if the load has
                // not finished.
                if (sp.getBoolean(Config.IS_LIST, false)) {
                    menu.getItem(1)
                            .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_view_list_white_24dp));
                    ed.putBoolean(Config.IS_LIST, false);
                    ed.apply();
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                    homeRVAdapter = new HomeRVAdapter(items);
                    recyclerView.setAdapter(homeRVAdapter);
                    YoYo.with(Techniques.FadeIn).duration(500).playOn(recyclerView);
                } else {
                    menu.getItem(1)
                            .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_view_module_white_24dp));
                    ed.putBoolean(Config.IS_LIST, true);
                    ed.apply();
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                    homeRVAdapter = new HomeRVAdapter(items);
                    recyclerView.setAdapter(homeRVAdapter);
                    YoYo.with(Techniques.FadeIn).duration(500).playOn(recyclerView);
                }
                return true;

            case R.id.action_search:
                // open the search screen once loading is done
               if(progressBar.getVisibility() != View.VISIBLE){
                   startActivity(new Intent(getActivity(), SearchV2.class));
               }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads one HomeItemObject per hymn off the main thread. onPreExecute, doInBackground and
     * onPostExecute run in that order, and only onPostExecute touches the adapter. The String type
     * parameters carry nothing, and the result is always null.
     */
    class loadHymnNumbers extends AsyncTask<String, String, String> {

        private List<HomeItemObject> loaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);

            // Each load fills its own list and hands it to items only in onPostExecute, so rows
            // are never duplicated and the layout toggle never reads a list still being filled.
            loaded = new ArrayList<HomeItemObject>();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                dbhelper.createDataBase();

                Cursor c = dbhelper.getHymnPreview();
                dbhelper.close();
                // The count is read only after the helper has been closed on the line above.
                hymnTotal = c.getCount();

                // Read once, outside the loop; each row's title is this label, a space and the
                // hymn number.
                String hymn = getResources().getString(R.string.hymn);
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        String number = c.getString(c.getColumnIndex("number"));
                        // A stored value of "4" becomes "4.s".
                        String total_stanzas = c.getString(c.getColumnIndex("total_stanzas")) + ".s";

                        // first line of the content
                        String content = c.getString(c.getColumnIndex("content")).trim();
                        // Content without a newline is shown whole.
                        int lineEnd = content.indexOf('\n');
                        // For example, "  Line one\nLine two " is trimmed to "Line one\nLine two",
                        // lineEnd is 8, and the preview is "Line one".
                        String subContent = lineEnd >= 0 ? content.substring(0, lineEnd) : content;

                        loaded.add(new HomeItemObject(number, hymn + " " + number, total_stanzas, subContent));
                        c.moveToNext();
                    }
                }
                c.close();
            } catch (Exception e) {
                // A failure is only logged. onPostExecute still runs and shows whatever rows were
                // added before it, which can be none.
                Log.e("Exception", e.getMessage());
            } finally {
                // Closes the helper whether or not the query succeeded.
                if (dbhelper != null) {
                    dbhelper.close();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressBar.setVisibility(View.GONE);
            // The finished list replaces items in one assignment on the main thread, and a new
            // adapter is built from it.
            items = loaded;
            homeRVAdapter = new HomeRVAdapter(items);
            recyclerView.setAdapter(homeRVAdapter);

            // List mode plays the fall-down layout animation; grid mode fades the whole view in.
            if (sp.getBoolean(Config.IS_LIST, false)) {
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.fall_down_layout_animation);
                recyclerView.setLayoutAnimation(controller);
            } else {
                YoYo.with(Techniques.FadeIn).duration(500).playOn(recyclerView);
            }

        }
    }

    /**
     * Opens a dialog that asks for a hymn number. A valid positive number opens the Hymn screen at
     * that hymn, and the second button opens the advanced search screen.
     */
    public void showHymnNumberSelector() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);

        LayoutInflater layoutInflater = this.getLayoutInflater();
        final View mView = layoutInflater.inflate(R.layout.hymn_number_selector_layout, null);
        alertDialog.setView(mView);

        final EditText picker = mView.findViewById(R.id.pick_hymn_number);

        // button yes
        alertDialog.setPositiveButton(getResources().getString(R.string.select_hymn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {

                    // Empty input shows the invalid-selection toast and opens nothing.
                    if (picker.getText().toString().isEmpty()) {

                        Toast.makeText(getActivity(), getResources().getString(R.string.invalid_selection), Toast.LENGTH_SHORT).show();

                    } else {
                        // "12" opens hymn 12 and "0" shows the toast. Text such as "abc" makes
                        // Integer.valueOf throw, and the catch block below shows the same toast.
                        if (Integer.valueOf(picker.getText().toString()) > 0) {
                            Intent intent = new Intent(getActivity(), Hymn.class);
                            Bundle bundle = new Bundle();
                            // The text is passed as typed, so "007" is sent as "007". stanzaV is
                            // always "0".
                            bundle.putString("number", picker.getText().toString());
                            bundle.putString("stanzaV", String.valueOf(0));
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        } else {

                            Toast.makeText(getActivity(), getResources().getString(R.string.invalid_selection), Toast.LENGTH_SHORT).show();

                        }
                    }

                } catch (Exception e) {

                    // Catches NumberFormatException for input that is not numeric or is out of int
                    // range.
                    Toast.makeText(getActivity(), getResources().getString(R.string.invalid_selection), Toast.LENGTH_SHORT).show();

                }

            }
        });

        // button no
        alertDialog.setNegativeButton(getResources().getString(R.string.advanced_search), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                startActivity(new Intent(getActivity(), SearchV2.class));

            }
        });

        // The dialog is kept in a field; no other shown code reads it.
        dialog = alertDialog.create();

        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database helper when the fragment is destroyed.
        if(dbhelper != null){
            dbhelper.close();
        }
    }

}
