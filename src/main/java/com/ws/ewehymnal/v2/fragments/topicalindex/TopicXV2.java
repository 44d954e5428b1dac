/*
 * Lists the stanzas of the hymns from the "start" number to the "end" number passed as fragment
 * arguments, showing each with its hymn label and the first line of its text. onCreateView
 * inflates the layout, reads the arguments and schedules loadData; without arguments nothing is
 * loaded and the list stays empty. loadData queries DBHelper.getHymnRange on a background thread,
 * fills content, and then attaches an IndexAdapter built on that list. Tapping a row opens the
 * Hymn activity for that row's hymn number and stanza.
 */
package com.ws.ewehymnal.v2.fragments.topicalindex;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.database.DBHelper;
import com.ws.ewehymnal.hymn.Hymn;
import com.ws.ewehymnal.v2.fragments.alphabeticalindex.IndexAdapter;
import com.ws.ewehymnal.v2.fragments.alphabeticalindex.IndexItemObject;

import java.util.ArrayList;
import java.util.List;

public class TopicXV2 extends Fragment {


    private ProgressBar progressBar;
    private ListView listView;
    /**
     * Filled by loadData on a background thread; the row-click handler reads it by list position.
     */
    private List<IndexItemObject> content;
    private IndexAdapter adapter;
    private DBHelper dbhelper;
    /**
     * Read from the "start" and "end" arguments and passed unchanged as strings to getHymnRange.
     */
    private String start;
    private String end;

    public TopicXV2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.fragment_topic_x_v2, container, false);

        progressBar = v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        listView = v.findViewById(R.id.listview);

        listView.setFastScrollEnabled(true);

        // Only when arguments are present does the progress bar show and loading get scheduled.
        if (getArguments() != null) {
            start = getArguments().getString("start");
            end = getArguments().getString("end");

                progressBar.setVisibility(View.VISIBLE);

                final Handler handler = new Handler();
                // The 500 ms delay lets the progress bar appear before loading starts. The task
                // reads through the list view's context, so it still works if the fragment is
                // detached by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        new loadData().execute();

                    }
                }, 500);

        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Passes the raw hymn number and stanza, not the labelled text shown in the row,
                // under the same keys SearchV2 uses.
                String number_ = content.get(position).getHymnValue();
                String stanza_ = content.get(position).getStanzaValue();

                Intent hymnIntent = new Intent(getActivity(),Hymn.class);

                Bundle bundle = new Bundle();
                bundle.putString("number", number_);
                bundle.putString("stanzaV", stanza_);
                hymnIntent.putExtras(bundle);
                startActivity(hymnIntent);


            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        // The helper is opened in loadData and left open after the read, so it is closed here.
        super.onDestroy();
        if (dbhelper != null) {
            dbhelper.close();
        }
    }

    class loadData extends AsyncTask<String, String, String> {
        int total = 0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

            content = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... f_url) {

            // The database is opened on the background thread.
            dbhelper = new DBHelper(listView.getContext(), "hymns");

            Cursor c = dbhelper.getHymnRange(start,end); // get the Hymn's Data.

            if (c.moveToFirst()) {
                while (c.isAfterLast() == false) {

                    // Takes the label from the list view's resources, in line with the adapter's
                    // use of the list view's context.
                    String stanza = listView.getResources().getString(R.string.stanza)+" "+c.getString(c.getColumnIndex("stanza"));
                    String content_ = c.getString(c.getColumnIndex("content")).trim();
                    // first line of the stanza, or all of it when it has a single line
                    int lineEnd = content_.indexOf('\n');
                    // For content "First line\nSecond line" lineEnd is 10 and the row shows "First
                    // line"; with no newline indexOf returns -1 and the whole trimmed text is
                    // shown.
                    String content_sub = lineEnd >= 0 ? content_.substring(0, lineEnd) : content_;
                    String hymn = listView.getResources().getString(R.string.hymn)+" "+c.getString(c.getColumnIndex("number"));

                    String number = c.getString(c.getColumnIndex("number"));
                    String stanza_ = c.getString(c.getColumnIndex("stanza"));

                    // Each row stores the hymn label, the first line, and the raw number and
                    // stanza for the click handler.
                    content.add(new IndexItemObject(hymn,content_sub,number,stanza_));
                    total++;
                    c.moveToNext();
                }
            }

            // Only the cursor is closed here; onDestroy closes the helper.
            c.close(); // close the Cursor to release Cursor.

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);
            // getActivity() is null if the fragment was detached while loading, so the adapter
            // gets the list view's context.
            adapter = new IndexAdapter(listView.getContext(),content);
            // The list is attached after the progress bar is hidden and then faded in over 500 ms.
            listView.setAdapter(adapter);

            YoYo.with(Techniques.FadeIn)
                    .duration(500)
                    .playOn(listView);

        }
    }



}
