package com.quantcast.measurement.service;

import android.app.Activity;

/**
 * Stand-in for Quantcast's QuantcastClient: keeps in memory how many activities are started and
 * with which key and labels; nothing is sent.
 */
public final class QuantcastClient {

    private static String apiKey;
    private static String[] labels;
    private static int activeActivities;

    private QuantcastClient() {
    }

    /**
     * Activity and userIdentifier are ignored here, while Quantcast's client measures a session
     * for them.
     */
    public static synchronized void activityStart(Activity activity, String apiKey, String userIdentifier,
                                                  String[] labels) {
        QuantcastClient.apiKey = apiKey;
        QuantcastClient.labels = labels;
        activeActivities++;
    }

    public static synchronized void activityStop() {
        if (activeActivities > 0) {
            activeActivities--;
        }
    }
}
