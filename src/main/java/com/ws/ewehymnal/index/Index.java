/*
 * Lists hymn index entries grouped by starting letter and opens the hymn screen for a tapped
 * entry. onCreate wires up the list and posts a delayed loadAlpha task. The task's onPreExecute
 * shows the progress bar and resets the shared content list, doInBackground fills that list from
 * the database one letter at a time, and onPostExecute hands it to an IndexAdapter. The click
 * listener reads the same content list by position, so taps line up with entries once the adapter
 * built from that list is attached.
 */
package com.ws.ewehymnal.index;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.ws.ewehymnal.ConnectionDetector;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.database.DBHelper;
import com.ws.ewehymnal.hymn.Hymn;
import com.ws.ewehymnal.v2.fragments.alphabeticalindex.IndexAdapter;
import com.ws.ewehymnal.v2.fragments.alphabeticalindex.IndexItemObject;

import java.util.ArrayList;
import java.util.List;

public class Index extends AppCompatActivity {
    private List<IndexItemObject> content;
    private DBHelper dbhelper;
    private IndexAdapter adapter;
    private ListView listView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.listview);
        listView.setFastScrollEnabled(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position indexes content directly because the adapter is built from this same
                // list, in the same order.
                String hymnV = content.get(position).getHymnValue();
                String stanzaV = content.get(position).getStanzaValue();

                Intent hymn = new Intent(Index.this, Hymn.class);
                Bundle extras = new Bundle();
                // These key strings are how the two values travel to the Hymn activity in the
                // Intent extras.
                extras.putString("number", hymnV);
                extras.putString("stanzaV", stanzaV);
                hymn.putExtras(extras);
                Index.this.startActivity(hymn);
            }
        });

        // Load the index after 1 sec
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        new loadAlpha().execute();
                    }
                }, 1000);

        ConnectionDetector check = new ConnectionDetector(getApplicationContext());
        check.isConnectingToInternet();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home. It simply closes this
        // screen rather than navigating to a declared parent.
        if(id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * As an inner class, the task reaches the activity's views and its content, dbhelper and
     * adapter fields directly.
     */
    class loadAlpha extends AsyncTask<String, String, String> {
        int total = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // A fresh list on each run means re-executing the task rebuilds the index instead of
            // appending duplicate rows.
            content = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {
            dbhelper = new DBHelper(Index.this, "hymns");
            // The 26 keys are queried in array order, and each result's rows are appended in
            // cursor order. The final list therefore follows this letter sequence, not the
            // database's or Unicode's sort order.
            String[] alpha = new String[26];
            Cursor cursor = null;
            alpha[0] = "A";
            alpha[1] = "B";
            alpha[2] = "D";
            alpha[3] = "@";
            alpha[4] = "E";
            alpha[5] = "È";
            alpha[6] = "F";
            alpha[7] = "G";
            alpha[8] = "H";
            alpha[9] = "I";
            alpha[10] = "P";
            alpha[11] = "^";
            alpha[12] = "X";
            alpha[13] = "K";
            alpha[14] = "L";
            alpha[15] = "M";
            alpha[16] = "N";
            alpha[17] = "~";
            alpha[18] = "O";
            alpha[19] = "S";
            alpha[20] = "T";
            alpha[21] = "V";
            alpha[22] = "#";
            alpha[23] = "W";
            alpha[24] = "Y";
            alpha[25] = "Z";

            for (int i = 0; i < alpha.length; i++) {
                cursor = dbhelper.getAlpha(alpha[i]);
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // Each row yields display strings prefixed by localized labels. For
                        // example, number "12" and stanza "3" give the hymn label plus " 12" and
                        // the stanza label plus " 3". The raw number and stanza are also kept
                        // alongside them.
                        String stanzaV = getResources().getString(R.string.stanza) + " " + cursor.getString(cursor.getColumnIndex("stanza"));
                        // Trimming keeps leading or trailing whitespace from the stored text out
                        // of the list.
                        String contentV = cursor.getString(cursor.getColumnIndex("content")).trim();
                        String hymnV = getResources().getString(R.string.hymn) + " " + cursor.getString(cursor.getColumnIndex("number"));
                        String hymn = cursor.getString(cursor.getColumnIndex("number"));
                        String stanza = cursor.getString(cursor.getColumnIndex("stanza"));
                        content.add(new IndexItemObject(hymnV, contentV, hymn, stanza));
                        total++;
                        cursor.moveToNext();
                    }
                }
                // Each letter's cursor is closed before the next query, including when it returned
                // no rows.
                cursor.close();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressBar.setVisibility(View.GONE);
            // This runs on the main thread, so attaching the adapter here is when the list first
            // appears and the progress bar is hidden.
            adapter = new IndexAdapter(Index.this, content);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

}
