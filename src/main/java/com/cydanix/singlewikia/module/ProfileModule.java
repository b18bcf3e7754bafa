/*
 * Module for the profile entry in the drawer. A tap opens the log-in screen when nobody is logged
 * in; otherwise it opens the user's profile on the forum that ConfigHelper gives for the current
 * wiki's language. It has no bundled icon.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.library.ui.connect.ConnectActivity;
import com.cydanix.login.WikiaAccount;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.profile.ProfileActivity;

import java.util.Collections;
import java.util.Map;

/**
 * Turns on the user's profile features: the drawer entry to the user's own profile (or to the
 * log-in entry when nobody is logged in) and signing out in the settings.
 */
public class ProfileModule extends ConfigModule {

    @Override
    public ModuleType getType() {
        return ModuleType.PROFILE;
    }

    @Override
    public Drawable getIconDrawable(Context context) {
        // No bundled icon, which ApplicationModule allows for.
        return null;
    }

    @Override
    public String getDisplayTitle(Context context) {
        return context.getString(R.string.navigation_profile);
    }

    /**
     * A profile lists the user's posts of the wiki's forum, so it opens only with discussions.
     */
    @Override
    public void performAction(FragmentActivity activity) {
        // Nobody logged in: the connect screen opens whether or not discussions are on.
        final WikiaAccountManager accountManager = WikiaAccountManager.get(activity);
        final ConfigHelper configHelper = new ConfigHelper(activity);
        if (!accountManager.isLoggedIn()) {
            activity.startActivity(new Intent(activity, ConnectActivity.class));
        } else if (configHelper.isDiscussionsModuleEnabled()) {
            // The forum comes from the configured discussions module, matched on the current
            // wiki's language code.
            final WikiConfigurationResponse.ForumPayload forum = configHelper.getDiscussionsModule()
                    .getForumPayloadForLanguageCode(configHelper.getWikiData().getLangCode());
            final WikiaAccount account = accountManager.getAccountForLoggedUser();
            // No forum in that language means nothing opens.
            if (forum != null) {
                activity.startActivity(ProfileActivity.getProfileIntent(activity, forum.getDomain(),
                        account.getUserId(), account.getUsername(), null, forum.getSiteId(), null));
            }
        }
    }

    @Override
    public boolean isDrawerModule() {
        // Shown in the drawer.
        return true;
    }

    @Override
    public String getTrackingName() {
        return "ProfileOpened";
    }

    @Override
    public Map<String, String> getTrackingParams(String context) {
        // singletonMap is immutable, so callers can't add params to it.
        return Collections.singletonMap("context", context);
    }
}
