/*
 * Caches the last geoip answer in a private preferences file, one string per field plus the time
 * it was written. saveGeoIp writes all four values in one edit. hasFreshData and getGeoIp both key
 * off the saved-at timestamp, so stored fields without it count as no data at all.
 */
package com.cydanix.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydanix.api.model.GeoIp;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

/**
 * The country that the geoip service last found for the device. It is asked again once the stored
 * answer is older than a week, since the device may have travelled.
 */
public class CountryPreferences {

    private static final String PREFERENCES_NAME = "country_preferences";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_CONTINENT_CODE = "continent_code";
    private static final String KEY_SAVED_AT = "saved_at";
    /**
     * Seven days in milliseconds, 604800000; an age equal to it already counts as stale.
     */
    private static final long FRESHNESS_MILLIS = TimeUnit.DAYS.toMillis(7);

    private final SharedPreferences preferences;

    public CountryPreferences(Context context) {
        // The application context is used so that holding this object does not keep an activity
        // alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void saveGeoIp(GeoIp geoIp) {
        // The timestamp goes into the same edit as the fields. apply updates the in-memory values
        // at once and writes to disk in the background.
        preferences.edit()
                .putString(KEY_COUNTRY, geoIp.getCountry())
                .putString(KEY_COUNTRY_CODE, geoIp.getCountryCode())
                .putString(KEY_CONTINENT_CODE, geoIp.getContinentCode())
                .putLong(KEY_SAVED_AT, System.currentTimeMillis())
                .apply();
    }

    /**
     * True when a country was stored less than a week ago.
     */
    public boolean hasFreshData() {
        if (!preferences.contains(KEY_SAVED_AT)) {
            return false;
        }
        final long age = System.currentTimeMillis() - preferences.getLong(KEY_SAVED_AT, 0L);
        // A negative age means the clock was set back before the save time, and that is treated as
        // stale rather than fresh.
        return age >= 0 && age < FRESHNESS_MILLIS;
    }

    /**
     * The stored country, however old; null when none was ever stored.
     */
    @Nullable
    public GeoIp getGeoIp() {
        if (!preferences.contains(KEY_SAVED_AT)) {
            return null;
        }
        return new GeoIp(preferences.getString(KEY_COUNTRY, null),
                preferences.getString(KEY_COUNTRY_CODE, null),
                preferences.getString(KEY_CONTINENT_CODE, null));
    }

    /**
     * The stored ISO country code, lowercase (e.g. "jp"); null when none was stored.
     */
    @Nullable
    public String getCountryCode() {
        return preferences.getString(KEY_COUNTRY_CODE, null);
    }
}
