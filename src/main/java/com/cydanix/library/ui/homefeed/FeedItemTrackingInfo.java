/*
 * Narrow view of a tapped item, which FeedItemClickInfo implements for the trackers.
 */
package com.cydanix.library.ui.homefeed;

/**
 * What the trackers are told of a tapped feed item: its kind and its position in the feed.
 */
public interface FeedItemTrackingInfo {

    FeedItemType getFeedItemType();

    int getPosition();
}
