/*
 * Lists the kinds of feed items, each paired with the fixed string that getTrackingType returns
 * for it.
 */
package com.cydanix.library.ui.homefeed;

public enum FeedItemType {

    FANDOM_ARTICLE("fandom"),
    WEB_ARTICLE("attribution"),
    DISCUSSION_THREAD("discussion"),
    WIKI_ARTICLE("wiki"),
    PHOTO_WIKI_ARTICLE("photo-wiki"),
    WIKI_PHOTO("photo"),
    WIKI_VIDEO("video");

    private final String trackingType;

    FeedItemType(String trackingType) {
        this.trackingType = trackingType;
    }

    public String getTrackingType() {
        return trackingType;
    }
}
