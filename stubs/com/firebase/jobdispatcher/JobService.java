/*
 * Stand-in for firebase-jobdispatcher's JobService, which no registry serves: a plain Android
 * service that the scheduler host (not rebuilt here) starts and hands jobs to.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /** Starts a job; true while work for it goes on in the background. */
    public abstract boolean onStartJob(JobParameters job);

    /** The host stops a job; true asks for it to be run again. */
    public abstract boolean onStopJob(JobParameters job);

    /** Tells the host that a job's work is done. The stand-in host keeps no jobs. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
