/*
 * Contract for feed item display settings: an abstract line count, two flags and five per-type
 * label strings.
 */
package com.cydanix.singlewikia.ab;

public interface FeedItemVariablesProvider {

    int linesOfAbstract();

    boolean hasContentType();

    boolean hasMetaData();

    String getFandomTypeLabel();

    String getDiscussionTypeLabel();

    String getImageTypeLabel();

    String getVideoTypeLabel();

    String getRelatedArticleTypeLabel();
}
