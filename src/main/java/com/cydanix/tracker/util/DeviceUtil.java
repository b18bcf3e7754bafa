/*
 * Static lookups about the installation and the device settings. They give a per-install UUID kept
 * in private SharedPreferences and a fixed app version string. They also give the default locale's
 * country and language and the default time zone, each read fresh on every call so that a settings
 * change shows without a restart.
 */
package com.cydanix.tracker.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * What the services are told about this installation and the device's settings.
 */
public final class DeviceUtil {

    private static final String PREFERENCES_NAME = "device_util";
    private static final String KEY_DEVICE_UUID = "device_uuid";
    /**
     * The version the app reports everywhere else (user agent, error events).
     */
    private static final String APP_VERSION = "2.9";

    private DeviceUtil() {
    }

    /**
     * A random id made on the first call and kept for the life of the installation, so the
     * services can tell devices apart without any hardware id.
     */
    public static synchronized String getDeviceUuid(Context context) {
        // The application context is used so that the same preferences file is reached whichever
        // context the caller passes.
        final SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_DEVICE_UUID, null);
        // The method is synchronized on the class, so two first calls cannot each create and store
        // a different id. apply writes to disk in the background, but the in-memory preferences
        // already hold the value for the next read.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_UUID, uuid).apply();
        }
        return uuid;
    }

    public static String getAppVersion() {
        return APP_VERSION;
    }

    /**
     * ISO country code of the device's locale, e.g. "US"; empty when the locale has none.
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * ISO language code of the device's locale, e.g. "en".
     */
    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Time zone id, e.g. "Europe/Warsaw".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
