/*
 * Wraps a list of wiki articles in a FeedCarousel whose layout type is fixed.
 */
package com.cydanix.api.model.homefeed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The related wiki articles of one feed item, shown as a carousel after it; its items use the
 * related-articles layout.
 */
public class FeedCarouselWikiArticle extends FeedCarousel {

    /**
     * The list is handed to FeedCarousel as it is, with no checks here.
     */
    public FeedCarouselWikiArticle(@NotNull List<FeedWikiArticle> feedItems) {
        super(feedItems);
    }

    @Override
    public FeedCarouselType getFeedCarouselType() {
        // This is a constant, so every instance of this class reports the same layout.
        return FeedCarouselType.FANDOM_RELATED_ARTICLES;
    }
}
