/*
 * Serializable community listing parsed by Gson. It holds a name, a hub, a set of vignette images,
 * an install count from "android_installs", a package name from "android_release", and the
 * supported languages. The installed flag is set by callers through setInstalled. Image lookups
 * use the first vignette marked as an Android image.
 */
package com.cydanix.api.model;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommunityItem implements Serializable {

    private String name;
    private String hub;
    @SerializedName("vignetteimage_set")
    private List<VignetteImage> vignetteSet;
    @SerializedName("android_installs")
    private int installs;
    @SerializedName("android_release")
    private String packageName;

    private boolean installed;
    private List<Language> languages;

    public CommunityItem(final String name, final String hub, final String androidRelease, final int installs) {
        this.name = name;
        this.hub = hub;
        this.packageName = androidRelease;
        this.installs = installs;
    }

    private static class Language implements Serializable {

        @SerializedName("language_code")
        private String langCode;

        public String getLangCode() {
            return langCode;
        }
    }

    public String getImageUrl() {
        String result = null;
        // Returns the URL of the first Android image in list order, or null if there is none.
        // vignetteSet must be non-null, or the loop throws NullPointerException.
        for (final VignetteImage image : vignetteSet) {
            if (image.isAndroidImage()) {
                result = image.getUrl();
                break;
            }
        }
        return result;
    }

    public boolean hasImage() {
        boolean result = false;
        // Runs the same scan as getImageUrl, so it is true exactly when getImageUrl would pick an
        // image.
        for (final VignetteImage image : vignetteSet) {
            if (image.isAndroidImage()) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isReleased() {
        // An empty package name means the item is not released. packageName must be non-null.
        return !packageName.isEmpty();
    }

    public void setInstalled(final boolean isInstalled) {
        this.installed = isInstalled;
    }

    public boolean isInstalled() {
        return installed;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getHub() {
        return hub;
    }

    public int getInstalls() {
        return installs;
    }

    public boolean hasLanguage(final String lang) {
        // A null or empty lang matches every item. Otherwise matching is case-insensitive, e.g.
        // "EN" matches a language whose code is "en". languages must be non-null when lang is
        // given.
        boolean result = true;
        if (!Strings.isNullOrEmpty(lang)) {
            result = false;
            for (final Language language : languages) {
                if (lang.equalsIgnoreCase(language.getLangCode())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
