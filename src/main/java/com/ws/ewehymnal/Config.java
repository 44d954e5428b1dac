/*
 * Holds app-wide constants (server endpoints, preference keys, ad placement names, bookmark table
 * SQL) and static helpers for a bookmark table, plus an integer-to-Roman-numeral converter. The
 * bookmark helpers share one static database field. Each helper opens the epcdb database, runs its
 * statement and closes the handle before returning; the lookup, count and insert paths first
 * create the table if it is missing. addToBookmarkDB chains the count and lookup helpers, then
 * opens the database again to insert.
 */
package com.ws.ewehymnal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

public class Config {
    public static int SPLASH_TIMEOUT = 5000;
    public static int DRAWABLE_BACKGROUND_TOTAL = 5;
    /**
     * Shared by every bookmark helper: each reassigns it from openOrCreateDatabase and closes it
     * before a normal return, so no handle stays open between calls.
     */
    private static SQLiteDatabase db;
    public static String API_BASE_URL = "http://192.168.122.1/EPCG_EH/api";
    /**
     * Static result holders: empty is reset to true at each isBookmarkTableEmpty call, while
     * returnValue keeps whatever the last addToBookmarkDB call set.
     */
    private static boolean empty, returnValue;
    public static String SERVER_LIVE = "http://api.hymnal-backend.example/ewe_hymnal/api";
    /**
     * Built from SERVER_LIVE once during class initialization, so reassigning SERVER_LIVE later
     * changes neither GET_AUDIO nor SEND_ANALYTICS.
     */
    public static String GET_AUDIO = SERVER_LIVE + "/v1/audio/";
    public static String SEND_ANALYTICS = SERVER_LIVE + "/analytics";
    public static String SUPPORT_ME = "http://api.hymnal-backend.example/ewe_hymnal/support.html";
    // ============================= SharedPreference ============================= //
    public static String SETTINGS = "1001";
    public static String THEME_SYSTEM_DEFAULT = "SYSTEM_DEFAULT";
    public static String THEME_LIGHT = "LIGHT";
    public static String THEME_DARK = "DARK";
    /**
     * SETTINGS is both the SharedPreferences file name used by Settings and the prefix of each key
     * here, so APP_THEME is "1001.14" and TEXT_SIZE is "1001.3". Suffixes are unique but out of
     * order, so a new key needs an unused one or it would share a stored value with an existing
     * key.
     */
    public static String APP_THEME = SETTINGS + ".14";
    public static String SYSTEM_APP_VERSION = SETTINGS + ".1";
    public static String UPDATE_COUNTER = SETTINGS + ".2";
    public static String TEXT_SIZE = SETTINGS + ".3";
    public static String FIRST_TIME_USER = SETTINGS + ".4";
    public static String SEEK_POSITION = SETTINGS + ".5";
    public static String MUTE_ADS = SETTINGS + ".6";
    public static String IS_LIST = SETTINGS + ".7";
    public static String UPDATE_NOTIFICATION = SETTINGS + ".8";
    public static String V_45_NAVIGATION_DRAWER_FEATURE = SETTINGS + ".9";
    public static String V_66_NAVIGATION_DRAWER_FEATURE = SETTINGS + ".13";
    public static String NEW_FEATURE_APOSTLE = SETTINGS + ".16";
    public static String NEW_FEATURE_LORDS_PRAYER = SETTINGS + ".17";
    public static String USER_NAME = SETTINGS + ".10";
    public static String NEW_FEATURE_COMMUNION = SETTINGS + ".11";
    public static String TODAY = SETTINGS + ".12";
    public static String RATE_APP_FREQUENCY = SETTINGS + ".15";
    public static String SHOW_AUDIO_BAR = SETTINGS + ".18";
    public static String SHOW_FONT_EDITOR = SETTINGS + ".19";
    public static int DEFAULT_TEXT_SIZE = 20;
    // ------------------------------ End SharedPreference ------------------------------ //
    public static String APP_URL = "http://play.google.com/store/apps/details?id=";
    // ============================= Bookmark ============================= //
    public static boolean REFRESH_BOOKMARK = false;
    // Create bookmark table
    public static String CREATE_BOOKMARK_TABLE = "CREATE TABLE IF NOT EXISTS bookmark(id INTEGER PRIMARY KEY AUTOINCREMENT, number text, content text, date text);";
    /**
     * Database name passed to openOrCreateDatabase by every bookmark helper, so all of them work
     * on the same private database.
     */
    public static String EPC_DB = "epcdb";
    public static String BOOKMARK_TABLE_NAME = "bookmark";
    public static boolean BOOKMARKS_UPDATED = false;
    public static String PARAM = "12101992";
    public static Cursor APP_CURSOR = null;
    // ------------------------------ End Bookmark ------------------------------ //

    public static int SERVICE_UPDATE_TIME = 9 * 60;
    public static String CHANNEL_ID_UPDATE = "1";
    // ============================= Unity Ads ============================= //
    public static String UNITY_GAME_ID = "YOUR_UNITY_GAME_ID";
    public static Boolean UNITY_MODE_TEST_STATUS = false;
    public static String UNITY_PLACEMENT_HOME_BANNER = "hymnal_home_banner";
    public static String UNITY_PLACEMENT_HYMN_BANNER = "hymnal_hymn_banner";
    public static String UNITY_PLACEMENT_HYMN_INTERSTITIAL = "hymnal_hymn_interstitial_new";

    /**
     * Private so the class cannot be instantiated; everything is reached through static members.
     */
    private Config()    {

    }
    /**
     * Inserts a bookmark row unless a row with the same number exists, returning true after an
     * insert; for an existing number it shows a toast and returns false. This check is the only
     * guard against duplicates, since the number column has no UNIQUE constraint. Example: with
     * "12" stored, adding "12" again inserts nothing, while adding "13" stores number, content and
     * date.
     */
    public static boolean addToBookmarkDB(Context context, String num, String content, String date)   {
        boolean DBEmpty = Config.isBookmarkTableEmpty(context);
        // Check whether the item is already bookmarked
        boolean itemExists = Config.checkInDataBase(context, Config.BOOKMARK_TABLE_NAME, "number", num);
        // if DB is not empty and current item exists in DB
        if (!DBEmpty && itemExists) {

            if (!DBEmpty && itemExists) {
                if (context != null) {
                    Toast.makeText(context, "Item already exists", Toast.LENGTH_SHORT).show();
                    returnValue = false;
                }

            }

        } else {    // if DB is empty, or current item not exists in DB
            // Both checks above closed the database, so it is reopened here and the table is
            // created in case it is missing.
            Config.db = context.openOrCreateDatabase(Config.EPC_DB, Context.MODE_PRIVATE, null);
            Config.db.execSQL(CREATE_BOOKMARK_TABLE);
            ContentValues cv = new ContentValues();
            cv.put("number", num);
            cv.put("content", content);
            cv.put("date", date);
            Config.db.insert(Config.BOOKMARK_TABLE_NAME, null, cv);
            Log.e("Bookmark ", "Added");
            Config.db.close();
            returnValue = true;
        }
        return returnValue;
    }
    /**
     * The context argument is not read; the version string is fixed in code.
     */
    public static String getCurrentVersion(Context context) {
        return "1.83.10";
    }

    /**
     * tablename and column are joined into the SQL text, so only fixed names may be passed; value
     * is bound as a parameter. The cursor and the db handle are closed on both paths.
     */
    public static boolean checkInDataBase(Context context, String tablename, String column, String value)    {
        Config.db = context.openOrCreateDatabase(Config.EPC_DB, Context.MODE_PRIVATE, null);
        // Only the bookmark table is created here, whatever tablename holds, so a lookup on
        // bookmark also works on a fresh database.
        Config.db.execSQL(CREATE_BOOKMARK_TABLE);
        String query = "Select * from "+tablename+" where " + column +" = ?";
        Cursor cursor = Config.db.rawQuery(query, new String[] {value});
        if(cursor.getCount() <= 0){
            cursor.close();
            Config.db.close();
            return false;
        }
        cursor.close();
        Config.db.close();
        return true;
    }

    /**
     * Returns true when the bookmark table has no rows, creating it first so a fresh database
     * counts as empty. The count(*) query yields one row whose first column is the row count.
     */
    public static boolean isBookmarkTableEmpty(Context context)   {
        Config.db = context.openOrCreateDatabase(Config.EPC_DB, Context.MODE_PRIVATE, null);
        Config.db.execSQL(CREATE_BOOKMARK_TABLE);
        String countQuery = "SELECT count(*) FROM " + Config.BOOKMARK_TABLE_NAME;
        Cursor cursor = Config.db.rawQuery(countQuery, null);
        // Defaults to empty so a cursor with no first row is treated as an empty table.
        Config.empty = true;
        if (cursor != null && cursor.moveToFirst()) {
            empty = cursor.getInt(0) == 0;
        }
        cursor.close();
        if (!empty) {
            Log.e("EPC DB", "bookmark has items");
        } else {
            Log.e("EPC DB", "No items in bookmark");
        }
        Config.db.close();
        return empty;
    }
    /**
     * Removes every row whose number equals the argument, bound as a parameter; zero matches
     * deletes nothing.
     */
    public static void deleteBookmarkItem(Context context, String number)    {
        String deleteQuery = "DELETE FROM " + Config.BOOKMARK_TABLE_NAME + " WHERE number= ?";
        Config.db = context.openOrCreateDatabase(Config.EPC_DB, Context.MODE_PRIVATE, null);
        Config.db.execSQL(deleteQuery, new Object[] {number});
        Config.db.close();
    }

    /**
     * Builds the numeral greedily from largest to smallest value, including the subtractive pairs
     * CM, CD, XC, XL, IX and IV. Each step takes as many of a symbol as fit and keeps the
     * remainder. Example: 1994 gives M (994 left), CM (94), XC (4) and IV (0), so "MCMXCIV". Zero
     * or any negative number yields "" because every count is then zero or less; values of 4000
     * and above repeat M.
     */
    public static String IntegerToRoman(int number) {

        String result=""; // Empty String

        /* Divide the number into group of thousands, hundreds, tens and ones
            and add the corresponding symbols */

        int thousands = number / 1000;
        for(int i=1; i<=thousands; i++) result += "M";

        // After each remainder the next divisor fits at most once for D and the pairs, and at most
        // three times for C, X and I. For example, number / 900 here is 0 or 1.
        number %= 1000;
        int nineHundreds = number / 900;
        for(int i=1; i<=nineHundreds; i++) result += "CM";

        number %= 900;
        int fiveHundreds = number / 500;
        for(int i=1; i<=fiveHundreds; i++) result += "D";

        number %= 500;
        int fourHundreds = number / 400;
        for(int i=1; i<=fourHundreds; i++) result += "CD";

        number %= 400;
        int hundreds = number / 100;
        for(int i=1; i<=hundreds; i++) result += "C";

        number %= 100;
        int nineties = number / 90;
        for(int i=1; i<=nineties; i++) result += "XC";

        number %= 90;
        int fifties = number / 50;
        for(int i=1; i<=fifties; i++) result += "L";

        number %= 50;
        int forties = number / 40;
        for(int i=1; i<=forties; i++) result += "XL";

        number %= 40;
        int tens = number / 10;
        for(int i=1; i<=tens; i++) result += "X";

        number %= 10;
        int nines = number / 9;
        for(int i=1; i<=nines; i++) result += "IX";

        number %= 9;
        int fives = number / 5;
        for(int i=1; i<=fives; i++) result += "V";

        number %= 5;
        int fours = number / 4;
        for(int i=1; i<=fours; i++) result += "IV";

        number %= 4;
        int ones = number / 1;
        for(int i=1; i<=ones; i++) result += "I";

        return result;
    }

} // end this class
