/*
 * Shows the saved bookmarks from a local SQLite table in a list, highest id first, and opens the
 * Hymn screen for a tapped row. A load runs 500 ms after the view is made and again after each
 * removal. getBookmarks reads the rows off the main thread, then swaps in content and a fresh
 * adapter on the UI thread. After every load, a chain of empty backgroundTasks checks about every
 * two seconds and reloads whenever Config.BOOKMARKS_UPDATED is set, clearing it afterwards. The
 * progress bar also serves as a busy flag: long-press removal is offered only while it is hidden.
 */
package com.ws.ewehymnal.v2.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.bookmark.BookmarkAdapter;
import com.ws.ewehymnal.bookmark.BookmarkItemObject;
import com.ws.ewehymnal.hymn.Hymn;

import java.util.ArrayList;
import java.util.List;

public class BookmarkV2 extends Fragment {

    /**
     * Rows that taps and long presses index into; it is the same list handed to the adapter, and
     * it is replaced as a whole at the end of each load.
     */
    private List<BookmarkItemObject> content;
    private BookmarkAdapter bookmarkAdapter;
    private SQLiteDatabase db;
    private ListView listView;
    private ProgressBar progressBar;
    private RelativeLayout empty;
    /**
     * Row count from the last load's first cursor; onPostExecute uses it to choose between the
     * list and the empty view.
     */
    private int databaseSize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bookmark_v2, container, false);

        listView = v.findViewById(R.id.listview);
        empty = v.findViewById(R.id.emptylist);
        empty.setVisibility(View.GONE);
        progressBar = v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // The first load starts after 500 ms; the progress bar made visible above stays up until
        // that load's onPostExecute hides it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                new getBookmarks().execute();

            }
        }, 500);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // position indexes content, which backs the current adapter, so the tapped row and
                // the record read here match.
                String num = content.get(position).getHymnValue();
                String stanza = content.get(position).getStanzaValue();

                Intent i = new Intent(getActivity(), Hymn.class);
                Bundle bundle = new Bundle();
                bundle.putString("number", num);
                bundle.putString("stanzaV", stanza);
                i.putExtras(bundle);
                startActivity(i);

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // The progress bar is visible from a load's onPreExecute until its onPostExecute,
                // so removal is offered only when no load is running and position matches the
                // shown content.
                if (progressBar.getVisibility() == View.GONE) {

                    final CharSequence[] items = {getResources().getString(R.string.remove)};

                    AlertDialog.Builder remove = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                    remove.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            // The dialog has a single entry, so index 0 is the remove choice.
                            if (item == 0) {

                                String num = content.get(position).getHymnValue();

                                // Deletes by hymn number; the reload that follows rebuilds the
                                // list from the table.
                                Config.deleteBookmarkItem(getActivity(), num);

                                new getBookmarks().execute();

                            }

                        }
                    });
                    remove.show();

                }

                // Returning true consumes the long press, so it is not also treated as a tap.
                return true;
            }
        });

        return v;
    }

    /**
     * One polling step: after 2000 ms, and only while attached, it starts a backgroundTasks whose
     * onPostExecute calls worker again, keeping the loop going.
     */
    private void worker() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (getActivity() != null) {
                    new backgroundTasks().execute();
                }

            }
        }, 2000);

    }

    /**
     * Does no background work; it exists to reach onPostExecute on the UI thread, where the shared
     * update flag is checked.
     */
    class backgroundTasks extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (Config.BOOKMARKS_UPDATED) {

                // The flag is cleared only when a reload is actually started, so a change seen
                // while detached stays pending.
                if (getActivity() != null) {
                    new getBookmarks().execute();
                    Config.BOOKMARKS_UPDATED = false;
                }

            }

            // Called whether or not a reload happened, so polling continues roughly every two
            // seconds.
            worker();

        }

        @Override
        protected String doInBackground(String... strings) {

            return null;
        }
    }

    /**
     * Reads through the list view's context, not getActivity(), so a load that outlives the
     * fragment's attachment still has one.
     */
    class getBookmarks extends AsyncTask<String, String, String> {

        private List<BookmarkItemObject> results;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // A new list instance is made each load, so the adapter from the previous load, and
            // content that the row taps read, keep their old list until onPostExecute.
            results = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {

            db = listView.getContext().openOrCreateDatabase(Config.EPC_DB, Context.MODE_PRIVATE, null);
            db.execSQL(Config.CREATE_BOOKMARK_TABLE);

            // Highest id comes first, which orders the list from most recently inserted.
            String query = "SELECT * FROM " + Config.BOOKMARK_TABLE_NAME + " ORDER BY id DESC";

            // This first cursor only counts rows; the count is kept for onPostExecute and the data
            // is read from a second cursor.
            Cursor cs = db.rawQuery(query, null);
            databaseSize = cs.getCount();
            cs.close();

            cs = db.rawQuery(query, null);

            // On an empty table moveToFirst is false, so results stays empty and databaseSize 0
            // shows the empty view.
            if (cs.moveToFirst()) {
                while (cs.isAfterLast() == false) {

                    String number = cs.getString(cs.getColumnIndex("number"));
                    String bookmark = cs.getString(cs.getColumnIndex("content"));
                    String date = cs.getString(cs.getColumnIndex("date"));

                    // For number "12" this gives the hymn label string followed by " 12".
                    String hymnWord = listView.getResources().getString(R.string.hymn) + " " + number;

                    // Every bookmark gets stanza value "1", which a tap passes on as the "stanzaV"
                    // extra.
                    results.add(new BookmarkItemObject(hymnWord, bookmark, date, number, "1"));
                    cs.moveToNext();
                }
            }
            cs.close();

            // The shared db handle is opened and closed within each load.
            db.close();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            content = results;
            bookmarkAdapter = new BookmarkAdapter(listView.getContext(), content);

            progressBar.setVisibility(View.GONE);

            // Chooses the empty view by the counted rows; here 0 rows shows it, and any other
            // count hides it.
            if (databaseSize > 0) {
                empty.setVisibility(View.GONE);
            } else {
                empty.setVisibility(View.VISIBLE);
            }

            listView.setAdapter(bookmarkAdapter);
            YoYo.with(Techniques.FadeIn).duration(500).playOn(listView);

            // Each finished load starts a backgroundTasks round, which begins the polling chain
            // through worker.
            new backgroundTasks().execute();

        }
    }

}
