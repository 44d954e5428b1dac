/*
 * Shows the rows returned by DBHelper.getData() from the "hymns" database in a list and narrows
 * that list as the user types in the search field. onCreate wires the views and listeners, then
 * starts getAll, which fills content on a background thread and only then creates the
 * SearchAdapter. Until that adapter exists, text changes only toggle the clear button; once it is
 * set, each change passes the lowercased text to adapter.filter. Tapping a row opens the Hymn
 * activity with that row's hymn and stanza values.
 */
package com.ws.ewehymnal.v2.fragments.homev2.search;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.Tools;
import com.ws.ewehymnal.database.DBHelper;
import com.ws.ewehymnal.hymn.Hymn;
import com.ws.ewehymnal.textview.VolkhovRegular;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchV2 extends AppCompatActivity implements View.OnClickListener  {

    private ImageButton clear;
    private ProgressBar progressBar;
    private DBHelper dbhelper;
    private ListView listView;
    /**
     * Stays null until getAll.onPostExecute runs, which is why the text watcher checks it before
     * filtering.
     */
    private SearchAdapter adapter;
    /**
     * Backs the adapter and the row-click lookup; each task's onPreExecute replaces it with a new
     * empty list before the background thread fills it.
     */
    private List<ItemObject> content;
    private RelativeLayout search_layout,searchAdv;
    private TextView empty;
    private Vibrator vibrator;
    private EditText searchEditText;
    private int vibValue = 40;
    private VolkhovRegular searchEdit;

    private String searchNumber = "",searchString = "";
    private int totalSearch = 0,hymnTotal;
    private boolean capsOn = false;

    private LinearLayout eweKeyBoard;
    private int inputType = 0;
    private Integer hymnNumber = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_v2);
        // Adding toolbar to the activity
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The up arrow enabled here is handled in onOptionsItemSelected, which closes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Tools.setSystemBarColor(this, R.color.colorPrimaryDark);

        listView = findViewById(R.id.listview);

        empty = findViewById(R.id.empty);


        progressBar = findViewById(R.id.progressBar2);
        // Hidden at first; getAll shows it in onPreExecute and hides it again once the adapter is
        // set.
        progressBar.setVisibility(View.GONE);

        searchEditText = findViewById(R.id.search_edit_text);

        clear = findViewById(R.id.clear);

        // Stays invisible while the field is empty; the text watcher shows it as soon as there is
        // text.
        clear.setVisibility(View.INVISIBLE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        clear.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int index, long id) {

                Intent hymnIntent = new Intent(SearchV2.this, Hymn.class);

                Bundle bundle = new Bundle();
                // The Hymn activity gets the raw hymn number and stanza under the keys "number"
                // and "stanzaV", the same keys TopicXV2 uses, not the labelled strings the list
                // shows.
                bundle.putString("number", content.get(index).getHymnValue());
                bundle.putString("stanzaV", content.get(index).getStanzaValue());
                hymnIntent.putExtras(bundle);
                startActivity(hymnIntent);
            }


        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {

                // An empty field hides the clear button and resets the filter with "", so the
                // whole loaded list shows again.
                if (searchEditText.getText().toString().length() == 0) {
                    clear.setVisibility(View.INVISIBLE);
                    // The adapter exists only after getAll finishes, which then applies the text
                    // typed so far.
                    if(adapter != null)
                    adapter.filter("");
                } else {
                    clear.setVisibility(View.VISIBLE);

                    // Lowercased with the default locale, the same way onPostExecute does it, so
                    // typing and the first filter after loading give the adapter the same form of
                    // text.
                    String text = searchEditText.getText().toString().toLowerCase(Locale.getDefault());
                    if(adapter != null)
                    adapter.filter(text);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Started only after the text watcher is attached; any text typed while it runs is applied
        // by onPostExecute.
        new getAll().execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting empty text fires onTextChanged, which hides this button and resets the
            // filter, so nothing else is needed here.
            case R.id.clear:
                searchEditText.setText("");
                break;
        }
    }

    private void searchByHymnNumber(String n,View view,final String stanza){

        try {

            hymnNumber = Integer.valueOf(n);

            if(hymnNumber > hymnTotal){

                Snackbar.make(view,getResources().getString(R.string.hymn_not_found), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.dismiss), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

            }else{
                if(hymnNumber <= 0){

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.hymn_not_found), Toast.LENGTH_SHORT).show();

                }else{

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Intent hymnIntent = new Intent(SearchV2.this, Hymn.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("number", String.valueOf(hymnNumber));
                            bundle.putString("stanzaV", String.valueOf(stanza));
                            hymnIntent.putExtras(bundle);
                            startActivity(hymnIntent);
                            finish();

                        }
                    }, 300);

                }
            }

        }catch (Exception e){

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_a_valid_hymn), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            // The toolbar's up arrow closes this activity instead of going to a parent.
            case android.R.id.home:

                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dbhelper is assigned only inside a task's doInBackground, so it is null if no load has
        // started yet.
        if (dbhelper != null) {
            dbhelper.close();
        }

    }


    /**
     * Loads the list in three steps: onPreExecute on the UI thread clears content and shows the
     * progress bar, doInBackground reads the cursor into content, and onPostExecute wraps content
     * in a new SearchAdapter.
     */
    class getAll extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            content = new ArrayList<>();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... f_url) {

            // Opens the "hymns" database on the background thread, so the query does not block the
            // UI.
            dbhelper = new DBHelper(SearchV2.this, "hymns");

                Cursor c = dbhelper.getData(); // get the Hymn's Data.
                // Holds the number of rows the cursor returned.
                totalSearch = c.getCount(); // get how many Search.

                // moveToFirst returns false for an empty cursor, so the loop is skipped and the
                // adapter is built over an empty list.
                if (c.moveToFirst()) {
                    while (c.isAfterLast() == false) {

                        // The display strings put a localized label before the raw column value,
                        // so a row with number 12 and stanza 3 shows the R.string.hymn text
                        // followed by " 12" and the R.string.stanza text followed by " 3".
                        String stanza = getResources().getString(R.string.stanza)+" "+c.getString(c.getColumnIndex("stanza"));
                        String content_ = c.getString(c.getColumnIndex("content")).trim();
                        String hymn = getResources().getString(R.string.hymn)+" "+c.getString(c.getColumnIndex("number"));

                        // The raw number and stanza are also kept unlabelled, for the intent
                        // extras the row-click handler sends.
                        String number = c.getString(c.getColumnIndex("number"));
                        String stanza_ = c.getString(c.getColumnIndex("stanza"));

                        content.add(new ItemObject(hymn,stanza,content_,number,stanza_));

                        c.moveToNext();
                    }
                }
                // Both the cursor and the helper are closed before returning, so onDestroy's close
                // only matters if this task has not reached this point.
                c.close(); // close the Cursor to release Cursor.
                dbhelper.close();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            adapter = new SearchAdapter(SearchV2.this,content);
            // Filters before the adapter is attached, so text typed while loading takes effect as
            // soon as the list appears.
            adapter.filter(searchEditText.getText().toString().toLowerCase(Locale.getDefault()));
            listView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);

            // Fades the filled list in over 500 ms after the progress bar is hidden.
            YoYo.with(Techniques.FadeIn)
                    .duration(500)
                    .playOn(listView);

        }
    }


    class search extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            content = new ArrayList<>();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... f_url) {

            dbhelper = new DBHelper(SearchV2.this, "hymns");

                Cursor c = dbhelper.searchByKeyWord(searchEditText.getText().toString().trim()); // get the Hymn's Data.
                totalSearch = c.getCount(); // get how many Search.

                if (c.moveToFirst()) {
                    while (c.isAfterLast() == false) {

                        String stanza = getResources().getString(R.string.stanza)+" "+c.getString(c.getColumnIndex("stanza"));
                        String content_ = c.getString(c.getColumnIndex("content")).trim();
                        String hymn = getResources().getString(R.string.hymn)+" "+c.getString(c.getColumnIndex("number"));

                        String number = c.getString(c.getColumnIndex("number"));
                        String stanza_ = c.getString(c.getColumnIndex("stanza"));

                        content.add(new ItemObject(hymn,stanza,content_,number,stanza_));

                        c.moveToNext();
                    }
                }
                c.close(); // close the Cursor to release Cursor.

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            adapter = new SearchAdapter(SearchV2.this,content);
            listView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);

        }
    }


}
