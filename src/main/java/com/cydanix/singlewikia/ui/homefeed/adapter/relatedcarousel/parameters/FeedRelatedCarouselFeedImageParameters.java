/*
 * Holds the fixed settings for the feed-image related carousel. Each getter returns a resource ID,
 * not a size or text; the carousel and its cells turn these IDs into pixels or strings themselves.
 * Titles on the cells are always shown, and clicks are reported as PHOTO_WIKI_ARTICLE.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.parameters;

import com.cydanix.library.ui.homefeed.FeedItemType;
import com.cydanix.library.ui.homefeed.adapter.carousel.FeedCarouselParameters;
import com.cydanix.singlewikia.R;

public class FeedRelatedCarouselFeedImageParameters implements FeedCarouselParameters {
    @Override
    public int getImageSize() {
        return R.dimen.fandom_image_related_item_image_size;
    }

    @Override
    public int getItemTitleSize() {
        return R.dimen.fandom_image_related_item_title_size;
    }

    @Override
    public int getCarouselTitleSize() {
        return R.dimen.fandom_related_item_carousel_title_size;
    }

    @Override
    public boolean isItemTitleVisible() {
        return true;
    }

    @Override
    public int getCarouselTitle() {
        return R.string.also_interesting;
    }

    @Override
    public FeedItemType getFeedItemType() {
        return FeedItemType.PHOTO_WIKI_ARTICLE;
    }
}
