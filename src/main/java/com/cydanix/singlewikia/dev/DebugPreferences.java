/*
 * Reads and writes one boolean in the app's default shared preferences. When nothing is stored, it
 * falls back to the mode WikiaApi reports.
 */
package com.cydanix.singlewikia.dev;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cydanix.api.WikiaApi;

/**
 * Developer choices, kept in the default preferences and applied when the app starts: the
 * developer screen's "clear preferences" resets them with the rest.
 */
public class DebugPreferences {

    /**
     * The key lives in the default preferences file, which other code shares, so clearing that
     * file removes this value as well.
     */
    private static final String KEY_SERVICE_PRODUCTION_MODE = "debug_service_production_mode";

    private final SharedPreferences preferences;

    public DebugPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Whether a developer switched the services to production; until switched, and again after the
     * preferences are cleared, the mode that the services run in, so the switch shows it.
     */
    public boolean isServiceInProductionMode() {
        // getBoolean returns the stored value if the key exists, else the fallback; WikiaApi.get()
        // is consulted on every call, so the fallback follows the services' current mode.
        return preferences.getBoolean(KEY_SERVICE_PRODUCTION_MODE, WikiaApi.get().isServiceInProductionMode());
    }

    public void setServiceProductionMode(boolean isProductionMode) {
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // a read straight after sees the new value.
        preferences.edit().putBoolean(KEY_SERVICE_PRODUCTION_MODE, isProductionMode).apply();
    }
}
