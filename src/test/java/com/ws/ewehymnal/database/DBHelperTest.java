/*
 * Tests DBHelper.createDataBase, which puts the bundled hymn database into the app's databases
 * folder as a.app, along with two of its queries. The tests check that the copy is skipped when
 * the saved SYSTEM_APP_VERSION matches the current version, that it is made again when the two
 * differ, and that a first copy that failed is made on a later run.
 */
package com.ws.ewehymnal.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.ws.ewehymnal.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void theDatabaseIsCopiedAgainOnlyWhenTheAppVersionChanged() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DBHelper helper = new DBHelper(app, "hymns");
        helper.createDataBase();
        File file = new File(app.getApplicationInfo().dataDir + "/databases/a.app");
        long size = file.length();
        SharedPreferences sp = app.getSharedPreferences(Config.SETTINGS, 0);

        // Truncating the file to zero bytes shows whether the next call copies: with the stored
        // version equal to the current one, the file stays empty.
        new FileOutputStream(file).close();
        helper.createDataBase();
        assertEquals(0, file.length());

        // Storing a different version forces a copy. The file returns to its first size, the
        // stored version becomes the current one, and the preview query returns 20 hymns.
        sp.edit().putString(Config.SYSTEM_APP_VERSION, "1.0").commit();
        helper.createDataBase();
        assertEquals(size, file.length());
        assertEquals(Config.getCurrentVersion(app), sp.getString(Config.SYSTEM_APP_VERSION, ""));
        Cursor hymns = helper.getHymnPreview();
        assertEquals(20, hymns.getCount());
        hymns.close();
    }

    @Test
    public void aFirstCopyThatFailsIsMadeAgainOnTheNextRun() {
        Context app = RuntimeEnvironment.getApplication();
        // This context returns the system's asset manager, which lacks the app's database asset,
        // so this first createDataBase cannot copy it.
        Context noAssets = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        new DBHelper(noAssets, "hymns").createDataBase();
        // The test expects the failed run to leave nothing behind that would stop this helper, on
        // the real context, from copying and returning 20 hymns.
        DBHelper helper = new DBHelper(app, "hymns");
        helper.createDataBase();
        Cursor hymns = helper.getHymnPreview();
        assertEquals(20, hymns.getCount());
        hymns.close();
    }

    @Test
    public void updateRunsTheStatementItIsGiven() {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication(), "hymns");
        helper.createDataBase();
        // update returns a cursor, which is closed straight away; the new total_stanzas of 9 is
        // then read back for hymn 2 through getHymnLimit.
        helper.update("UPDATE hymns SET total_stanzas = 9 WHERE number = 2").close();
        Cursor hymn = helper.getHymnLimit("2");
        hymn.moveToFirst();
        assertEquals(9, hymn.getInt(hymn.getColumnIndex("total_stanzas")));
        hymn.close();
    }
}
