package com.comscore.analytics;

import android.content.Context;

/**
 * Stand-in for comScore's analytics entry point: keeps in memory whether the app is in the
 * foreground; nothing is sent.
 */
public final class comScore {

    private static Context appContext;
    private static boolean inForeground;

    private comScore() {
    }

    public static synchronized void setAppContext(Context context) {
        appContext = context;
    }

    public static synchronized void onEnterForeground() {
        inForeground = true;
    }

    public static synchronized void onExitForeground() {
        inForeground = false;
    }
}
