/*
 * Fixed feed item settings with no experiment lookup: three abstract lines, true for content type
 * and metadata, and null for all five type labels. These match the defaults of
 * CakeFeedItemVariablesProvider except that labels are null rather than empty.
 */
package com.cydanix.singlewikia.ab;

public class CuratedFeedItemVariablesProvider implements FeedItemVariablesProvider {

    @Override
    public int linesOfAbstract() {
        return 3;
    }

    @Override
    public boolean hasContentType() {
        return true;
    }

    @Override
    public boolean hasMetaData() {
        return true;
    }

    @Override
    public String getFandomTypeLabel() {
        return null;
    }

    @Override
    public String getDiscussionTypeLabel() {
        return null;
    }

    @Override
    public String getImageTypeLabel() {
        return null;
    }

    @Override
    public String getVideoTypeLabel() {
        return null;
    }

    @Override
    public String getRelatedArticleTypeLabel() {
        return null;
    }
}
