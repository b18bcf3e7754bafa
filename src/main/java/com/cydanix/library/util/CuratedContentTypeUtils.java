/*
 * Maps a curated item's type to the badge drawable drawn on its grid cell.
 */
package com.cydanix.library.util;

import android.support.annotation.DrawableRes;

import com.cydanix.api.model.CuratedContentType;
import com.cydanix.library.R;

/**
 * The badge that a curated content cell shows for the kind of item it opens.
 */
public final class CuratedContentTypeUtils {

    private CuratedContentTypeUtils() {
    }

    @DrawableRes
    public static int getDrawableId(CuratedContentType type) {
        // BLOG, ARTICLE and any type not listed share the article badge, so an added enum value
        // still gets an icon; a null type throws from the switch.
        switch (type) {
            case CATEGORY:
                return R.drawable.ic_category_category;
            case SECTION:
                return R.drawable.ic_category_section;
            case VIDEO:
                return R.drawable.ic_category_video;
            case WEB:
                return R.drawable.ic_category_web;
            case BLOG:
            case ARTICLE:
            default:
                return R.drawable.ic_category_article;
        }
    }
}
