/*
 * Backs a list of search results. It inflates one row per ItemObject, filters the rows by a search
 * string, and marks the first match in each row's content in red. The constructor snapshots the
 * caller's list. filter then clears that same caller list and refills it from the snapshot, so the
 * list passed in is changed in place. getView reads the current list and searchString, which
 * filter updates before it calls notifyDataSetChanged.
 */
package com.ws.ewehymnal.v2.fragments.homev2.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ws.ewehymnal.R;
import com.ws.ewehymnal.textview.VolkhovRegular;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * The caller's list, which is the rows shown and which is changed in place by filter.
     */
    private List<ItemObject> listStorage;
    private Context mContext;
    /**
     * Copy of the full list taken at construction; every filter call reads from this copy.
     */
    private ArrayList<ItemObject> listStorageFilter=null;
    /**
     * Lower-cased term used for highlighting; it starts empty until filter is called.
     */
    private String searchString = "";


    /**
     * Caches the row's views in its tag so recycled rows skip the findViewById calls.
     */
    static class ViewHolder {
        TextView number;
        TextView stanza;
        VolkhovRegular content;
        TextView hymnValue;
        TextView stanzaValue;
    }

    public SearchAdapter(Context mContext, List<ItemObject> customizedListView) {
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listStorage = customizedListView;
        listStorageFilter = new ArrayList<ItemObject>(listStorage);
    }

    @Override
    public int getCount() {
        // Counts the filtered list, so the count shrinks and grows with each filter call.
        return listStorage.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.search_row_item, parent, false);

            holder.number = convertView.findViewById(R.id.number);
            holder.stanza = convertView.findViewById(R.id.stanza);
            holder.content = convertView.findViewById(R.id.content);

            holder.hymnValue = convertView.findViewById(R.id.hymn_value);
            holder.stanzaValue = convertView.findViewById(R.id.stanza_value);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        mContext = holder.number.getContext();

        holder.number.setText(listStorage.get(position).getNumber());
        holder.stanza.setText(listStorage.get(position).getStanza());
        holder.content.setText(listStorage.get(position).getContent());
        holder.hymnValue.setText(listStorage.get(position).getHymnValue());
        holder.stanzaValue.setText(listStorage.get(position).getStanzaValue());

        // highlight the first match of the search string in the content
        String lowerCaseContent = listStorage.get(position).getContent().toLowerCase(Locale.getDefault());
        // For "the lord is" and the term "lord", startPos is 4 and endPos is 8, so "Lord" is shown
        // in red. An empty term matches at 0 with a zero-length span, which colours nothing.
        if(lowerCaseContent.contains(searchString)) {
            int startPos = lowerCaseContent.indexOf(searchString);
            int endPos = startPos + searchString.length();

            // Wraps the text already set on the view so the red span can be added without
            // rebuilding the string.
            Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.content.getText());
            spanText.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.content.setText(spanText, TextView.BufferType.SPANNABLE);
        }

        return convertView;
    }

    /**
     * Lower-cases the term, stores it for highlighting, and rebuilds the shown list from the
     * snapshot. An empty term restores every row; otherwise only rows whose content or hymn value
     * contains the term are kept, in snapshot order. For example, the term "Grace" keeps rows
     * containing "grace" in either field.
     */
    public void filter(String charText) {
        searchString = charText.toLowerCase(Locale.getDefault());
        charText = searchString;
        listStorage.clear();
        if (charText.length() == 0) {
            listStorage.addAll(listStorageFilter);
        }
        else
        {
            for (ItemObject item : listStorageFilter)
            {
                if (item.getContent().toLowerCase(Locale.getDefault()).contains(charText) || item.getHymnValue().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    listStorage.add(item);
                }
            }
        }
        // Redraws the rows so getView picks up the new list and the new highlight term.
        notifyDataSetChanged();

    }

}
