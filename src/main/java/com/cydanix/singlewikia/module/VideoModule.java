/*
 * A module kept out of the drawer that opens the wiki's video listing. On each tap, performAction
 * reads the saved wiki data from preferences and starts the home activity with a videos intent
 * built from it. The icon and title come from fixed app resources, and tracking sends only the
 * caller's context.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import java.util.Collections;
import java.util.Map;

public class VideoModule extends ConfigModule {

    @Override
    public ModuleType getType() {
        return ModuleType.VIDEO;
    }

    @Override
    public Drawable getIconDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_video_24x);
    }

    @Override
    public String getDisplayTitle(Context context) {
        return context.getString(R.string.videos_header);
    }

    @Override
    public void performAction(FragmentActivity activity) {
        // The wiki data is read again on every tap, so the intent carries whichever wiki is saved
        // at that moment.
        WikiData wikiData = new WikiPreferences(activity).getWikiData();
        activity.startActivity(HomeWikiActivity.getVideosIntent(activity.getBaseContext(), wikiData));
    }

    @Override
    public boolean isDrawerModule() {
        return false;
    }

    @Override
    public String getTrackingName() {
        return "VideosOpened";
    }

    @Override
    public Map<String, String> getTrackingParams(String context) {
        // The map is immutable and holds a single entry, so callers cannot add tracking parameters
        // to it.
        return Collections.singletonMap("context", context);
    }
}
