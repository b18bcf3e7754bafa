/*
 * Keeps a single shared medium sans-serif Typeface, created lazily on first request.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces shared by all views, created once.
 */
public final class FontManager {

    private static final String MEDIUM_FAMILY = "sans-serif-medium";

    private static Typeface mediumTypeface;

    private FontManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one Typeface. The context parameter
     * is not used.
     */
    public static synchronized Typeface getMediumTypeface(Context context) {
        if (mediumTypeface == null) {
            mediumTypeface = Typeface.create(MEDIUM_FAMILY, Typeface.NORMAL);
        }
        return mediumTypeface;
    }
}
