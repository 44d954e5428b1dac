/*
 * Checks the store listing for a newer version of the app and raises an update notification when
 * one is found. onStartJob launches VersionChecker. Its doInBackground fetches the store page with
 * Jsoup and keeps the text found in the latestVersion field. onPostExecute then compares that
 * value with the installed version, consults the user's notification preference and calls mNotify.
 * The sp and ed fields are shared between the task callbacks and the service, and every run ends
 * by writing formattedDate under Config.TODAY.
 */
package com.ws.ewehymnal.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.R;

import java.io.IOException;

import org.jsoup.Jsoup;

/**
 * Job entry points: onStartJob starts a VersionChecker in the background and returns false, so the
 * job counts as finished at once and is never rescheduled.
 */
public class JobSchedulerService extends JobService {
    /**
     * Finishes the job passed as the message object, with no reschedule requested.
     */
    private Handler mJobHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            jobFinished((JobParameters) msg.obj, false);
            return true;
        }
    });

    private String gBookId, gBookName, gBookChapter, gBookVerse;
    private String gContent, gQuote;
    String formattedDate, latestVersion;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e(getResources().getString(R.string.app_name), "Ewe Hymnal Job service started");
        new VersionChecker().execute();
        return false;
    }

    /**
     * Builds a high-priority notification whose tap opens a chooser for this package's store
     * details URI. The fixed id 1 means a later call replaces an earlier notification rather than
     * stacking a second one.
     */
    private void mNotify(String title) {
        Log.e(getResources().getString(R.string.app_name), "Sending notification");

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "M_CH_ID")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(title)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setSound(soundUri)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        Intent i = Intent.createChooser(i1, "Choose App");
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(contentIntent);
        int mId = 1;

        // From Android O onward a notification must name a channel to be shown. The update channel
        // is created here (re-creating one with the same id is allowed), and its id replaces the
        // "M_CH_ID" given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = Config.CHANNEL_ID_UPDATE;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getResources().getString(R.string.updates_notification),
                    NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription(getResources().getString(R.string.updates_notification_expanded));

            mNotificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId(CHANNEL_ID);
        }

        mNotificationManager.notify(mId, mBuilder.build());
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false tells the dispatcher not to retry the job if it is stopped early.
        return false;
    }

    public class VersionChecker extends AsyncTask<String, String, String> {
        private String newVersion;

        @Override
        protected String doInBackground(String... params) {
            try {
                String url1 = Config.APP_URL + getPackageName();
                StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(threadPolicy);
                // Selects the div whose own text contains "Current Version" and takes the text of
                // its next sibling element. An empty selection yields an empty string rather than
                // null.
                newVersion = Jsoup.connect(url1).get().select("div:containsOwn(Current Version)").next().text();
                latestVersion = newVersion;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            Log.e("Store version", String.valueOf(latestVersion));
            String currentVersion = Config.getCurrentVersion(getApplicationContext());
            // A notification needs four things: a fetched value, one that differs from
            // Config.getCurrentVersion by exact string comparison ("1.2" and "1.2.0" count as
            // different), one that is not the literal text "null", and the UPDATE_NOTIFICATION
            // preference, which defaults to true.
            if (latestVersion != null) {
                if (!currentVersion.equals(latestVersion)) {
                    if(!latestVersion.equals("null")) {
                        sp = getSharedPreferences(Config.SETTINGS, Context.MODE_PRIVATE);
                        boolean notify = sp.getBoolean(Config.UPDATE_NOTIFICATION, true);
                        if (notify) {
                            mNotify(getResources().getString(R.string.new_update_available));
                        }
                    }
                }
            }

            // sp is only assigned inside the notification branch, so it is loaded here when that
            // branch did not run.
            if (sp == null) {
                sp = getSharedPreferences(Config.SETTINGS, Context.MODE_PRIVATE);
            }
            ed = sp.edit();
            ed.putString(Config.TODAY, formattedDate);
            ed.apply();
        }

    }

}
