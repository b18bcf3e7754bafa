/*
 * Builds the home feed list from a merged feed response and passes it through the related-items
 * injector before returning it. If at least as many feed items have a non-empty image URL as the
 * header type needs, the first such items are grouped into one carousel or grid header. That
 * header goes first and the remaining feed items follow it. Otherwise every feed item is kept in
 * order. Fandom items are then spliced in at their own positions, which the two paths read
 * differently.
 */
package com.cydanix.library.ui.homefeed;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.fandom.FeedFandomItem;
import com.cydanix.api.model.homefeed.BaseFeedHeaderItem;
import com.cydanix.api.model.homefeed.BaseFeedItem;
import com.cydanix.api.model.homefeed.FeedFeaturedBigGrid;
import com.cydanix.api.model.homefeed.FeedFeaturedCarousel;
import com.cydanix.api.model.homefeed.FeedFeaturedSmallGrid;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.response.feed.MergedFeedResponse;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FeedFactory {

    private RelatedItemsInjector relatedItemsInjector;

    @Inject
    public FeedFactory(RelatedItemsInjector relatedItemsInjector) {
        this.relatedItemsInjector = relatedItemsInjector;
    }

    public List<BaseFeedItem> create(MergedFeedResponse response, HomeFeedPresenter.HeaderItemType headerItemType) {
        List<BaseFeedItem> itemsList = createFeedItemsList(response, headerItemType);
        return relatedItemsInjector.inject(itemsList);
    }

    private List<BaseFeedItem> createFeedItemsList(MergedFeedResponse response, HomeFeedPresenter.HeaderItemType headerItemType) {
        return hasHeaderItem(response, headerItemType)
                ? createFeedItemList(response, headerItemType)
                : createBasicFeedItemList(response);
    }

    /**
     * True when the number of items with a non-empty image URL reaches the header's item count.
     * For example, a header needing 3 gives true with 5 imaged items and false with 2.
     */
    private boolean hasHeaderItem(MergedFeedResponse response, HomeFeedPresenter.HeaderItemType headerItemType) {
        boolean result = false;
        int countWithImage = 0;
        for (FeedItem feedItem : response.getFeedItems()) {
            if (!Strings.isNullOrEmpty(feedItem.getImageUrl())) {
                countWithImage++;
            }
        }
        if (countWithImage >= headerItemType.getItemCount()) {
            result = true;
        }
        return result;
    }

    private List<BaseFeedItem> createFeedItemList(MergedFeedResponse response, HomeFeedPresenter.HeaderItemType itemType) {
        List<BaseFeedItem> items = new ArrayList<>();
        BaseFeedHeaderItem baseFeedHeaderItem = createHeaderItem(response.getFeedItems(), itemType);
        items.add(baseFeedHeaderItem);
        for (FeedItem item : response.getFeedItems()) {
            // Skips items already shown in the header; contains relies on FeedItem equality.
            if (!baseFeedHeaderItem.getItems().contains(item)) {
                items.add(item);
            }
        }
        for (FeedFandomItem item : response.getFandomItems()) {
            int position = item.getPosition();
            // Positions index the list that already starts with the header, so position 1 lands
            // right after it. Position 0, negatives and values at or past the current size append
            // to the end. Each insertion shifts later items, so every fandom position is applied
            // to the list as earlier insertions left it.
            if (position > 0 && position < items.size()) {
                items.add(position, item);
            } else {
                items.add(item);
            }
        }
        return items;
    }

    private BaseFeedHeaderItem createHeaderItem(List<FeedItem> feedItems, HomeFeedPresenter.HeaderItemType itemType) {
        int itemCount = itemType.getItemCount();
        ImmutableList.Builder<FeedItem> builder = ImmutableList.builder();
        for (FeedItem feedItem : feedItems) {
            // Takes imaged items in feed order until itemCount reaches zero. This method runs only
            // after hasHeaderItem found enough of them, so the header gets exactly the type's
            // count.
            if (itemCount > 0 && !Strings.isNullOrEmpty(feedItem.getImageUrl())) {
                builder.add(feedItem);
                itemCount--;
            }
        }
        ImmutableList<FeedItem> headerItems = builder.build();
        BaseFeedHeaderItem baseFeedHeaderItem;
        switch (itemType) {
            case CAROUSEL:
                baseFeedHeaderItem = new FeedFeaturedCarousel(headerItems);
                break;
            case GRID:
                baseFeedHeaderItem = new FeedFeaturedSmallGrid(headerItems);
                break;
            case BIG_GRID:
                baseFeedHeaderItem = new FeedFeaturedBigGrid(headerItems);
                break;
            default:
                throw new IllegalArgumentException("Unsupported header type");
        }
        return baseFeedHeaderItem;
    }


    private List<BaseFeedItem> createBasicFeedItemList(MergedFeedResponse response) {
        List<BaseFeedItem> items = new ArrayList<>();
        for (FeedItem item : response.getFeedItems()) {
            items.add(item);
        }
        for (FeedFandomItem item : response.getFandomItems()) {
            // Here positions are one-based: position 3 among 5 feed items goes in at index 2.
            // Position 0 and out-of-range values append to the end.
            int position = item.getPosition() - 1;
            if (position >= 0 && position < items.size()) {
                items.add(position, item);
            } else {
                items.add(item);
            }
        }
        return items;
    }


}
