/*
 * Ships a prebuilt SQLite database from the app's assets and runs read queries on one table of it.
 * createDataBase compares the app version saved in shared preferences with the current version. It
 * copies the asset over the file in the databases directory when that file is missing or the
 * version has changed, then records the current version. Each query method opens the file directly
 * at DB_PATH plus DB_NAME, keeps the handle in db and returns a cursor over the table named in the
 * constructor. createDataBase must run before any query so that the file exists.
 */
package com.ws.ewehymnal.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.ws.ewehymnal.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * The table name given by the caller. It is concatenated into each query's SQL, while search
     * values go in as ? arguments.
     */
    private String DB_TABLE;
    /**
     * Serves as the asset name, the file name in the databases directory and the name the parent
     * helper opens.
     */
    private static String DB_NAME = "a.app";

    private String DB_PATH;
    private final Context context;

    /**
     * Holds the handle opened by the most recent query method; the cursor that method returns
     * reads through it.
     */
    private SQLiteDatabase db;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    public DBHelper(Context c, String table) {
        super(c, DB_NAME, null, 1);

        this.context = c;
        this.DB_TABLE = table;

        // From API 17 the data directory comes from ApplicationInfo; older versions build the path
        // from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = c.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + c.getPackageName() + "/databases/";
        }
    }

    /**
     * The schema arrives with the copied file, so nothing is created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void createDataBase() {

        String currentVersion = Config.getCurrentVersion(context);

        sp = context.getSharedPreferences(Config.SETTINGS, Context.MODE_PRIVATE);
        // When no version is stored yet, the current version is the default. So on a first run
        // where the file already exists, the versions match, nothing is copied, and the version is
        // only recorded.
        String configVersion = sp.getString(Config.SYSTEM_APP_VERSION, currentVersion);
        ed = sp.edit();

        boolean dbExist = checkDataBase();

        if (dbExist) {
            if (!configVersion.equals(currentVersion)) {
                // Opening and then closing through the helper ensures the file and its directory
                // exist, and that no helper connection is held while the file is overwritten.
                this.getReadableDatabase();
                this.close();

                try {
                    copyDataBase();
                    ed.putString(Config.SYSTEM_APP_VERSION, currentVersion);
                    ed.apply();

                    Log.e("DBHelper", "Successfully copied database");
                } catch (IOException e) {

                }
            } else {
                ed.putString(Config.SYSTEM_APP_VERSION, currentVersion);
                ed.apply();
            }
        } else {
            // getReadableDatabase creates the databases directory and an empty file, so the
            // FileOutputStream below has somewhere to write; the copy then overwrites that file.
            this.getReadableDatabase();
            try {
                copyDataBase();
                ed.putString(Config.SYSTEM_APP_VERSION, currentVersion);
                ed.apply();

                Log.e("DBHelper", "Successfully copied database");
            } catch (IOException e) {
                // Without this file the next run finds no database and copies the asset again.
                new File(DB_PATH + DB_NAME).delete();
            }
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db){

        super.onOpen(db);

        // With write-ahead logging off, changes go to the single database file rather than a
        // separate log.
        db.disableWriteAheadLogging();
    }

    private boolean checkDataBase() {
        // Only existence is tested; a file with any content counts as present.
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {

        InputStream mInput = context.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;

        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;

        // read returns -1 at end of stream, which ends the loop. The asset is copied in 1024-byte
        // chunks, and the last chunk may be shorter.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }

        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    public Cursor getData() {
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        return db.rawQuery("SELECT * FROM " + DB_TABLE + " ORDER BY number ASC", null);
    }

    public Cursor searchByKeyWord(String key) {

        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // The key is wrapped in % on both sides, so it matches anywhere in content or in number.
        // For example, 3 matches hymns 3, 13 and 30.
        return db.rawQuery("SELECT * FROM " + DB_TABLE + " "
                + "WHERE content "
                + "LIKE ? OR number "
                + "LIKE ?", new String[]{"%" + key + "%", "%" + key + "%"});
    }

    public Cursor getHymnPreview() {

        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // stanza = 1 keeps one row per hymn, giving a list of first stanzas.
        return db.rawQuery("SELECT * FROM " + DB_TABLE + " "
                + "WHERE stanza = 1 "
                + "ORDER BY "
                + "number ASC", null);
    }

    public Cursor getHymn(String number) {
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // Returns every stanza of one hymn, in stanza order.
        return db.rawQuery("SELECT * FROM " + DB_TABLE + " "
                + "WHERE number = ? "
                + "ORDER BY stanza ASC", new String[]{number});
    }

    public Cursor searchHymnNumber(String number) {
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // Prefix match on first stanzas: 12 finds 12, 120, 125 and so on.
        return db.rawQuery("SELECT * FROM " + DB_TABLE + " "
                + "WHERE number LIKE "
                + "? AND stanza = 1", new String[]{number + "%"});
    }

    public Cursor getHymnLimit(String number) {
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // LIMIT 1 after sorting by stanza returns only the lowest-numbered stanza of the hymn.
        return db.rawQuery("SELECT * FROM " + DB_TABLE + " "
                + "WHERE number = ? "
                + "ORDER BY stanza ASC LIMIT 1", new String[]{number});
    }

    public Cursor getKeyword(String keyword) {

        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // ESCAPE '/' lets a caller match a literal % or _ by putting a slash before it in keyword.
        return db.rawQuery("SELECT * FROM " + DB_TABLE + " "
                + "WHERE content"
                + " LIKE ? ESCAPE '/'", new String[]{"%" + keyword + "%"});
    }

    public Cursor getAlphaOld(String alpha) {

        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // Strips 'I: ' from content before matching alpha as a prefix, so a line that begins with
        // that marker is filed under the letter that follows it.
        return db.rawQuery("SELECT * FROM " + DB_TABLE + " "
                + "WHERE stanza = 1 "
                + "AND replace(content, 'I: ', '') LIKE "
                + "? ESCAPE '/' ORDER BY content ASC", new String[]{alpha + "%"});
    }

    public Cursor getAlpha(String c_index) {

        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // Sorts content with 'I: ', single quotes and > removed, so those characters don't affect
        // alphabetical order. The four quotes in the SQL stand for one escaped single quote.
        return db.rawQuery("SELECT * FROM " + DB_TABLE + " "
                + "WHERE c_index = ? ORDER BY "
                + "replace(replace(replace(content, 'I: ', ''), '''', ''), '>', '') ASC", new String[]{c_index});
    }

    public Cursor getHymnRange(String start, String end) {
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // Both ends of the range are inclusive, and only first stanzas are returned.
        return db.rawQuery("SELECT * FROM " + DB_TABLE + " "
                + "WHERE stanza = 1 "
                + "AND number >= ? AND number <= ? ORDER BY number ASC", new String[]{start, end});
    }

    public Cursor update(String query) {
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.rawQuery(query, null);
        // rawQuery only prepares the statement; moving the cursor is what runs the update.
        cursor.moveToFirst();
        return cursor;
    }
}
