/*
 * Persists a beacon id in a private preferences file and passes it to the EventTracker singleton.
 * storeBeaconId saves and forwards a new id. setBeaconIdIfExists reads the saved id back so a
 * tracker in a later process can be given it again.
 */
package com.cydanix.singlewikia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;
import com.cydanix.tracker.EventTracker;

/**
 * Keeps the beacon id that an install referrer or an invite link brought, and hands it to the
 * trackers, so every event tells where the install came from.
 */
public final class BeaconIdUtils {

    private static final String SHARED_PREFS_NAME = "beacon_id";
    private static final String KEY_BEACON_ID = "beacon_id";

    private BeaconIdUtils() {
    }

    /**
     * An empty id is ignored, so a later link without one keeps the stored id.
     */
    public static void storeBeaconId(Context context, String beaconId) {
        if (!Strings.isNullOrEmpty(beaconId)) {
            // apply writes in the background. The tracker gets the id at once, without waiting for
            // the write.
            getPreferences(context).edit().putString(KEY_BEACON_ID, beaconId).apply();
            EventTracker.get().setBeaconId(beaconId);
        }
    }

    public static void setBeaconIdIfExists(Context context) {
        // Null when nothing has been stored yet; a null or empty value leaves the tracker
        // unchanged.
        String beaconId = getPreferences(context).getString(KEY_BEACON_ID, null);
        if (!Strings.isNullOrEmpty(beaconId)) {
            EventTracker.get().setBeaconId(beaconId);
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }
}
