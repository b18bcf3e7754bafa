/*
 * Configuration module for the communities entry. It appears in the navigation drawer with the
 * communities icon and label. When selected, it opens CommunityActivity with the current wiki's
 * language code, and it reports a "CommunitiesOpened" tracking event keyed by the given category.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.community.CommunityActivity;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.drawer.DrawerLabelProvider;

import java.util.Collections;
import java.util.Map;

public class CommunityModule extends ConfigModule {


    @Override
    public ModuleType getType() {
        return ModuleType.COMMUNITY;
    }

    @Override
    public Drawable getIconDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_nav_communities);
    }

    @Override
    public String getDisplayTitle(Context context) {
        return DrawerLabelProvider.getCommunityModuleLabel(context);
    }

    @Override
    public void performAction(FragmentActivity activity) {
        Intent intent = new Intent(activity, CommunityActivity.class);
        // With SINGLE_TOP, an existing CommunityActivity at the top of the task is reused instead
        // of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The language code is read from stored WikiPreferences each time the action runs, so it
        // follows the currently selected wiki.
        intent.putExtra("langCode", getLangCode(activity));
        activity.startActivity(intent);
    }

    @Override
    public boolean isDrawerModule() {
        return true;
    }

    private String getLangCode(Context context) {
        WikiPreferences preferences = new WikiPreferences(context);
        WikiData wikiData = preferences.getWikiData();
        return wikiData.getLangCode();
    }

    @Override
    public String getTrackingName() {
        return "CommunitiesOpened";
    }

    @Override
    public Map<String, String> getTrackingParams(String category) {
        // The result is a one-entry immutable map, for example "context" mapped to "drawer" when
        // the category is "drawer".
        return Collections.singletonMap("context", category);
    }
}
