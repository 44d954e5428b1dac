/*
 * Displays one fixed section of the communion text, chosen by the integer stored under "section"
 * in its arguments. onCreateView reads that number, maps it through the switch to one of sixteen
 * layouts and inflates that layout.
 */
package com.ws.ewehymnal.v2.fragments.communion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ws.ewehymnal.R;

public class CommunionSection extends Fragment {

    /**
     * section holds the number read from the arguments; layout holds the resource id passed to
     * inflate.
     */
    int section = 0, layout = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Only values 1 to 16 select a layout; CommunionFragment passes exactly these, one per
            // tab, e.g. section 5 inflates fragment_communion_section_5.
            section = getArguments().getInt("section");
            switch (section) {
                case 1:
                    layout = R.layout.fragment_communion_section_1;
                    break;
                case 2:
                    layout = R.layout.fragment_communion_section_2;
                    break;
                case 3:
                    layout = R.layout.fragment_communion_section_3;
                    break;
                case 4:
                    layout = R.layout.fragment_communion_section_4;
                    break;
                case 5:
                    layout = R.layout.fragment_communion_section_5;
                    break;
                case 6:
                    layout = R.layout.fragment_communion_section_6;
                    break;
                case 7:
                    layout = R.layout.fragment_communion_section_7;
                    break;
                case 8:
                    layout = R.layout.fragment_communion_section_8;
                    break;
                case 9:
                    layout = R.layout.fragment_communion_section_9;
                    break;
                case 10:
                    layout = R.layout.fragment_communion_section_10;
                    break;
                case 11:
                    layout = R.layout.fragment_communion_section_11;
                    break;
                case 12:
                    layout = R.layout.fragment_communion_section_12;
                    break;
                case 13:
                    layout = R.layout.fragment_communion_section_13;
                    break;
                case 14:
                    layout = R.layout.fragment_communion_section_14;
                    break;
                case 15:
                    layout = R.layout.fragment_communion_section_15;
                    break;
                case 16:
                    layout = R.layout.fragment_communion_section_16;
                    break;
            }
        }

        //inflating the layout of the chosen section
        View view = inflater.inflate(layout, container, false);
        // The view is returned unattached, because inflate was called with attachToRoot false; the
        // fragment manager adds it to the container.
        return view;
    }
}
