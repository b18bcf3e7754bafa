/*
 * Stores the ad switch and the ad placement numbers from a wiki configuration in a private
 * preferences file and reads them back with built-in defaults. savePreferences writes every value
 * in one editor and removes those that are absent or out of range, so the getters then fall back
 * to the defaults. Every instance uses the same file, so a value saved through one instance is
 * read through any other.
 */
package com.cydanix.commons.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydanix.api.model.config.WikiConfigurationResponse;

import org.jetbrains.annotations.Nullable;

/**
 * Ad settings that arrive with the wiki configuration, kept in the ads preferences file so they
 * hold until the next configuration is saved.
 */
public class AdPreferences {

    /**
     * These keys live in the file named by AdManager.ADS_PREFERENCES; renaming a key leaves the
     * value stored under the old name unread.
     */
    private static final String KEY_AD_ENABLED = "key_ad_enabled";
    private static final String KEY_FEED_AD_START_POSITION = "key_feed_ad_start_position";
    private static final String KEY_FEED_AD_FREQUENCY = "key_feed_ad_frequency";
    private static final String KEY_THREADS_AD_START_POSITION = "key_threads_ad_start_position";
    private static final String KEY_THREADS_AD_FREQUENCY = "key_threads_ad_frequency";

    /**
     * Used while the configuration gives no value: the first ad in the feed goes at position 2,
     * then one every 5 items; in thread lists at 3, then one every 5 threads.
     */
    private static final int DEFAULT_FEED_AD_START_POSITION = 2;
    private static final int DEFAULT_FEED_AD_FREQUENCY = 5;
    private static final int DEFAULT_THREADS_AD_START_POSITION = 3;
    private static final int DEFAULT_THREADS_AD_FREQUENCY = 5;

    private final SharedPreferences preferences;

    public AdPreferences(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        preferences = context.getSharedPreferences(AdManager.ADS_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A value missing from the configuration removes the stored one, so its default applies again.
     * Ad positions are counted with a modulo by the frequency, so a frequency below 1 counts as
     * missing.
     */
    public void savePreferences(@Nullable WikiConfigurationResponse.Variables variables) {
        // A null variables object leaves every stored value as it was, unlike a single missing
        // value, which removes its key.
        if (variables == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        // The enabled flag is always overwritten and never removed.
        editor.putBoolean(KEY_AD_ENABLED, variables.isAdEnabled());
        putPosition(editor, KEY_FEED_AD_START_POSITION, variables.getFeedAdStartPosition());
        putFrequency(editor, KEY_FEED_AD_FREQUENCY, variables.getFeedAdFrequency());
        putPosition(editor, KEY_THREADS_AD_START_POSITION, variables.getThreadsAdStartPosition());
        putFrequency(editor, KEY_THREADS_AD_FREQUENCY, variables.getThreadsAdFrequency());
        // apply updates the in-memory values at once and writes to disk in the background, so
        // getters see the new values right away.
        editor.apply();
    }

    public boolean isAdEnabled() {
        // Ads count as enabled until a saved configuration has said otherwise.
        return preferences.getBoolean(KEY_AD_ENABLED, true);
    }

    public int getFeedAdStartPosition() {
        return preferences.getInt(KEY_FEED_AD_START_POSITION, DEFAULT_FEED_AD_START_POSITION);
    }

    public int getFeedAdFrequency() {
        return preferences.getInt(KEY_FEED_AD_FREQUENCY, DEFAULT_FEED_AD_FREQUENCY);
    }

    public int getThreadsAdStartPosition() {
        return preferences.getInt(KEY_THREADS_AD_START_POSITION, DEFAULT_THREADS_AD_START_POSITION);
    }

    public int getThreadsAdFrequency() {
        return preferences.getInt(KEY_THREADS_AD_FREQUENCY, DEFAULT_THREADS_AD_FREQUENCY);
    }

    private static void putPosition(SharedPreferences.Editor editor, String key, @Nullable Integer position) {
        // Zero is a valid start position; -1 or null removes the key, so the getter returns the
        // default of 2 or 3 again.
        if (position == null || position < 0) {
            editor.remove(key);
        } else {
            editor.putInt(key, position);
        }
    }

    private static void putFrequency(SharedPreferences.Editor editor, String key, @Nullable Integer frequency) {
        // For example, a frequency of 0 or null removes the key, and the getter then returns the
        // default of 5.
        if (frequency == null || frequency < 1) {
            editor.remove(key);
        } else {
            editor.putInt(key, frequency);
        }
    }
}
