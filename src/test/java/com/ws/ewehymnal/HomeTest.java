package com.ws.ewehymnal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void firstStartCopiesTheDatabaseAndShowsTwentyCards() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertNotNull(home.findViewById(R.id.toolbar));
        assertNotNull(home.findViewById(R.id.fab));
        assertNotNull((LinearLayout) home.findViewById(R.id.ewekeyboard));
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 20);
    }
}
