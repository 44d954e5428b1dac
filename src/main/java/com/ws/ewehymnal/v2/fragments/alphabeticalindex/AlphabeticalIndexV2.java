/*
 * Lists hymn stanzas grouped in a fixed Ewe alphabet order, with a search box that narrows the
 * rows and a tap that opens the Hymn screen. loadAlpha queries DBHelper once per letter off the
 * main thread, then builds an IndexAdapter over the shared content list on the UI thread. The
 * adapter filters content in place, so the tap handler's content.get(position) always matches the
 * row shown. The clear button only empties the search box; the text watcher then restores the full
 * list. dbhelper is created by the first load and closed in onDestroy.
 */
package com.ws.ewehymnal.v2.fragments.alphabeticalindex;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.database.DBHelper;
import com.ws.ewehymnal.hymn.Hymn;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlphabeticalIndexV2 extends Fragment {

    /**
     * Created lazily inside the load and closed in onDestroy.
     */
    private DBHelper dbhelper;
    private List<IndexItemObject> content;
    private IndexAdapter adapter;
    private ListView listView;
    private EditText search;
    private ImageButton clear;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_alphabetical_index_v2, container, false);

        clear = v.findViewById(R.id.clear);
        search = v.findViewById(R.id.search);

        // INVISIBLE rather than GONE keeps the button's space in the layout, so the search box
        // does not shift when it appears.
        clear.setVisibility(View.INVISIBLE);

        progressBar = v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        listView = v.findViewById(R.id.listview);
        listView.setFastScrollEnabled(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Because IndexAdapter filters this same list in place, position here indexes the
                // filtered rows the user sees.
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


        search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Empty text restores every row; before the first load finishes, adapter is null
                // and typing changes only the clear button.
                if (search.getText().toString().length() == 0) {
                    clear.setVisibility(View.INVISIBLE);
                    if (adapter != null) {
                        adapter.filter("");
                    }
                } else {
                    clear.setVisibility(View.VISIBLE);
                    // Lowercased with the default locale, the same way the adapter lowercases row
                    // content before matching.
                    String text = search.getText().toString().toLowerCase(Locale.getDefault());
                    if (adapter != null) {
                        adapter.filter(text);
                    }

                }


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


        // Overrides the GONE set above; the bar stays visible until loadAlpha's onPostExecute
        // hides it.
        progressBar.setVisibility(View.VISIBLE);

        // The load is scheduled only while the fragment is attached. It reads through the list
        // view's context, which stays valid if the fragment is left before the load ends.
        if (getActivity() != null && isAdded()) {

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    new loadAlpha().execute();

                }
            }, 300);

        }

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dbhelper is null if no load reached doInBackground.
        if (dbhelper != null) {
            dbhelper.close();
        }
    }

    class loadAlpha extends AsyncTask<String, String, String> {

        int total = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // A new list is made at the start of each load, and the adapter built in onPostExecute
            // wraps it.
            content = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {

            if (dbhelper == null) {
                dbhelper = new DBHelper(listView.getContext(), "hymns");
            }

            // The list is built letter by letter in this order, so its grouping follows this array
            // rather than Java string order.
            String letters[] = {"A", "B", "D", "Ɖ", "E", "È", "F", "G", "H", "I", "P", "Ɣ", "X", "K", "L", "M", "N", "Ŋ", "O", "S", "T", "V", "Ʋ", "W", "Y", "Z"};
            for (int y = 0; y < letters.length; y++) {

                Cursor cs = dbhelper.getAlpha(letters[y]);

                if (cs.moveToFirst()) {
                    while (cs.isAfterLast() == false) {

                        // Rows are skipped once the fragment is detached, but the cursor still
                        // advances, so the loop ends normally.
                        if (getActivity() != null) {

                            String stanza = listView.getResources().getString(R.string.stanza) + " " + cs.getString(cs.getColumnIndex("stanza"));
                            String preview = cs.getString(cs.getColumnIndex("content"));
                            // Trimming first stops a leading newline from giving an empty preview:
                            // "\nAbc\nDef" trims to "Abc\nDef", endIndex is 3, and the preview is
                            // "Abc".
                            String value = preview.trim();
                            int endIndex = value.indexOf('\n');
                            // Preview shows the first line only
                            String extracted = endIndex >= 0 ? value.substring(0, endIndex) : value;
                            String hymnWord = listView.getResources().getString(R.string.hymn) + " " + cs.getString(cs.getColumnIndex("number"));

                            String number = cs.getString(cs.getColumnIndex("number"));
                            String stanzaValue = cs.getString(cs.getColumnIndex("stanza"));

                            // Constructor order is number, content, hymnValue, stanzaValue, so the
                            // display label goes in number and the raw hymn number in hymnValue.
                            content.add(new IndexItemObject(hymnWord, extracted, number, stanzaValue));
                            total++;

                        }
                        cs.moveToNext();
                    }
                }
                // Each letter's cursor is closed before the next letter is queried.
                cs.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressBar.setVisibility(View.GONE);

            // The adapter is given content itself, not a copy, which is what keeps tap positions
            // aligned after filtering.
            adapter = new IndexAdapter(listView.getContext(), content);

            listView.setAdapter(adapter);
            YoYo.with(Techniques.FadeIn).duration(500).playOn(listView);
        }

    }

}
