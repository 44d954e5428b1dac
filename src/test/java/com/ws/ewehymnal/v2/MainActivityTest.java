/*
 * Exercises MainActivity and the v2 screens it hosts through the navigation drawer: the home list
 * with its filter, hymn-number dialog and list-style action, the search activity, the alphabetical
 * and topical indexes, the communion sections, bookmarks and settings. One test also covers
 * screens left before their delayed loads end. Each test starts from a freshly set-up activity,
 * opens screens with helpers that perform drawer items and idle the clock, and waits with until
 * for adapters that fill asynchronously. Opening a hymn is checked through Screen.assertOpensHymn
 * with the expected number and stanza.
 */
package com.ws.ewehymnal.v2;

import static com.ws.ewehymnal.Screen.menu;
import static com.ws.ewehymnal.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.Screen;
import com.ws.ewehymnal.Settings;
import com.ws.ewehymnal.hymn.Hymn;
import com.ws.ewehymnal.hymn.HymnTest;
import com.ws.ewehymnal.v2.fragments.BookmarkV2;
import com.ws.ewehymnal.v2.fragments.alphabeticalindex.AlphabeticalIndexV2;
import com.ws.ewehymnal.v2.fragments.communion.CommunionFragment;
import com.ws.ewehymnal.v2.fragments.homev2.home.HomeV2;
import com.ws.ewehymnal.v2.fragments.homev2.search.SearchV2;
import com.ws.ewehymnal.v2.fragments.topicalindex.TopicalIndexV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Performs the drawer item, idles 100 ms so the fragment change and its first work run, and
     * returns whatever fragment now sits in the container.
     */
    private Fragment open(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Screen.idle(100);
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens each screen in turn, letting only the work that is already due run in between. */
    private void leaveAtOnce(int... items) {
        for (int item : items) {
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
            // An idle of 0 ms runs only what is already due, so the delayed loads of the screen
            // just opened are still pending when the next item is performed.
            Screen.idle(0);
        }
    }

    /**
     * Waits for the home RecyclerView to have a non-empty adapter; callers use this as the sign
     * that the hymns have loaded.
     */
    private RecyclerView homeList() {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the fragment's list once its adapter is set; the adapter may still be empty.
     */
    private static ListView listIn(Fragment fragment) {
        ListView list = fragment.getView().findViewById(R.id.listview);
        until(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void startsWithHomeV2ShowingFirstLinesWithAFilterAListStyleActionAndSearch() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeV2);
        // Before the home list has loaded, the search action starts no activity.
        menu(main).performIdentifierAction(R.id.action_search, 0);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        RecyclerView list = homeList();
        assertEquals(20, list.getAdapter().getItemCount());
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Aƒetɔ, mía kafu wò ŋkɔ", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.preview));

        EditText filter = main.findViewById(R.id.search);
        filter.setText("1");
        // Of the hymns numbered 1 to 20, eleven contain the digit 1 (hymn 1 and hymns 10 to 19),
        // the count the filter is expected to leave.
        assertEquals(11, list.getAdapter().getItemCount());
        // Clear empties the filter and brings back all 20 rows.
        main.findViewById(R.id.clear).performClick();
        assertEquals(20, list.getAdapter().getItemCount());

        menu(main).performIdentifierAction(R.id.action_list_style, 0);
        assertTrue(main.getSharedPreferences(Config.SETTINGS, 0).getBoolean(Config.IS_LIST, false));
        menu(main).performIdentifierAction(R.id.action_search, 0);
        assertEquals(SearchV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Waits for home to load before tapping the FAB, then types the number into the latest dialog
     * without pressing a button.
     */
    private AlertDialog pickHymn(String number) {
        homeList();
        main.findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pick_hymn_number)).setText(number);
        return dialog;
    }

    @Test
    public void fabDialogOpensTheTypedHymnRefusesEmptyOrZeroAndOffersSearch() {
        // The positive button opens the typed hymn, with stanza "0" expected.
        pickHymn("7").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.assertOpensHymn(main, "7", "0");

        // An empty number and a zero each show the invalid-selection toast, two toasts in all, and
        // neither starts an activity.
        pickHymn("").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle(10);
        assertEquals(main.getString(R.string.invalid_selection), ShadowToast.getTextOfLatestToast());
        pickHymn("0").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle(10);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The negative button offers search instead and starts SearchV2.
        pickHymn("").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screen.idle(10);
        assertEquals(SearchV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchV2ListsEveryStanzaNarrowsToATypedWordAndOpensTheTappedStanza() {
        homeList();
        // SearchV2 is built after home has loaded and first lists 61 stanza rows.
        SearchV2 search = Robolectric.buildActivity(SearchV2.class).setup().get();
        ListView list = search.findViewById(R.id.listview);
        until(() -> list.getAdapter() != null);
        assertEquals(61, list.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("17");
        // Typing 17 leaves 4 rows; a word found only once then leaves the single row of hymn 17,
        // which opens at stanza 1.
        assertEquals(4, list.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("Kplɔla");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Hymn 17", text(list.getAdapter().getView(0, null, list), R.id.number));
        shadowOf(list).performItemClick(0);
        Screen.assertOpensHymn(search, "17", "1");
    }

    @Test
    public void alphabeticalIndexFollowsTheV2LettersFiltersWithARedHighlightAndOpensHymns() {
        Fragment index = open(R.id.nav_index);
        assertTrue(index instanceof AlphabeticalIndexV2);
        ListView list = listIn(index);
        // The v2 order has 20 hymns: hymns 3, 6, 9 and 10, absent from the v1 index, take their
        // places among the others.
        String[] expected = {"18", "1", "11", "2", "3", "4", "5", "19", "20", "6", "12", "13", "7", "8", "9", "14", "15", "10", "16", "17"};
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("Hymn " + expected[i], text(list.getAdapter().getView(i, null, list), R.id.number));
        }

        ((EditText) index.getView().findViewById(R.id.search)).setText("Mawu");
        // Filtering for Mawu leaves three rows, and the first row's text carries one colour span
        // that covers exactly the typed word.
        assertEquals(3, list.getAdapter().getCount());
        TextView content = list.getAdapter().getView(0, null, list).findViewById(R.id.content);
        Spanned shown = (Spanned) content.getText();
        ForegroundColorSpan[] spans = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("Mawu", shown.subSequence(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])).toString());

        // Row 1 of the filtered list is hymn 13, opened at stanza 1.
        shadowOf(list).performItemClick(1);
        Screen.assertOpensHymn(main, "13", "1");
    }

    @Test
    public void topicsShowFortyFiveTabsOfHymnRangesWithAGoToDialog() {
        Fragment topics = open(R.id.nav_topics);
        assertTrue(topics instanceof TopicalIndexV2);
        TabLayout tabs = topics.getView().findViewById(R.id.tabLayout);
        // Tabs are added after loading, so the test waits for all 45.
        until(() -> tabs.getTabCount() == 45);
        ViewPager pager = topics.getView().findViewById(R.id.viewPager);
        // Idling 600 ms lets the pager build its first two pages before their lists are read.
        Screen.idle(600);
        ListView first = (ListView) pager.getChildAt(0).findViewById(R.id.listview);
        ListView second = (ListView) pager.getChildAt(1).findViewById(R.id.listview);
        until(() -> first.getAdapter() != null && second.getAdapter() != null);
        // The first range holds 18 hymns and the second holds 2, starting with hymn 19.
        assertEquals(18, first.getAdapter().getCount());
        assertEquals(2, second.getAdapter().getCount());
        assertEquals("Hymn 19", text(second.getAdapter().getView(0, null, second), R.id.number));

        // The expand action opens a dialog of ranges; picking entry 1 moves the pager to page 1
        // once the scroll settles.
        menu(main).performIdentifierAction(R.id.action_expand, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        Screen.idle(500);
        assertEquals(1, pager.getCurrentItem());

        // Row 4 of the first range is hymn 5, opened at stanza 1.
        shadowOf(first).performItemClick(4);
        Screen.assertOpensHymn(main, "5", "1");
    }

    @Test
    public void communionShowsSixteenSectionsAndMarksTheFeatureSeen() {
        Fragment communion = open(R.id.nav_communion);
        assertTrue(communion instanceof CommunionFragment);
        TabLayout tabs = communion.getView().findViewById(R.id.tabLayout);
        until(() -> tabs.getTabCount() == 16);
        // Opening the communion screen alone stores NEW_FEATURE_COMMUNION as true.
        assertTrue(main.getSharedPreferences(Config.SETTINGS, 0).getBoolean(Config.NEW_FEATURE_COMMUNION, false));
        ViewPager pager = communion.getView().findViewById(R.id.viewPager);
        for (int i = 0; i < 16; i++) {
            pager.setCurrentItem(i, false);
            Screen.idle(100);
            // The heading for page i comes from the string resource communion_section_ followed by
            // i + 1, so page 0 uses communion_section_1 and page 15 uses communion_section_16; it
            // must be both the tab label and visible text in the pager.
            String heading = main.getResources().getString(main.getResources()
                    .getIdentifier("communion_section_" + (i + 1), "string", main.getPackageName()));
            assertEquals(heading, tabs.getTabAt(i).getText().toString());
            assertTrue(Screen.shows(pager, heading));
        }
    }

    @Test
    public void bookmarksShowEmptyThenPickUpABookmarkAddedInHymnAndRemoveItOnLongPress() {
        Fragment bookmarks = open(R.id.nav_bookmarks);
        assertTrue(bookmarks instanceof BookmarkV2);
        View empty = bookmarks.getView().findViewById(R.id.emptylist);
        // With no bookmarks, the placeholder becomes visible once loading ends.
        until(() -> empty.getVisibility() == View.VISIBLE);

        // Bookmarking hymn 9 in a separate Hymn activity must reach the fragment that is already
        // open, whose list then shows one row and hides the placeholder.
        Hymn hymn = HymnTest.open("9", "0").get();
        menu(hymn).performIdentifierAction(R.id.action_bookmark, 0);
        ListView list = listIn(bookmarks);
        until(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());

        shadowOf(list).performItemClick(0);
        Screen.assertOpensHymn(main, "9", "1");

        // The long press is called on the listener directly, with a null view, and opens a dialog
        // whose first entry removes the bookmark.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        PausedExecutorService background = new PausedExecutorService();
        // The paused executor holds the reload that the removal starts.
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(dialog.getListView()).performItemClick(0);
        // A tap while the reload still runs opens the row that is shown.
        shadowOf(list).performItemClick(0);
        Screen.assertOpensHymn(main, "9", "1");
        // Once the held work runs, the list empties, the placeholder returns and the bookmark
        // table no longer has number 9.
        background.runAll();
        until(() -> list.getAdapter().getCount() == 0 && empty.getVisibility() == View.VISIBLE);
        assertFalse(com.ws.ewehymnal.Config.checkInDataBase(main, Config.BOOKMARK_TABLE_NAME, "number", "9"));
    }

    @Test
    public void screensLeftOrToggledBeforeTheirDelayedLoadsEndCarryOn() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The layout toggle before the hymns have loaded, then each screen left before its
        // delayed work has ended: home in list style, communion and topics within 300 ms, the
        // index while it loads, the topic pages and bookmarks within 500 ms.
        // Frames wait for the clock, so animations do not move it past those delays.
        ShadowChoreographer.setPaused(true);
        menu(main).performIdentifierAction(R.id.action_list_style, 0);
        leaveAtOnce(R.id.nav_communion, R.id.nav_topics, R.id.nav_index);
        Screen.idle(400);
        // Opening topics again, with 100 ms then 400 ms of idling, lets its pages start their
        // delayed work before bookmarks and home are opened at once.
        open(R.id.nav_topics);
        Screen.idle(400);
        leaveAtOnce(R.id.nav_bookmarks, R.id.nav_home);
        Screen.idle(1000);
        // Running tasks can queue more tasks or post delayed work, so the loop idles a second
        // after each batch and stops only when a pass runs nothing.
        while (background.runAll() > 0) {
            Screen.idle(1000);
        }
        // After all of that, home still ends with all 20 hymns.
        assertEquals(20, homeList().getAdapter().getItemCount());
    }

    @Test
    public void drawerOpensSettings() {
        // The settings drawer item starts the Settings activity.
        open(R.id.nav_settings);
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
