/*
 * Expands a home-feed list by inserting the related content of a feed item directly after that
 * item. inject hands the list to getFeedItems, which walks it in order and copies each item into
 * an immutable builder. For each FeedItem it asks getRelatedItem what to insert: nothing, the
 * single related article, or a carousel of several.
 */
package com.cydanix.library.ui.homefeed;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.homefeed.BaseFeedItem;
import com.cydanix.api.model.homefeed.FeedCarouselWikiArticle;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.model.homefeed.FeedWikiArticle;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

public class RelatedItemsInjector {

    @Inject
    public RelatedItemsInjector() {
    }

    public List<BaseFeedItem> inject(List<BaseFeedItem> feedItems) {
        return getFeedItems(feedItems);
    }

    private List<BaseFeedItem> getFeedItems(List<? extends BaseFeedItem> items) {
        ImmutableList.Builder<BaseFeedItem> builder = ImmutableList.builder();
        for (BaseFeedItem item : items) {
            builder.add(item);
            BaseFeedItem relatedItem = null;
            if (item instanceof FeedItem) {
                List<FeedWikiArticle> relatedWikiArticles = ((FeedItem) item).getRelatedWikiArticles();
                relatedItem = getRelatedItem(relatedWikiArticles);
            }

            // The related item is dropped if an equal item already appears anywhere in the
            // original input, so an article already in the feed is not added a second time. The
            // check uses equals and scans the whole input for each item.
            if (relatedItem != null && !items.contains(relatedItem)) {
                builder.add(relatedItem);
            }
        }
        return builder.build();
    }

    @Nullable
    private BaseFeedItem getRelatedItem(@Nullable List<FeedWikiArticle> relatedWikiArticles) {
        // A null or empty list inserts nothing. Two or more articles become one
        // FeedCarouselWikiArticle, and exactly one article is inserted as is.
        if (relatedWikiArticles == null || relatedWikiArticles.isEmpty()) {
            return null;
        }
        else if (relatedWikiArticles.size() > 1) {
            return new FeedCarouselWikiArticle(relatedWikiArticles);
        }
        return relatedWikiArticles.get(0);
    }
}
