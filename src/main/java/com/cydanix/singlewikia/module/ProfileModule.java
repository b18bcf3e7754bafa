package com.cydanix.singlewikia.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.cydanix.singlewikia.R;

import java.util.Collections;
import java.util.Map;

/**
 * Turns on the user's profile features (the profile screens and signing out in the settings); it
 * has no navigation entry of its own.
 */
public class ProfileModule extends ConfigModule {

    @Override
    public ModuleType getType() {
        return ModuleType.PROFILE;
    }

    @Override
    public Drawable getIconDrawable(Context context) {
        return null;
    }

    @Override
    public String getDisplayTitle(Context context) {
        return context.getString(R.string.navigation_profile);
    }

    /**
     * The profile screens open from the posts and avatars that show a user, not from this module.
     */
    @Override
    public void performAction(FragmentActivity activity) {
        //do nothing
    }

    @Override
    public boolean isDrawerModule() {
        return false;
    }

    @Override
    public String getTrackingName() {
        return "ProfileOpened";
    }

    @Override
    public Map<String, String> getTrackingParams(String context) {
        return Collections.singletonMap("context", context);
    }
}
