/*
 * Binds hymn entries to rows of a RecyclerView, opens the Hymn screen when a row is tapped, and
 * filters the list by hymn number. The list handed to the constructor is the one displayed, and
 * filter edits it in place; a copy taken at construction keeps the full set to filter from. The
 * row layout, list or grid, is read from the settings each time a holder is created.
 */
package com.ws.ewehymnal.v2.fragments.homev2.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.hymn.Hymn;
import com.ws.ewehymnal.textview.VolkhovRegular;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeRVAdapter extends RecyclerView.Adapter<HomeRVAdapter.ViewHolder> {

    private List<HomeItemObject> itemsData;
    private WindowManager wm;
    private Display display;
    private Context xcontext, mContext;
    /**
     * Snapshot of the entries at construction; filter always starts from this full set, so
     * narrowing the search more than once never loses entries.
     */
    private ArrayList<HomeItemObject> listStorageFilter = null;
    private SharedPreferences sp;

    public HomeRVAdapter(List<HomeItemObject> itemsData) {
        this.itemsData = itemsData;
        listStorageFilter = new ArrayList<>(itemsData);

    }

    // Create new views (invoked by the layout manager)
    @Override
    public HomeRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view, as list row or grid cell depending on the settings
        sp = parent.getContext().getSharedPreferences(Config.SETTINGS, Context.MODE_PRIVATE);
        View v;

        // IS_LIST defaults to false, so grid cells are used until the setting is stored; holders
        // that already exist keep their layout when it changes.
        if (sp.getBoolean(Config.IS_LIST, false))
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_row_item_list, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_row_item_grid, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        mContext = holder.number.getContext();
        // All four texts come from the entry at the bound position in the current list, which may
        // be filtered.
        holder.number.setText(itemsData.get(position).getNumber());
        holder.hymnName.setText(itemsData.get(position).getHymnName());
        holder.stanzas.setText(itemsData.get(position).getStanzas());
        holder.preview.setText(itemsData.get(position).getPreview());

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(mContext, Hymn.class);
                Bundle bundle = new Bundle();

                // The number is read from itemsData when the row is tapped, at the position
                // captured during binding, and passed to Hymn along with stanzaV set to the string
                // "0".
                String n = itemsData.get(position).getNumber();
                bundle.putString("number", n);
                bundle.putString("stanzaV", String.valueOf(0));
                i.putExtras(bundle);

                mContext.startActivity(i);
            }
        });
        holder.row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // long press is consumed without any action
                return true;
            }
        });
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    //searching implementation
    public void filter(String charText) {
        // Lower-cases the query with the default locale, as the numbers are below, so matching
        // ignores case; charText must not be null.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the very list passed to the constructor, so any other code holding that list sees
        // it change too.
        itemsData.clear();
        if (charText.length() == 0) {
            itemsData.addAll(listStorageFilter);
        } else {
            for (HomeItemObject hio : listStorageFilter) {
                // Substring match on the number only, e.g. "12" keeps 12, 112 and 120; names are
                // never searched.
                if (hio.getNumber().toLowerCase(Locale.getDefault()).contains(charText)) {
                    itemsData.add(hio);
                }
            }
        }
        // Rebinds every visible row, since the list was rebuilt rather than changed item by item.
        notifyDataSetChanged();
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView hymnName, stanzas, number;
        public VolkhovRegular preview;
        public RelativeLayout row;

        public ViewHolder(View v) {
            super(v);
            xcontext = v.getContext();
            number = v.findViewById(R.id.number);
            row = v.findViewById(R.id.row);
            // The hymn name text goes into the view with id numberx.
            hymnName = v.findViewById(R.id.numberx);
            stanzas = v.findViewById(R.id.stanzas);
            preview = v.findViewById(R.id.preview);
        }
    }
}
