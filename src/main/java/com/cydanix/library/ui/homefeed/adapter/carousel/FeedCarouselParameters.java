/*
 * Per-carousel settings that a carousel reads to lay itself out and to label the taps it reports.
 */
package com.cydanix.library.ui.homefeed.adapter.carousel;

import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;

import com.cydanix.library.ui.homefeed.FeedItemType;

/**
 * The look of one kind of related-items carousel: resource ids of its sizes and title, whether
 * its tiles show titles, and the item type its taps report.
 */
public interface FeedCarouselParameters {

    /**
     * The dimen getters return resource ids, not pixels, so callers resolve them through
     * Resources.
     */
    @DimenRes
    int getImageSize();

    @DimenRes
    int getItemTitleSize();

    @DimenRes
    int getCarouselTitleSize();

    boolean isItemTitleVisible();

    @StringRes
    int getCarouselTitle();

    FeedItemType getFeedItemType();
}
