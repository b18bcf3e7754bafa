/*
 * Declares the item layouts a carousel can ask for; FANDOM_RELATED_ARTICLES is its only value.
 */
package com.cydanix.api.model.homefeed;

/**
 * Tells the carousel holders which item layout to use for a carousel's items.
 */
public enum FeedCarouselType {
    FANDOM_RELATED_ARTICLES
}
