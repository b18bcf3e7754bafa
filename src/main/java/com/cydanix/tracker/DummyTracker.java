/*
 * Writes each event name, then one line per parameter, to Android's info log instead of sending
 * anything.
 */
package com.cydanix.tracker;

import android.util.Log;

import java.util.Map;

public class DummyTracker extends Trackable {

    private static final String TAG = "DummyTracker";

    @Override
    public void onEvent(String event, Map<String, String> params) {

        Log.i(TAG, "[Dummy] Event: " + event);
        // params must be non-null; an empty map logs only the event line.
        for (String key : params.keySet()) {
            Log.i(TAG, "[Dummy] |- " + key + ": " + params.get(key));
        }
    }

    @Override
    public boolean canBeLimited() {
        return false;
    }

}
