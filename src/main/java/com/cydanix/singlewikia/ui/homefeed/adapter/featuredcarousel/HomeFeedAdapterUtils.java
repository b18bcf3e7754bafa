/*
 * Static helpers shared by the carousel and grid adapters that turn a feed item into what they
 * need: a mapping function that builds a click record from a click event, and the text of the
 * content-type label. Both helpers choose a branch by the item's runtime class. Both reject any
 * class they do not list with IllegalArgumentException.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.featuredcarousel;

import android.content.Context;
import android.support.annotation.StringRes;

import com.google.common.base.Strings;
import com.cydanix.api.model.homefeed.FeedDiscussionThread;
import com.cydanix.api.model.homefeed.FeedFandomArticle;
import com.cydanix.api.model.homefeed.FeedImage;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.model.homefeed.FeedPhotoWikiArticle;
import com.cydanix.api.model.homefeed.FeedVideo;
import com.cydanix.api.model.homefeed.FeedWebArticle;
import com.cydanix.api.model.homefeed.FeedWikiArticle;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.library.ui.homefeed.FeedItemType;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import rx.functions.Func1;

public class HomeFeedAdapterUtils {
    /**
     * Private constructor, so the class is never instantiated and only its static helpers are
     * used.
     */
    private HomeFeedAdapterUtils() {
    }

    /**
     * Returns a function for an Rx map step. The click event carries no value, so the item and its
     * adapter position are captured here, and each click yields a new FeedItemClickInfo of type
     * ITEM. The item type is worked out on every call, so an unsupported item fails when it is
     * clicked, not when the function is built.
     */
    public static Func1<Void, FeedItemClickInfo> toFeedItemClickInfo(final FeedItem feedItem, final int position) {
        return new Func1<Void, FeedItemClickInfo>() {
            @Override
            public FeedItemClickInfo call(Void nothing) {
                return new FeedItemClickInfo(getFeedItemType(feedItem), position, feedItem, FeedItemClickInfo.Type.ITEM);
            }
        };
    }

    /**
     * Checks run top to bottom and the first instanceof match wins, so if one model class extends
     * another listed here, reordering the branches changes the result. A null item matches no
     * branch and fails with NullPointerException on getClass in the else branch.
     */
    private static FeedItemType getFeedItemType(FeedItem feedItem) {
        FeedItemType feedItemType;

        if (feedItem instanceof FeedFandomArticle) {
            feedItemType = FeedItemType.FANDOM_ARTICLE;
        } else if (feedItem instanceof FeedWebArticle) {
            feedItemType = FeedItemType.WEB_ARTICLE;
        } else if (feedItem instanceof FeedDiscussionThread) {
            feedItemType = FeedItemType.DISCUSSION_THREAD;
        } else if (feedItem instanceof FeedWikiArticle) {
            feedItemType = FeedItemType.WIKI_ARTICLE;
        } else if (feedItem instanceof FeedPhotoWikiArticle) {
            feedItemType = FeedItemType.PHOTO_WIKI_ARTICLE;
        } else if (feedItem instanceof FeedImage) {
            feedItemType = FeedItemType.WIKI_PHOTO;
        } else if (feedItem instanceof FeedVideo) {
            feedItemType = FeedItemType.WIKI_VIDEO;
        } else {
            throw new IllegalArgumentException("Unsupported feed item type: " + feedItem.getClass().getSimpleName());
        }

        return feedItemType;
    }

    /**
     * Picks the label for each item class: the provider's value when it is non-empty, else the
     * listed string resource. Wiki and photo wiki articles share one label. Web articles get null,
     * so callers must show their attribution instead, as HomeFeedFeaturedView does.
     */
    public static String getContentTypeLabel(Context context, FeedItem feedItem, FeedItemVariablesProvider variablesProvider) {
        String label;

        if (feedItem instanceof FeedFandomArticle) {
            label = getContentTypeFromAbTestOrDefault(context, variablesProvider.getFandomTypeLabel(), R.string.fandom_story);
        } else if (feedItem instanceof FeedWebArticle) {
            //it is the attribution
            label = null;
        } else if (feedItem instanceof FeedDiscussionThread) {
            label = getContentTypeFromAbTestOrDefault(context, variablesProvider.getDiscussionTypeLabel(), R.string.recent_discussion);
        } else if (feedItem instanceof FeedWikiArticle || feedItem instanceof FeedPhotoWikiArticle) {
            label = getContentTypeFromAbTestOrDefault(context, variablesProvider.getRelatedArticleTypeLabel(), R.string.related_article);
        } else if (feedItem instanceof FeedImage) {
            label = getContentTypeFromAbTestOrDefault(context, variablesProvider.getImageTypeLabel(), R.string.popular_photo);
        } else if (feedItem instanceof FeedVideo) {
            label = getContentTypeFromAbTestOrDefault(context, variablesProvider.getVideoTypeLabel(), R.string.trending_video);
        } else {
            throw new IllegalArgumentException("Unsupported feed item type: " + feedItem.getClass().getSimpleName());
        }

        return label;
    }

    private static String getContentTypeFromAbTestOrDefault(
            Context context,
            String labelFromAbTest,
            @StringRes int fallbackResourceId
    ) {
        String contentType;

        // Null and empty provider values both fall back to the resource; for example, an empty
        // fandom label yields the text of R.string.fandom_story.
        if (Strings.isNullOrEmpty(labelFromAbTest)) {
            contentType = context.getString(fallbackResourceId);
        } else {
            contentType = labelFromAbTest;
        }

        return contentType;
    }
}
