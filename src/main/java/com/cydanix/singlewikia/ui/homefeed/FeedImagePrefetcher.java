/*
 * Starts loading an image URL ahead of display, for the feed.
 */
package com.cydanix.singlewikia.ui.homefeed;

public interface FeedImagePrefetcher {
    void prefetch(String imageUrl);
}
