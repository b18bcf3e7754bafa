/*
 * A FeedItem subtype with no fields of its own. It has two constructors: one for an article with
 * no related list, and one that passes such a list along to FeedItem.
 */
package com.cydanix.api.model.homefeed;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An article of the wiki, either a feed entry (dated by its last edit) or a related article of
 * another entry.
 */
public class FeedWikiArticle extends FeedItem {

    /**
     * Use this for an article that has no related list of its own, such as an entry inside another
     * item's related list.
     */
    public FeedWikiArticle(@NotNull String id,
                           @NotNull String url,
                           @Nullable String title,
                           @Nullable String imageUrl,
                           @NotNull Date modificationDate,
                           @Nullable String description,
                           @Nullable ProfileData profileData) {
        // Passes null for the related articles; FeedItem decides how null is treated.
        this(id, url, title, imageUrl, modificationDate, description, profileData, null);
    }

    public FeedWikiArticle(@NotNull String id,
                           @NotNull String url,
                           @Nullable String title,
                           @Nullable String imageUrl,
                           @NotNull Date modificationDate,
                           @Nullable String description,
                           @Nullable ProfileData profileData,
                           @Nullable List<FeedWikiArticle> relatedWikiArticles) {
        // All values go straight to FeedItem; this class stores nothing itself.
        super(id, url, title, imageUrl, modificationDate, description, profileData, relatedWikiArticles);
    }
}
