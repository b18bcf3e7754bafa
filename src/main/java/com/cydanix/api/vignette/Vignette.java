package com.cydanix.api.vignette;

import com.google.common.base.Strings;
import com.cydanix.api.util.Preconditions;
import com.cydanix.api.vignette.url.VignetteUrl;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class representing vignette. This can be used for generating URL with thumbnail sizes or it can append
 * only width depending on chosen Vignette Mode.
 */

public class Vignette {

    /**
     * Defaults used until size() is called, so an unconfigured Vignette asks for a 150 by 150
     * thumbnail.
     */
    public static final int THUMB_WIDTH = 150;
    public static final int THUMB_HEIGHT = 150;

    private final VignetteUrl vignetteUrl;
    private final String queryParams;

    private VignetteMode mode = VignetteMode.THUMBNAIL;
    private int width = THUMB_WIDTH;
    private int height = THUMB_HEIGHT;

    public Vignette(@NotNull String source) {
        // Factory throws IllegalArgumentException when the source matches none of the standard,
        // static or dev patterns.
        this.vignetteUrl = VignetteUrlFactory.createVignetteUrl(Preconditions.checkNotEmpty(source));
        // Only the query of the source is kept and re-appended by getUrl; the bucket and path
        // constructor has none, so it gets an empty string.
        this.queryParams = HttpUrl.parse(source).query();
    }

    public Vignette(@NotNull String bucket, @NotNull String path) {
        this.vignetteUrl = VignetteUrlFactory.createVignetteUrl(Preconditions.checkNotEmpty(bucket),
                Preconditions.checkNotEmpty(path));
        this.queryParams = "";
    }

    /**
     * Check if provided url is a vignette url
     *
     * @param url the url to check
     * @return true if url is a vignette url, false otherwise
     */
    public static boolean isVignette(@Nullable String url) {
        // Null and empty input return false before any pattern is tried.
        return !Strings.isNullOrEmpty(url) && VignetteUrlMatcher.matches(url);
    }

    /**
     * @see com.cydanix.api.vignette.Vignette.VignetteMode
     *
     * @param mode the Vignette mode
     * @return Vignette properties builder
     */
    public Vignette mode(VignetteMode mode) {
        // Returns this so calls can be chained; mode stays THUMBNAIL if never set.
        this.mode = mode;
        return this;
    }

    /**
     * Sets the image size for given vignette properties
     *
     * @param imageWidth new image width
     * @param imageHeight new image height
     * @return Vignette properties builder
     */
    public Vignette size(int imageWidth, int imageHeight) {
        // Values are not checked; zero or negative sizes go into the URL as they are.
        this.width = imageWidth;
        this.height = imageHeight;
        return this;
    }

    /**
     * Gets the Vignette url.
     *
     * @return url string for given properties
     */
    public String getUrl() {
        // Base URL already ends with a slash, so the mode segment follows directly.
        final StringBuilder sb = new StringBuilder(vignetteUrl.getBaseUrl());

        if (mode == VignetteMode.SCALE_TO_WIDTH) {
            // Scale-to-width ignores height, giving for example "scale-to-width/300".
            sb.append(VignetteMode.SCALE_TO_WIDTH.toString()).append("/").append(width);
        } else {
            // Other modes carry both sizes, for example "zoom-crop/width/200/height/100".
            sb.append(mode.toString()).append("/width/").append(width).append("/height/").append(height);
        }
        if (!Strings.isNullOrEmpty(queryParams)) {
            sb.append("?").append(queryParams);
        }

        return sb.toString();
    }

    public enum VignetteMode {
        THUMBNAIL("thumbnail"),
        THUMBNAIL_DOWN("thumbnail-down"),
        /**
         * Fit image centered at the top of the slot
         */
        TOP_CROP("top-crop"),
        TOP_CROP_DOWN("top-crop-down"),
        /**
         * Keeps image proportions by cropping if necessary
         */
        ZOOM_CROP("zoom-crop"),
        ZOOM_CROP_DOWN("zoom-crop-down"),
        /**
         * Scale the image to fit an aspect ratio to the slot. The slot dimensions will constrain the image,
         * preserve aspect ratio by cropping if necessary.
         */
        FIXED_ASPECT_RATIO("fixed-aspect-ratio"),
        FIXED_ASPECT_RATIO_DOWN("fixed-aspect-ratio-down"),
        /**
         * Scales image to a given width.
         */
        SCALE_TO_WIDTH("scale-to-width");

        private final String mode;

        VignetteMode(String mode) {
            this.mode = mode;
        }

        /**
         * The text value is what appears in the URL path, so renaming it changes generated URLs.
         */
        @Override
        public String toString() {
            return mode;
        }
    }

}
