/*
 * Two static entry points that send one caught failure to three places in a fixed order. It goes
 * to logcat at error level, then as a breadcrumb line into the Crashlytics log, then as the
 * throwable itself in a non-fatal report.
 */
package com.cydanix.tracker.logger;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Reports caught, non-fatal failures: to logcat and, as a logged exception with its message, to
 * Crashlytics.
 */
public final class CrashlyticsLogger {

    private static final String TAG = "CrashlyticsLogger";

    private CrashlyticsLogger() {
    }

    public static void log(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
        // Tag and message are joined so the breadcrumb still shows which caller it came from.
        Crashlytics.log(tag + ": " + message);
        Crashlytics.logException(throwable);
    }

    /**
     * The text is a message or the caller's tag; either way it is logged with the throwable.
     */
    public static void log(String text, Throwable throwable) {
        Log.e(TAG, text, throwable);
        Crashlytics.log(text);
        Crashlytics.logException(throwable);
    }
}
