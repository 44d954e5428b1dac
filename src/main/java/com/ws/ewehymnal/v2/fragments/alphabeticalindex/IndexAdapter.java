/*
 * Feeds index rows to a ListView and narrows them by a search string, colouring the first match in
 * each row's content red. The list passed in is shown and filtered in place, while a copy taken at
 * construction keeps every row so a filter can always start from the full set. filter stores the
 * search string that getView reads for highlighting and asks the list to redraw.
 */
package com.ws.ewehymnal.v2.fragments.alphabeticalindex;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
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

public class IndexAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<IndexItemObject> listStorage;
    /**
     * Full set of rows copied at construction; each filter call rebuilds listStorage from it, so
     * narrowing twice does not shrink the source.
     */
    private ArrayList<IndexItemObject> listStorageFilter = null;
    private Context mContext;
    private String searchString = "";

    public IndexAdapter(Context context, List<IndexItemObject> customizedListView) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Keeps the caller's list itself, so the clear and refill in filter change what the caller
        // sees too.
        listStorage = customizedListView;

        listStorageFilter = new ArrayList<IndexItemObject>();
        listStorageFilter.addAll(listStorage);

    }

    @Override
    public int getCount() {
        return listStorage.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the row object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {

        TextView number, hymnValue, stanzaValue;
        VolkhovRegular content;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.index_row_item, parent, false);
            holder.number = convertView.findViewById(R.id.number);
            holder.content = convertView.findViewById(R.id.content);
            holder.hymnValue = convertView.findViewById(R.id.hymn_value);
            holder.stanzaValue = convertView.findViewById(R.id.stanza_value);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        mContext = holder.number.getContext();
        holder.number.setText(listStorage.get(position).getNumber());
        holder.content.setText(listStorage.get(position).getContent());

        holder.hymnValue.setText(listStorage.get(position).getHymnValue());
        holder.stanzaValue.setText(listStorage.get(position).getStanzaValue());

        // Example: searching "lord" in "O Lord God" finds index 2, so characters 2 to 6 turn red;
        // an empty search matches at 0 and adds a zero-length span.
        String lowerCaseContent = listStorage.get(position).getContent().toLowerCase(Locale.getDefault());

        if (lowerCaseContent.contains(searchString)) {

            int startPos = lowerCaseContent.indexOf(searchString);
            int endPos = startPos + searchString.length();


            // Built from the text just set above, so spans from a recycled row's earlier text do
            // not carry over.
            Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.content.getText()); // Start with the existing text

            spanText.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // Highlight the matched text

            holder.content.setText(spanText, TextView.BufferType.SPANNABLE);


        }

        return convertView;

    }

    public void filter(String charText) {
        // Stored before lowercasing; AlphabeticalIndexV2 already passes lowercase text, which
        // getView matches against lowercased content.
        searchString = charText;
        charText = charText.toLowerCase(Locale.getDefault());
        // Cleared first and refilled from the full copy, so each call filters the whole set rather
        // than the previous result.
        listStorage.clear();
        if (charText.length() == 0) {
            listStorage.addAll(listStorageFilter);
        } else {
            for (IndexItemObject item : listStorageFilter) {
                if (item.getContent().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listStorage.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

}
