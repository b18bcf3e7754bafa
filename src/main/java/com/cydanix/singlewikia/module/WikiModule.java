/*
 * A module for the articles section that is kept out of the drawer. It supplies the articles icon
 * and tab title from app resources, plus a tracking name whose only parameter is the caller's
 * context. Selecting it triggers no action of its own.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.cydanix.singlewikia.R;

import java.util.Collections;
import java.util.Map;

public class WikiModule extends ConfigModule {

    @Override
    public ModuleType getType() {
        return ModuleType.WIKI;
    }

    @Override
    public Drawable getIconDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_articles_24x);
    }

    @Override
    public String getDisplayTitle(Context context) {
        return context.getString(R.string.navigation_tab_articles);
    }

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
        return "ArticlesOpened";
    }

    @Override
    public Map<String, String> getTrackingParams(String context) {
        // This is a one-entry immutable map, so the context is the only tracking parameter that
        // can ever be sent.
        return Collections.singletonMap("context", context);
    }
}
