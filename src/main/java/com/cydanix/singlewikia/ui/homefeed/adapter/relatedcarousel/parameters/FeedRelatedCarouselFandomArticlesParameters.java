/*
 * Fixed settings for the related-pages carousel: three dimension resource ids, a string resource
 * id for its title, always-visible tile titles and the wiki article item type.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.parameters;

import com.cydanix.library.ui.homefeed.FeedItemType;
import com.cydanix.library.ui.homefeed.adapter.carousel.FeedCarouselParameters;
import com.cydanix.singlewikia.R;

/**
 * The carousel of a feed item's related wiki articles. Every value is a resource id, not pixels.
 */
public class FeedRelatedCarouselFandomArticlesParameters implements FeedCarouselParameters {
    @Override
    public int getImageSize() {
        return R.dimen.fandom_related_item_image_size;
    }

    @Override
    public int getItemTitleSize() {
        return R.dimen.fandom_related_item_title_size;
    }

    @Override
    public int getCarouselTitleSize() {
        return R.dimen.fandom_related_item_carousel_title_size;
    }

    @Override
    public boolean isItemTitleVisible() {
        // Always true, so every tile shows its title under the title size above.
        return true;
    }

    @Override
    public int getCarouselTitle() {
        // Like the sizes, this is a resource id, and it must be resolved through resources to get
        // the title text.
        return R.string.related_pages;
    }

    /**
     * The tiles are wiki articles, so a tap opens the article in the app.
     */
    @Override
    public FeedItemType getFeedItemType() {
        return FeedItemType.WIKI_ARTICLE;
    }
}
