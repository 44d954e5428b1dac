/*
 * Stand-in for firebase-jobdispatcher's JobParameters, which no registry serves: the job that the
 * scheduler host hands to a JobService. The app only passes it on.
 */
package com.firebase.jobdispatcher;

public interface JobParameters {
}
