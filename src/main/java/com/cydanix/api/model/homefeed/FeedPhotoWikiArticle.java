/*
 * Feed item for a wiki article with a photo, and it must have profile data. Its related-article
 * list is always an empty list, never null.
 */
package com.cydanix.api.model.homefeed;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FeedPhotoWikiArticle extends FeedItem implements Serializable {

    public FeedPhotoWikiArticle(@NotNull String id,
                                @NotNull String url,
                                @NotNull String title,
                                @Nullable String imageUrl,
                                @NotNull Date modificationDate,
                                @NotNull String description,
                                @NotNull ProfileData profileData) {
        // Guava's checkNotNull throws NullPointerException for null profile data before the base
        // constructor stores it. Collections.emptyList() makes getRelatedWikiArticles return an
        // empty list rather than null.
        super(id, url, title, imageUrl, modificationDate, description, Preconditions.checkNotNull(profileData), Collections.emptyList());
    }
}
