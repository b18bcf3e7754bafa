/*
 * Abstract base for settings rows: it holds the title, defaults to a plain row without a switch
 * and leaves the tap action to subclasses.
 */
package com.cydanix.singlewikia.setting;

import android.content.Context;

import com.cydanix.singlewikia.ui.SettingsActivity;

/**
 * One row of the settings list: a title that does something when tapped, and for the rows that
 * {@link #canBeToggled()}, a switch.
 */
public abstract class BaseSetting {

    private final String title;

    public BaseSetting(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Rows that return true also override isToggleEnabled and onToggleClicked; otherwise their
     * switch would always show off and ignore taps.
     */
    public boolean canBeToggled() {
        return false;
    }

    /**
     * The state the switch shows; asked only of rows that can be toggled.
     */
    public boolean isToggleEnabled(Context context) {
        return false;
    }

    /**
     * The user flipped the switch; called only for rows that can be toggled.
     */
    public void onToggleClicked(Context context, boolean enabled) {
        // plain rows have no switch
    }

    /**
     * Runs when the row is tapped; the activity is passed so a row can start screens or show
     * dialogs from it.
     */
    public abstract void performAction(SettingsActivity settingsActivity);
}
