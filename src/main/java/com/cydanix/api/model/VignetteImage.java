/*
 * Filled by Gson with url and type; callers pick the image meant for this platform through
 * isAndroidImage.
 */
package com.cydanix.api.model;

import java.io.Serializable;

/**
 * One image of a community; each is made for one platform, named by its type.
 */
public class VignetteImage implements Serializable {

    private static final String TYPE_ANDROID = "android";

    private String url;
    private String type;

    public String getUrl() {
        return url;
    }

    /**
     * The type is matched without case, so "Android" counts too.
     */
    public boolean isAndroidImage() {
        // The constant is on the left, so a null type gives false instead of throwing.
        return TYPE_ANDROID.equalsIgnoreCase(type);
    }
}
