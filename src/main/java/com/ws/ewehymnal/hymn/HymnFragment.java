/*
 * Shows one hymn's text in a fragment. The view is inflated, its text size comes from the shared
 * settings file, and the body comes from the "content" argument set by whoever creates the
 * fragment.
 */
package com.ws.ewehymnal.hymn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.R;

public class HymnFragment extends Fragment {

    private TextView content;
    private String contentText, numberText;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    public HymnFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hymn_fragment, container, false);
        content = view.findViewById(R.id.content);

        sp = getActivity().getSharedPreferences(Config.SETTINGS, Context.MODE_PRIVATE);
        // The size is applied in sp, so the system font scale still multiplies it. With no saved
        // value, Config.DEFAULT_TEXT_SIZE is used.
        int textSize = sp.getInt(Config.TEXT_SIZE, Config.DEFAULT_TEXT_SIZE);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // With no arguments, the TextView keeps whatever text the layout gives it.
        if (getArguments() != null){
            contentText = getArguments().getString("content");
            numberText = getArguments().getString("number");
            content.setText(contentText);

        }

        return view;
    }


}
