package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk: keeps its settings in memory.
 */
public final class FacebookSdk {

    private static String applicationId;
    private static boolean debugEnabled;
    private static boolean initialized;

    private FacebookSdk() {
    }

    public static synchronized void setApplicationId(String id) {
        applicationId = id;
    }

    public static synchronized void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Ignores the context; the SDK reads settings such as the app id from the manifest.
     */
    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }
}
