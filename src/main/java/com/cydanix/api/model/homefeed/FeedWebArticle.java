/*
 * Feed item for an external web article with an optional attribution string. It has no profile
 * data or related articles, and it can report whether the attribution names twitter.
 */
package com.cydanix.api.model.homefeed;

import java.io.Serializable;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FeedWebArticle extends FeedItem implements Serializable {

    /**
     * Attribution comes before title in this signature, unlike the base order. Profile data and
     * related articles are passed as null, so their getters return null.
     */
    public FeedWebArticle(@NotNull String id,
                          @NotNull String url,
                          @Nullable String attribution,
                          @NotNull String title,
                          @Nullable String imageUrl,
                          @NotNull Date modificationDate,
                          @Nullable String description) {
        super(id, url, title, imageUrl, modificationDate, description, null, null);
        this.attribution = attribution;
    }

    private final String attribution;

    public String getAttribution() {
        return attribution;
    }

    private static final String TWITTER_ATTRIBUTION = "twitter";

    /**
     * Matches case-insensitively, so "Twitter" and "TWITTER" both count. A null attribution
     * returns false.
     */
    public boolean isTwitterAttribution() {
        return TWITTER_ATTRIBUTION.equalsIgnoreCase(attribution);
    }
}
