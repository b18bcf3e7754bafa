/*
 * Logs tracker events to logcat at debug level. isLogEnabled mirrors the tracker's verbose mode.
 * logJsonEvent logs whenever it is called, without checking that mode itself.
 */
package com.cydanix.tracker;

import android.util.Log;

import com.cydanix.tracker.event.AbsWikiaEvent;

/**
 * Prints each event as the JSON that will be queued, while WikiaTracker runs in verbose mode.
 */
public final class DebugTrackerLogger {

    private static final String TAG = "WikiaTrackerEvent";

    private DebugTrackerLogger() {
    }

    public static boolean isLogEnabled() {
        return WikiaTracker.isVerboseMode();
    }

    public static void logJsonEvent(AbsWikiaEvent event) {
        // Serializes the event on every call.
        Log.d(TAG, event.toJson());
    }
}
