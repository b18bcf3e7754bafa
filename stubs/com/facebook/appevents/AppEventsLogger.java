package com.facebook.appevents;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger: keeps in memory whether the app is active and
 * under which app id; nothing is sent.
 */
public class AppEventsLogger {

    private static String applicationId;
    private static boolean active;

    public static synchronized void activateApp(Context context, String applicationId) {
        AppEventsLogger.applicationId = applicationId;
        active = true;
    }

    public static synchronized void deactivateApp(Context context) {
        active = false;
    }
}
