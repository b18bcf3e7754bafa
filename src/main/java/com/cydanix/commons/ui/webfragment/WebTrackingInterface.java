/*
 * Meant to be added to a WebView as a JavaScript interface. Pages call trackEvent with an event
 * name and a JSON string, which parseParams turns into a string map before the event goes to
 * EventTracker. WebView calls the annotated method off the main thread.
 */
package com.cydanix.commons.ui.webfragment;

import android.webkit.JavascriptInterface;

import com.cydanix.tracker.EventTracker;
import com.cydanix.tracker.logger.CrashlyticsLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Lets the pages in a {@link WebFragment} send tracking events, as
 * window.MobileTracking.trackEvent(name, paramsJson), to the app's trackers.
 */
class WebTrackingInterface {

    private static final String TAG = WebTrackingInterface.class.getSimpleName();

    /**
     * @param paramsJson a JSON object of string values; empty or null for no parameters
     */
    @JavascriptInterface
    public void trackEvent(String eventName, String paramsJson) {
        // Events without a name are dropped and never reach the tracker.
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        EventTracker.get().onEvent(eventName, parseParams(paramsJson));
    }

    private static Map<String, String> parseParams(String paramsJson) {
        final Map<String, String> params = new HashMap<>();
        if (paramsJson == null || paramsJson.isEmpty()) {
            return params;
        }
        try {
            final JSONObject json = new JSONObject(paramsJson);
            // For example, {"a":"x","n":3} gives a=x and n=3, because optString turns the number
            // into its text.
            final Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                params.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            // A page that sends broken JSON still gets its event, without parameters.
            CrashlyticsLogger.log(TAG, "Cannot parse tracking parameters", e);
        }
        // After a parse failure this map is still empty. Only the JSONObject constructor throws,
        // and it fails before any put.
        return params;
    }
}
