/*
 * Checks the first alphabetical index screen: once the hymns database is prepared, its list shows
 * the hymns in the order of the v1 letters, and a tap on a row opens that hymn at stanza 1.
 */
package com.ws.ewehymnal.index;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ws.ewehymnal.R;
import com.ws.ewehymnal.Screen;
import com.ws.ewehymnal.database.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    @Test
    public void listsTheHymnsUnderTheV1LettersAndATapOpensThatStanza() {
        new DBHelper(RuntimeEnvironment.getApplication(), "hymns").createDataBase();
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        ListView list = index.findViewById(R.id.listview);
        // The adapter is set only after loading ends, so the test waits for it before counting
        // rows.
        Screen.until(() -> list.getAdapter() != null);
        // the letters that only the v2 list holds (Ɖ, Ɣ, Ŋ, Ʋ) are left out
        String[] expected = {"18", "1", "11", "2", "4", "5", "19", "20", "12", "13", "7", "8", "14", "15", "16", "17"};
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("Hymn " + expected[i], ((TextView) row.findViewById(R.id.number)).getText().toString());
        }
        // Row 1 holds hymn 1, so the tap should open hymn 1 at stanza 1.
        shadowOf(list).performItemClick(1);
        Screen.assertOpensHymn(index, "1", "1");
    }
}
