/*
 * Hosts the settings list fragment under a toolbar with a navigation button, loads no ads and
 * reports a fixed tracking name.
 */
package com.cydanix.singlewikia.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cydanix.commons.ui.BaseToolbarActivity;

/**
 * The settings screen: the toolbar with a back arrow over the settings list. The settings act on
 * this activity when tapped (see {@link com.cydanix.singlewikia.setting.BaseSetting}).
 */
public class SettingsActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNavigationButton();

        // After recreation the fragment manager restores the list itself.
        if (savedInstanceState == null) {
            addFragment(SettingsFragment.newInstance(), SettingsFragment.TAG);
        }
    }

    @Override
    protected void initAdLoad() {
        // no ads
    }

    @Override
    public String getTrackingName() {
        // A fixed string, so renaming the class leaves the tracked name unchanged.
        return "SettingsActivity";
    }
}
