/*
 * A FeedItem subtype that adds no state of its own; only its type sets a fandom story apart from
 * the other item kinds.
 */
package com.cydanix.api.model.homefeed;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A story of the fandom site about the wiki's topic, dated by its publication.
 */
public class FeedFandomArticle extends FeedItem {

    public FeedFandomArticle(@NotNull String id,
                             @NotNull String url,
                             @Nullable String title,
                             @Nullable String imageUrl,
                             @NotNull Date modificationDate,
                             @Nullable String description,
                             @Nullable ProfileData profileData,
                             @Nullable List<FeedWikiArticle> relatedWikiArticles) {
        // Every argument is forwarded unchanged to FeedItem, which holds all of this item's data.
        super(id, url, title, imageUrl, modificationDate, description, profileData, relatedWikiArticles);
    }
}
