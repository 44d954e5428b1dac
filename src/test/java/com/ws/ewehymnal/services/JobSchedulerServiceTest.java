/*
 * Runs the update-check job of JobSchedulerService against a local HymnalServer that publishes a
 * chosen version, and returns the notifications it posts. startJob points the static
 * Config.APP_URL at that server, holds the job's AsyncTask in a paused executor, runs it, and then
 * drains the main looper so the result is handled. After each test, stop puts the URL back and
 * shuts the server down.
 */
package com.ws.ewehymnal.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.firebase.jobdispatcher.JobParameters;
import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

import server.HymnalServer;

@RunWith(RobolectricTestRunner.class)
public class JobSchedulerServiceTest {

    /**
     * Kept so stop can restore the static URL that startJob overwrites, which would otherwise
     * carry into later tests.
     */
    private final String appUrl = Config.APP_URL;
    private HymnalServer server;
    /**
     * Created with the test instance, so each test gets its own service.
     */
    private JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().get();

    @After
    public void stop() {
        Config.APP_URL = appUrl;
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the job the way the scheduler host does, against a store page that publishes this version. */
    private List<Notification> startJob(String published) throws Exception {
        // Port 0 is passed and the real port is read back with getPort to build the URL.
        server = new HymnalServer(0, new File("."), published);
        server.start();
        Config.APP_URL = "http://127.0.0.1:" + server.getPort() + "/store/apps/details?id=";
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // onStartJob must return false and queue exactly one task, which runAll then runs and
        // counts.
        assertFalse(service.onStartJob(new JobParameters() {
        }));
        assertEquals("the job starts one version check", 1, background.runAll());
        // Idling the main looper runs the work the finished task posted there, such as posting the
        // notice.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aNewerPublishedVersionPostsOneUpdateNotice() throws Exception {
        List<Notification> posted = startJob("1.84.0");
        assertEquals(1, posted.size());
        assertEquals(service.getString(R.string.new_update_available),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void theSameVersionPostsNothing() throws Exception {
        // Publishing 1.83.10 is expected to post no notice.
        assertTrue(startJob("1.83.10").isEmpty());
    }

    @Test
    public void noticesTurnedOffPostNothing() throws Exception {
        // With UPDATE_NOTIFICATION set to false, even the newer 1.84.0 posts nothing.
        service.getSharedPreferences(Config.SETTINGS, 0).edit().putBoolean(Config.UPDATE_NOTIFICATION, false).apply();
        assertTrue(startJob("1.84.0").isEmpty());
    }
}
