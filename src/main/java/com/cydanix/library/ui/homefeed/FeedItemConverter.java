/*
 * Turns feed items into adapter items in two passes. The first pass places ads at the indexes the
 * ad strategy marks, and the second places article and invite-friends modules at the indexes the
 * variables provider gives. The second pass counts indexes in the list the first pass produced, so
 * inserted ads shift where modules land. In both passes a carousel keeps its slot with the extra
 * item right after it, while any other item moves behind the extra item.
 */
package com.cydanix.library.ui.homefeed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.homefeed.BaseFeedItem;
import com.cydanix.api.model.homefeed.FeedCarousel;
import com.cydanix.library.ui.homefeed.adapter.FeedAdItem;
import com.cydanix.library.ui.homefeed.adapter.FeedModuleItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FeedItemConverter {

    private final AdStrategy feedAdStrategy;

    private final FeedVariablesProvider feedVariablesProvider;

    public FeedItemConverter(@NotNull AdStrategy feedAdStrategy, FeedVariablesProvider feedVariablesProvider) {
        this.feedAdStrategy = Preconditions.checkNotNull(feedAdStrategy);
        // Unlike the ad strategy, the provider is stored without a null check.
        this.feedVariablesProvider = feedVariablesProvider;
    }

    public List<AdapterItem> convert(List<BaseFeedItem> feedItems) {
        List<AdapterItem> feedWithAd = insertAd(feedItems);
        return insertModules(feedWithAd);
    }

    private List<AdapterItem> insertModules(List<AdapterItem> feedItems) {
        final ImmutableList.Builder<AdapterItem> builder = ImmutableList.builder();
        for (int i = 0; i < feedItems.size(); i++) {
            final AdapterItem adapterItem = feedItems.get(i);
            // The article position is checked first, so when both positions are equal only the
            // article module is inserted. Positions past the last index never match, so no module
            // is added for them.
            if (i == feedVariablesProvider.getViewArticlesItemPosition()) {
                insertArticleModuleItem(builder, adapterItem);
            } else if (i == feedVariablesProvider.getViewInviteFriendsFeedItemPosition()) {
                insertInviteFriendsModuleItem(builder, adapterItem);
            } else {
                builder.add(adapterItem);
            }

        }
        return builder.build();
    }

    private void insertInviteFriendsModuleItem(ImmutableList.Builder<AdapterItem> builder, AdapterItem adapterItem) {
        if (adapterItem instanceof FeedCarousel) {
            builder.add(adapterItem);
            builder.add(new FeedModuleItem(FeedModuleItem.Type.INVITE_FRIENDS));
        } else {
            builder.add(new FeedModuleItem(FeedModuleItem.Type.INVITE_FRIENDS));
            builder.add(adapterItem);
        }
    }

    private void insertArticleModuleItem(ImmutableList.Builder<AdapterItem> builder, AdapterItem adapterItem) {
        if (adapterItem instanceof FeedCarousel) {
            builder.add(adapterItem);
            builder.add(new FeedModuleItem(FeedModuleItem.Type.ARTICLE));
        } else {
            builder.add(new FeedModuleItem(FeedModuleItem.Type.ARTICLE));
            builder.add(adapterItem);
        }
    }

    private List<AdapterItem> insertAd(List<BaseFeedItem> feedItems) {
        int adIndex = 0;
        ImmutableList.Builder<AdapterItem> builder = ImmutableList.builder();
        for (int i = 0; i < feedItems.size(); i++) {
            BaseFeedItem feedItem = feedItems.get(i);
            // The index checked is the item's index in the input list, so earlier ads do not shift
            // later ad positions.
            boolean shouldAdBeInsertedHere = feedAdStrategy.isAdPosition(i);
            if (!shouldAdBeInsertedHere) {
                builder.add(feedItem);
            } else {
                insertAd(adIndex, builder, feedItem);
                // adIndex numbers ads in insertion order from 0; for example, ad positions 2 and 7
                // give ads 0 and 1.
                adIndex++;
            }
        }
        return builder.build();
    }

    private void insertAd(int adIndex, ImmutableList.Builder<AdapterItem> builder, BaseFeedItem feedItem) {
        if (feedItem instanceof FeedCarousel) {
            builder.add(feedItem);
            builder.add(new FeedAdItem(adIndex));
        } else {
            builder.add(new FeedAdItem(adIndex));
            builder.add(feedItem);
        }
    }

}
