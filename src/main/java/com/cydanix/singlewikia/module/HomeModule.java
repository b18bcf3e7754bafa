/*
 * Module for the home tab. It keeps a copy of the payload's feed list and finds a wiki's feed by
 * site id.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.bottombar.BottomBarLabelProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The home screen's module; its payload names, per wiki, the content id of the wiki's home feed.
 */
public class HomeModule extends ConfigModule {

    /**
     * Empty until setPayload runs, so getFeedDataForSiteId returns null before then.
     */
    private List<WikiConfigurationResponse.FeedData> feedData = new ArrayList<>();

    @Override
    public ModuleType getType() {
        return ModuleType.HOME;
    }

    @Override
    public Drawable getIconDrawable(Context context) {
        // Bundled icon, so getIconDrawable never returns null here.
        return ContextCompat.getDrawable(context, R.drawable.ic_nav_home);
    }

    @Override
    public String getDisplayTitle(Context context) {
        return BottomBarLabelProvider.getTabHomeLabel(context);
    }

    /**
     * Home is the bottom bar's first tab; a tap on the module itself opens nothing more.
     */
    @Override
    public void performAction(FragmentActivity activity) {
        //do nothing
    }

    @Override
    public boolean isDrawerModule() {
        // Shown in the bottom bar, not the drawer.
        return false;
    }

    @Override
    public String getTrackingName() {
        return "HomeOpened";
    }

    @Override
    public Map<String, String> getTrackingParams(String context) {
        // singletonMap is immutable, so callers can't add params to it.
        return Collections.singletonMap("context", context);
    }

    @Override
    public void setPayload(WikiConfigurationResponse.Payload payload) {
        // The feed list is set after the base class has stored the payload.
        super.setPayload(payload);
        // Copied so later changes to the payload's list don't reach it; a null list becomes empty.
        feedData = payload.getFeedData() != null
                ? new ArrayList<>(payload.getFeedData())
                : new ArrayList<WikiConfigurationResponse.FeedData>();
    }

    /**
     * Null when the configuration has no home feed for that wiki.
     */
    @Nullable
    public WikiConfigurationResponse.FeedData getFeedDataForSiteId(int siteId) {
        // Exact match on the integer site id; the first matching entry wins.
        for (WikiConfigurationResponse.FeedData data : feedData) {
            if (data.getSiteId() == siteId) {
                return data;
            }
        }
        return null;
    }
}
