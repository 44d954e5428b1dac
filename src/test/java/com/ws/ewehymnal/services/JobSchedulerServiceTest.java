package com.ws.ewehymnal.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.firebase.jobdispatcher.JobParameters;
import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import server.HymnalServer;

@RunWith(RobolectricTestRunner.class)
public class JobSchedulerServiceTest {

    private final String appUrl = Config.APP_URL;
    private HymnalServer server;
    private JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().get();

    @After
    public void stop() {
        Config.APP_URL = appUrl;
        if (server != null) {
            server.stop();
        }
    }

    private List<Notification> check(String published) throws Exception {
        server = new HymnalServer(0, new File("."), published);
        server.start();
        Config.APP_URL = "http://127.0.0.1:" + server.getPort() + "/store/apps/details?id=";
        JobSchedulerService.VersionChecker checker = service.new VersionChecker();
        checker.execute();
        Screen.until(() -> checker.getStatus() == android.os.AsyncTask.Status.FINISHED);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void startJobReturnsFalse() {
        assertFalse(service.onStartJob(new JobParameters() {
        }));
    }

    @Test
    public void aNewerPublishedVersionPostsOneUpdateNotice() throws Exception {
        List<Notification> posted = check("1.84.0");
        assertEquals(1, posted.size());
        assertEquals(service.getString(R.string.new_update_available),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void theSameVersionPostsNothing() throws Exception {
        assertTrue(check("1.83.10").isEmpty());
    }

    @Test
    public void noticesTurnedOffPostNothing() throws Exception {
        service.getSharedPreferences(Config.SETTINGS, 0).edit().putBoolean(Config.UPDATE_NOTIFICATION, false).apply();
        assertTrue(check("1.84.0").isEmpty());
    }
}
