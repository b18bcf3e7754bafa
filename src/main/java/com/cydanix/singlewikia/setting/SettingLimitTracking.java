/*
 * Toggle row whose switch state is read from and written through EventTrackerHelper.
 */
package com.cydanix.singlewikia.setting;

import android.content.Context;

import com.cydanix.singlewikia.ui.SettingsActivity;
import com.cydanix.singlewikia.util.EventTrackerHelper;

/**
 * Settings row whose switch limits tracking: on, the trackers that may be limited stop at once and
 * stay off at the next start; off, they are registered again.
 */
public class SettingLimitTracking extends BaseSetting {

    public SettingLimitTracking(String title) {
        super(title);
    }

    @Override
    public boolean canBeToggled() {
        // Marks the row as having a switch, so isToggleEnabled and onToggleClicked are used for
        // it.
        return true;
    }

    @Override
    public boolean isToggleEnabled(Context context) {
        // Read anew each time the switch is shown, so it always reflects the current flag.
        return EventTrackerHelper.isTrackingLimited(context);
    }

    @Override
    public void onToggleClicked(Context context, boolean enabled) {
        // Hands the switch state to EventTrackerHelper; true means tracking is limited.
        EventTrackerHelper.setTrackingLimited(context, enabled);
    }

    @Override
    public void performAction(SettingsActivity settingsActivity) {
        // the switch does it
    }
}
