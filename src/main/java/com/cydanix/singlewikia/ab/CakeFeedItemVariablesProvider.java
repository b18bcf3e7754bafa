/*
 * Supplies feed item display settings from Optimizely variables. An instance initializer reads all
 * eight values once when the object is built, each with a fallback default, and the getters return
 * those cached values. A new instance is needed to pick up changed experiment values.
 */
package com.cydanix.singlewikia.ab;

import com.optimizely.Optimizely;

public class CakeFeedItemVariablesProvider implements FeedItemVariablesProvider {
    private static final String KEY_ABSTRACT_LINES = "FeedItemAbstractLines";
    private static final String KEY_HAS_CONTENT_TYPE = "FeedItemHasContentType";
    private static final String KEY_HAS_METADATA = "FeedItemHasMetadata";
    private static final String KEY_FANDOM_TYPE_LABEL = "FandomTypeLabel";
    private static final String KEY_DISCUSSIONS_TYPE_LABEL = "DiscussionTypeLabel";
    private static final String KEY_IMAGE_TYPE_LABEL = "ImageTypeLabel";
    private static final String KEY_VIDEO_TYPE_LABEL = "VideoTypeLabel";
    private static final String KEY_RELATED_ARTICLE_TYPE_LABEL = "RelatedArticleTypeLabel";


    private final Integer abstractLines;
    private final Boolean hasContentType;
    private final Boolean hasMetaData;
    private final String fandomTypeLabel;
    private final String discussionTypeLabel;
    private final String imageTypeLabel;
    private final String videoTypeLabel;
    private final String relatedArticleTypeLabel;



    {
        // Defaults are 3 lines and true for both flags, the same fixed values
        // CuratedFeedItemVariablesProvider returns.
        abstractLines = Optimizely.integerForKey(KEY_ABSTRACT_LINES, 3).get();
        hasContentType = Optimizely.booleanForKey(KEY_HAS_CONTENT_TYPE, true).get();
        hasMetaData = Optimizely.booleanForKey(KEY_HAS_METADATA, true).get();
        // Each label defaults to an empty string, whereas CuratedFeedItemVariablesProvider returns
        // null for every label, so code reading either provider sees both forms.
        fandomTypeLabel = Optimizely.stringForKey(KEY_FANDOM_TYPE_LABEL, "").get();
        discussionTypeLabel = Optimizely.stringForKey(KEY_DISCUSSIONS_TYPE_LABEL, "").get();
        imageTypeLabel = Optimizely.stringForKey(KEY_IMAGE_TYPE_LABEL, "").get();
        videoTypeLabel = Optimizely.stringForKey(KEY_VIDEO_TYPE_LABEL, "").get();
        relatedArticleTypeLabel = Optimizely.stringForKey(KEY_RELATED_ARTICLE_TYPE_LABEL, "").get();
    }

    @Override
    public int linesOfAbstract() {
        return abstractLines;
    }

    @Override
    public boolean hasContentType() {
        return hasContentType;
    }

    @Override
    public boolean hasMetaData() {
        return hasMetaData;
    }

    /**
     * Like the other getters, the labels are fixed at construction.
     */
    @Override
    public String getFandomTypeLabel() {
        return fandomTypeLabel;
    }

    @Override
    public String getDiscussionTypeLabel() {
        return discussionTypeLabel;
    }

    @Override
    public String getImageTypeLabel() {
        return imageTypeLabel;
    }

    @Override
    public String getVideoTypeLabel() {
        return videoTypeLabel;
    }

    @Override
    public String getRelatedArticleTypeLabel() {
        return relatedArticleTypeLabel;
    }
}
