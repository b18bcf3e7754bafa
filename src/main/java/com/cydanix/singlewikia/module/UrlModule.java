/*
 * Represents a configured external link as a drawer entry. setPayload copies the title, URL and
 * bottom-bar placement from the wiki configuration payload, and the getters and performAction read
 * those copies. Opening the module passes the stored URL to a web-view activity. Tracking reports
 * that URL together with the caller's context string.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.utils.IntentUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class UrlModule extends ConfigModule {

    /**
     * Zero is the position value meaning no bottom-bar slot is defined.
     */
    public static final int POSITION_UNDEFINED = 0;

    private String url;
    private boolean isBottomBarModule;
    private int bottomBarPosition;
    private String title;

    @Override
    public ModuleType getType() {
        return ModuleType.URL;
    }

    @Override
    public Drawable getIconDrawable(Context context) {
        // This module has no icon, so callers get null and must show the entry without a drawable.
        return null;
    }

    @Override
    public String getDisplayTitle(Context context) {
        return title;
    }

    @Override
    public void performAction(FragmentActivity activity) {
        IntentUtils.startWebViewActivity(activity, getUrl(), false);
    }

    @Override
    public boolean isDrawerModule() {
        return true;
    }

    @Override
    public String getTrackingName() {
        return "UrlOpened";
    }

    @Override
    public Map<String, String> getTrackingParams(String context) {
        // The capacity of 2 matches the two entries put below, so the map never grows.
        Map<String, String> map = new ArrayMap<>(2);
        map.put("context", context);
        map.put("url", getUrl());
        return map;
    }

    public String getUrl() {
        return url;
    }

    public String getModuleTitle() {
        return title;
    }

    public boolean isBottomBarModule() {
        return isBottomBarModule;
    }

    public int getBottomBarPosition() {
        return bottomBarPosition;
    }

    @Override
    public void setPayload(WikiConfigurationResponse.Payload payload) {
        // The base implementation runs first, so the shared payload handling is done before the
        // link-specific fields are filled in.
        super.setPayload(payload);
        try {
            // The title arrives URL-encoded. For example, "News%20%26%20Events" becomes "News &
            // Events", and a "+" becomes a space. If the decode throws the encoding exception, the
            // raw title is kept instead.
            this.title = URLDecoder.decode(payload.getTitle(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            this.title = payload.getTitle();
        }
        this.url = payload.getUrl();
        this.isBottomBarModule = payload.isBottomBarModule();
        this.bottomBarPosition = payload.getBottomBarPosition();
    }
}
