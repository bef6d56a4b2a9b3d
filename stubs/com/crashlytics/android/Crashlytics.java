package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash-report service, which can't be had here: messages go to the
 * log.
 */
public class Crashlytics {
    public static void log(String msg) {
        Log.w("Crashlytics", String.valueOf(msg));
    }
}
