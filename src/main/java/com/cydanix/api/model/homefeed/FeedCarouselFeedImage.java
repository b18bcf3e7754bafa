/*
 * Carousel whose type is always FANDOM_RELATED_ARTICLES. It has no state beyond the base item
 * list.
 */
package com.cydanix.api.model.homefeed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FeedCarouselFeedImage extends FeedCarousel {

    public FeedCarouselFeedImage(@NotNull List<? extends FeedItem> feedItems) {
        super(feedItems);
    }

    @Override
    public FeedCarouselType getFeedCarouselType() {
        return FeedCarouselType.FANDOM_RELATED_ARTICLES;
    }
}
