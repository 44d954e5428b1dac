/*
 * Supplies the rows for a list of bookmarks. The adapter keeps the list its caller passes in. For
 * each position it inflates a new row view or reuses an old one, then copies that item's number,
 * date, content, hymn value and stanza value into the row's text views. Each row's child views are
 * stored in a ViewHolder kept as the view's tag, so they are looked up only once, when the row is
 * first inflated.
 */
package com.ws.ewehymnal.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ws.ewehymnal.R;
import com.ws.ewehymnal.textview.VolkhovRegular;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<BookmarkItemObject> listStorage;
    private Context mContext;

    /**
     * The list is kept by reference, so its size and items are read from the caller's list each
     * time the list view asks.
     */
    public BookmarkAdapter(Context context, List<BookmarkItemObject> customizedListView) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listStorage = customizedListView;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, and getView is never called.
        return listStorage.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the bookmark. Callers that need the bookmark index
        // their own list by position, as the click handler in Bookmarks does.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder listViewHolder;
        // A null convertView means no recycled row is available. The new row is inflated with
        // attachToRoot false so the list view can attach it itself.
        if (convertView == null) {
            listViewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.bookmark_row_item, parent, false);

            listViewHolder.number = convertView.findViewById(R.id.number);
            listViewHolder.date = convertView.findViewById(R.id.date);
            listViewHolder.content = convertView.findViewById(R.id.content);

            listViewHolder.hymnValue = convertView.findViewById(R.id.hymn_value);
            listViewHolder.stanzaValue = convertView.findViewById(R.id.stanza_value);

            convertView.setTag(listViewHolder);
        } else {
            // A recycled row already carries its holder, so no findViewById lookups are repeated.
            listViewHolder = (ViewHolder) convertView.getTag();
        }

        mContext = listViewHolder.number.getContext();

        // Every field is set on every call, including for reused rows, because a recycled view
        // still shows the text of the position it held before.
        listViewHolder.number.setText(listStorage.get(position).getNumber());
        listViewHolder.date.setText(listStorage.get(position).getDate());
        listViewHolder.content.setText(listStorage.get(position).getContent());

        listViewHolder.hymnValue.setText(listStorage.get(position).getHymnValue());
        listViewHolder.stanzaValue.setText(listStorage.get(position).getStanzaValue());

        return convertView;
    }

    static class ViewHolder {

        TextView number;
        TextView date;
        VolkhovRegular content;

        TextView hymnValue;
        TextView stanzaValue;
    }
}
