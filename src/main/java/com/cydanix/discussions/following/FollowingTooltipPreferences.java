/*
 * Keeps one boolean flag in its own private preferences file.
 */
package com.cydanix.discussions.following;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydanix.commons.di.qualifier.ForApplication;

import javax.inject.Inject;

/**
 * Remembers whether the user has been shown the tooltip that points at the following tab, so it
 * shows once per install.
 */
public class FollowingTooltipPreferences {

    private static final String PREFERENCES_NAME = "following_tooltip_preferences";
    private static final String KEY_TOOLTIP_SHOWN = "following_tooltip_shown";

    private final SharedPreferences preferences;

    @Inject
    public FollowingTooltipPreferences(@ForApplication Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean shouldShowTooltip() {
        // Defaults to false, so a new install shows the tooltip.
        return !preferences.getBoolean(KEY_TOOLTIP_SHOWN, false);
    }

    public void markTooltipAsShown() {
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // shouldShowTooltip returns false right after.
        preferences.edit().putBoolean(KEY_TOOLTIP_SHOWN, true).apply();
    }
}
