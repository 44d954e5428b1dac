/*
 * Shows the saved bookmarks and opens a hymn when one is tapped. A background task opens the app's
 * private bookmark database and reads every row, highest id first, into a list of its own. Back on
 * the UI thread that list becomes content, a new adapter is built over it and the empty-state
 * layout is shown or hidden. The task runs on create, and again on restart when
 * Config.BOOKMARKS_UPDATED is set.
 * Tapping a row sends that bookmark's hymn number and stanza to Hymn in a bundle.
 */
package com.ws.ewehymnal.bookmark;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.ConnectionDetector;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.hymn.Hymn;

import java.util.ArrayList;
import java.util.List;

public class Bookmarks extends AppCompatActivity {

    /**
     * The list the shown adapter was built over; the click listener indexes it by row position.
     * Each task run fills its own list and puts it here in onPostExecute.
     */
    private List<BookmarkItemObject> content;
    private BookmarkAdapter bookmarkAdapter;

    /**
     * Row count from the last query; onPostExecute uses it to choose between showing the list and
     * showing the empty layout.
     */
    private int databaseSize = 0;
    private ListView listView;
    private RelativeLayout empty;

    /**
     * Opened and closed within each background run, so no handle outlives a load.
     */
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmarks);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        listView = findViewById(R.id.listview);
        empty = findViewById(R.id.emptylist);

        final ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        cd.isConnectingToInternet();

        new getBookmarks().execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position maps straight into content because the adapter was built over this
                // same list.
                String hymnValue = content.get(position).getHymnValue();
                String stanzaValue = content.get(position).getStanzaValue();

                Intent intent = new Intent(Bookmarks.this, Hymn.class);
                Bundle b = new Bundle();
                // The stanza sent here is always "1", because that is the value assigned when
                // bookmark rows are read.
                b.putString("number", hymnValue);
                b.putString("stanzaV", stanzaValue);

                intent.putExtras(b);
                Bookmarks.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button simply finishes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reloads only when another screen has set the flag. Clearing the flag before reloading
        // means a later restart with no changes skips the query.
        if (Config.BOOKMARKS_UPDATED) {
            Config.BOOKMARKS_UPDATED = false;
            new getBookmarks().execute();
        }
    }

    class getBookmarks extends AsyncTask<String, String, String> {

        private List<BookmarkItemObject> results;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A fresh list on each run means the adapter currently shown, and content, keep their
            // old list until onPostExecute swaps in a new adapter.
            results = new ArrayList<BookmarkItemObject>();
        }

        @Override
        protected String doInBackground(String... strings) {

            db = openOrCreateDatabase(Config.EPC_DB, Context.MODE_PRIVATE, null);
            // Runs before the select so that the bookmark table is present when it is queried,
            // even before any bookmark has been saved.
            db.execSQL(Config.CREATE_BOOKMARK_TABLE);

            String query = "SELECT * FROM " + Config.BOOKMARK_TABLE_NAME + " ORDER BY id DESC";

            Cursor cursor = db.rawQuery(query, null);
            // This first cursor only counts rows. That count, not the size of content, decides
            // whether the empty layout is shown.
            databaseSize = cursor.getCount();
            cursor.close();

            Cursor cursor1 = db.rawQuery(query, null);

            if (cursor1.moveToFirst()) {
                while (!cursor1.isAfterLast()) {

                    String number = cursor1.getString(cursor1.getColumnIndex("number"));
                    String _content = cursor1.getString(cursor1.getColumnIndex("content"));
                    String date = cursor1.getString(cursor1.getColumnIndex("date"));

                    // The shown number is prefixed with the localized hymn string: a stored 12
                    // becomes that string, a space and 12. hymnValue below re-reads the raw
                    // column, so a tap passes just 12.
                    number = getResources().getString(R.string.hymn) + " " + number;

                    String hymnValue = cursor1.getString(cursor1.getColumnIndex("number"));
                    String stanzaValue = "1";

                    results.add(new BookmarkItemObject(number, _content, date, hymnValue, stanzaValue));

                    cursor1.moveToNext();
                }
            }
            cursor1.close();
            // Closing here means each run opens its own handle, and no connection is left open
            // between loads.
            db.close();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A new adapter is built on every load instead of updating the old one, so the list
            // view always shows the newest list.
            content = results;
            bookmarkAdapter = new BookmarkAdapter(Bookmarks.this, content);

            // Zero rows shows the empty layout; any rows hide it.
            if (databaseSize > 0)
                empty.setVisibility(View.GONE);
            else
                empty.setVisibility(View.VISIBLE);

            listView.setAdapter(bookmarkAdapter);
        }
    }
}
