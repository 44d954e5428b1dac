/*
 * Drives the Home activity under Robolectric. Each test builds it, waits until its recycler view
 * holds twenty hymn cards, then taps views or menu items and checks the views, the saved settings
 * and the started intents. Screen supplies the waiting, the menu lookup and the intent checks,
 * while tap clicks a view and lets the main looper run for 50 ms so that posted work can finish.
 * The tests cover the hymn grid, the list or grid toggle, the on-screen number and letter keyboard
 * with its result list, and the activities started from the menu.
 */
package com.ws.ewehymnal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ws.ewehymnal.bookmark.Bookmarks;
import com.ws.ewehymnal.hymn.Hymn;
import com.ws.ewehymnal.index.Index;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Home home;
    private RecyclerView grid;

    @Before
    public void startHome() {
        // setup runs create, start and resume. Waiting for twenty cards means the first database
        // copy and the preview query have finished before any test acts.
        home = Robolectric.buildActivity(Home.class).setup().get();
        grid = home.findViewById(R.id.recyclerView);
        Screen.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 20);
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        Screen.idle(50);
    }

    @Test
    public void firstStartCopiesTheDatabaseShowsTwentyCardsAndATapOpensTheHymn() {
        assertNotNull(home.findViewById(R.id.toolbar));
        assertNotNull(home.findViewById(R.id.fab));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ewekeyboard).getVisibility());
        // Once Home has started, the hymn database must exist as a non-empty file named a.app in
        // the app's databases folder.
        assertTrue(new File(home.getApplicationInfo().dataDir + "/databases/a.app").length() > 0);

        // A view holder exists only after the recycler has laid out that position, so the test
        // waits for it; position 2 is the third card, labelled 3.
        Screen.until(() -> grid.findViewHolderForAdapterPosition(2) != null);
        RecyclerView.ViewHolder card = grid.findViewHolderForAdapterPosition(2);
        assertEquals("3", ((TextView) card.itemView.findViewById(R.id.number)).getText().toString());
        card.itemView.performClick();
        // Tapping a card opens Hymn at that hymn's number with stanza 0.
        Screen.assertOpensHymn(home, "3", "0");
    }

    @Test
    public void listStyleActionFlipsTheLayoutAndTheIcon() {
        Menu menu = Screen.menu(home);
        // The first action switches to a linear list, saves IS_LIST as true, and sets the item at
        // index 1 to the module icon for switching back. GridLayoutManager extends
        // LinearLayoutManager, so the check also has to rule out a grid.
        menu.performIdentifierAction(R.id.action_list_style, 0);
        assertTrue(home.getSharedPreferences(Config.SETTINGS, 0).getBoolean(Config.IS_LIST, false));
        assertTrue(grid.getLayoutManager() instanceof LinearLayoutManager
                && !(grid.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager));
        assertEquals(R.drawable.ic_view_module_white_24dp,
                shadowOf(menu.getItem(1).getIcon()).getCreatedFromResId());

        // The second action brings back the grid, stores false, and restores the list icon.
        menu.performIdentifierAction(R.id.action_list_style, 0);
        assertFalse(home.getSharedPreferences(Config.SETTINGS, 0).getBoolean(Config.IS_LIST, true));
        assertTrue(grid.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        assertEquals(R.drawable.ic_view_list_white_24dp,
                shadowOf(menu.getItem(1).getIcon()).getCreatedFromResId());

        // Before the hymns have loaded, too.
        Home early = Robolectric.buildActivity(Home.class).setup().get();
        Screen.menu(early).performIdentifierAction(R.id.action_list_style, 0);
        RecyclerView list = early.findViewById(R.id.recyclerView);
        // After twenty items arrive, the manager is still checked to be linear, which shows the
        // loading step keeps the early choice instead of resetting to a grid.
        Screen.until(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager
                && !(list.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager));
    }

    @Test
    public void numberKeysListTheHymnsStanzasAndSearchOpensIt() {
        // The fab shows the on-screen keyboard, which starts invisible.
        tap(R.id.fab);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ewekeyboard).getVisibility());
        tap(R.id.one);
        ListView results = home.findViewById(R.id.listview);
        // After key 1 the result list holds 3 rows, which the test expects to be the stanzas of
        // hymn 1.
        Screen.until(() -> results.getAdapter() != null && results.getAdapter().getCount() == 3);
        tap(R.id.two);
        tap(R.id.three);
        tap(R.id.four);
        // The field keeps at most three digits: after 1, 2 and 3, the key 4 is not taken, so the
        // field reads 123.
        assertEquals("123", ((TextView) home.findViewById(R.id.hymn_number)).getText().toString());
        // del removes the last digit, leaving 12, whose lookup then lists 2 stanzas.
        tap(R.id.del);
        Screen.until(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
        assertEquals("12", ((TextView) home.findViewById(R.id.hymn_number)).getText().toString());

        // search_adv opens the hymn whose number is in the field, at stanza 0.
        tap(R.id.search_adv);
        Screen.assertOpensHymn(home, "12", "0");
    }

    @Test
    public void keysTypedBeforeTheFirstLookupEndsListOnlyTheLastNumbersStanzas() {
        // Pausing AsyncTask's executor holds both lookups, the one for 1 and the one for 12, until
        // runAll. The list must end up with the result for the last number typed, 12, and not for
        // 1.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        tap(R.id.fab);
        tap(R.id.one);
        tap(R.id.two);
        background.runAll();
        Screen.idle(50);
        ListView results = home.findViewById(R.id.listview);
        assertEquals(2, results.getAdapter().getCount());
        // The second row is stanza 2 of hymn 12.
        shadowOf(results).performItemClick(1);
        Screen.assertOpensHymn(home, "12", "2");
    }

    @Test
    public void aNumberAboveTheLastHymnGivesASnackbarAndZeroAToast() {
        tap(R.id.fab);
        // 99 is past the last hymn, so search shows a snackbar with hymn_not_found and starts no
        // activity; Screen.shows scans the decor view for that visible text.
        tap(R.id.nine);
        tap(R.id.nine);
        tap(R.id.search_adv);
        Screen.until(() -> Screen.shows(home.getWindow().getDecorView(), home.getString(R.string.hymn_not_found)));
        assertNull(shadowOf(home).getNextStartedActivity());

        tap(R.id.clear);
        // 0 takes a separate path: it shows a toast with the same text instead of a snackbar.
        tap(R.id.zero);
        tap(R.id.search_adv);
        assertEquals(home.getString(R.string.hymn_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void textKeysListMatchingStanzasAndATapOpensThatStanza() {
        tap(R.id.fab);
        ListView results = home.findViewById(R.id.listview);
        // Each letter key sets a new adapter on the list, so the loop waits for the adapter to
        // change before pressing the next key, which keeps each lookup in step with its key.
        tap(R.id.k);
        for (int key : new int[]{R.id.a, R.id.f, R.id.u}) {
            ListAdapter before = results.getAdapter();
            tap(key);
            Screen.until(() -> results.getAdapter() != before);
        }
        TextView field = home.findViewById(R.id.search_edit);
        assertEquals("kafu", field.getText().toString());
        // "kafu" matches one stanza, and tapping it opens hymn 1 at stanza 1.
        Screen.until(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);

        shadowOf(results).performItemClick(0);
        Screen.assertOpensHymn(home, "1", "1");
    }

    @Test
    public void delClearAndBackEmptyTheFieldThenHideTheKeyboardThenThePanel() {
        tap(R.id.fab);
        TextView field = home.findViewById(R.id.search_edit);
        tap(R.id.k);
        // These two clicks skip the idle, so clear must empty the field even while the lookup for
        // "ka" is still pending.
        home.findViewById(R.id.a).performClick();
        home.findViewById(R.id.clear).performClick();
        assertEquals("", field.getText().toString());
        tap(R.id.k);
        tap(R.id.a);
        tap(R.id.del);
        assertEquals("k", field.getText().toString());

        tap(R.id.m);
        // Back with text in the field hides the keyboard but keeps the results card; a second back
        // hides the card and shows the grid again, and the activity does not finish. The 400 ms
        // idles give the posted view changes time to run.
        home.onBackPressed();
        Screen.idle(400);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ewekeyboard).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cardView).getVisibility());
        home.onBackPressed();
        Screen.idle(400);
        assertEquals(View.GONE, home.findViewById(R.id.cardView).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void menuOpensIndexBookmarksAndSettings() {
        Menu menu = Screen.menu(home);
        // Each action starts its own activity, checked by the class name of the next started
        // intent: Index, then Bookmarks, then Settings.
        menu.performIdentifierAction(R.id.action_alpha, 0);
        assertEquals(Index.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.action_bookmark, 0);
        assertEquals(Bookmarks.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.action_settings, 0);
        assertEquals(Settings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
