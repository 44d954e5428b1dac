/*
 * Tests two parts of Config under Robolectric: the integer to Roman numeral conversion, and the
 * bookmark table helpers, which work on the app's database through the Robolectric application
 * context.
 */
package com.ws.ewehymnal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void romanNumeralsUseTheSubtractiveForms() {
        // The cases cover each subtractive pair; for example, 1994 becomes M + CM + XC + IV. An
        // input of 0 gives an empty string.
        assertEquals("IV", Config.IntegerToRoman(4));
        assertEquals("IX", Config.IntegerToRoman(9));
        assertEquals("XIV", Config.IntegerToRoman(14));
        assertEquals("XLIX", Config.IntegerToRoman(49));
        assertEquals("MCMXCIV", Config.IntegerToRoman(1994));
        assertEquals("", Config.IntegerToRoman(0));
    }

    @Test
    public void aHymnIsBookmarkedOnceAndRemovedByNumber() {
        Context app = RuntimeEnvironment.getApplication();
        // The test expects the table to be empty at the start. A second add of the same number
        // returns false and shows the duplicate toast, and deleting by number empties the table
        // again.
        assertTrue(Config.isBookmarkTableEmpty(app));
        assertTrue(Config.addToBookmarkDB(app, "4", "text", "2026-12-18 10:00"));
        assertFalse(Config.addToBookmarkDB(app, "4", "text", "2026-12-18 10:01"));
        assertEquals("Item already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(Config.isBookmarkTableEmpty(app));
        Config.deleteBookmarkItem(app, "4");
        assertFalse(Config.checkInDataBase(app, Config.BOOKMARK_TABLE_NAME, "number", "4"));
        assertTrue(Config.isBookmarkTableEmpty(app));
    }
}
