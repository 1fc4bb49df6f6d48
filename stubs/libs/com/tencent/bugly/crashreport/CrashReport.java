/*
 * Stand-in for Bugly crash reporting (com.tencent.bugly:crashreport; the served 2.6.6 jar is empty and
 * the SDK's own crash handler ends the host JVM under Robolectric). Crash reports go to Bugly's
 * service, which can't be had here: this plain stand-in logs each uncaught exception under the app id
 * and hands it on to the handler that was there before. Only the member the app calls.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        if (isDebug) {
            Log.d(TAG, "crash reporting set up for app " + appId);
        }
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof Reporter) {
            ((Reporter) current).appId = appId;
        } else {
            Thread.setDefaultUncaughtExceptionHandler(new Reporter(appId, current));
        }
    }

    private static class Reporter implements Thread.UncaughtExceptionHandler {
        private String appId;
        private final Thread.UncaughtExceptionHandler previous;

        Reporter(String appId, Thread.UncaughtExceptionHandler previous) {
            this.appId = appId;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Log.e(TAG, "crash in " + thread.getName() + " (app " + appId + ")", ex);
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        }
    }
}
