/*
 * Extends FeedItem with two optional thread fields, a creation date and a category, which are set
 * in the constructor and read through getters. All the shared item data stays in FeedItem. The
 * category getter turns a missing value into an empty string, so callers never get null for it.
 */
package com.cydanix.api.model.homefeed;

import com.google.common.base.Strings;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A discussion thread of the wiki; its url is the thread's link, from which replies take the
 * thread id.
 */
public class FeedDiscussionThread extends FeedItem {

    @Nullable
    private final Date creationDate;
    @Nullable
    private final String category;

    public FeedDiscussionThread(@NotNull String id,
                                @NotNull String url,
                                @Nullable String title,
                                @Nullable String imageUrl,
                                @NotNull Date modificationDate,
                                @Nullable String description,
                                @Nullable ProfileData profileData,
                                @Nullable List<FeedWikiArticle> relatedWikiArticles,
                                @Nullable Date creationDate,
                                @Nullable String category) {
        // Every shared value goes to FeedItem; only the two thread-specific fields are kept here.
        super(id, url, title, imageUrl, modificationDate, description, profileData, relatedWikiArticles);
        this.creationDate = creationDate;
        this.category = category;
    }

    /**
     * Null when the thread came without one; the modification date stands in then.
     */
    @Nullable
    public Date getCreationDate() {
        // Returned as stored, so callers must handle null themselves.
        return creationDate;
    }

    /**
     * Never null, since the holder looks the category up inside its label text.
     */
    @NotNull
    public String getCategory() {
        // Guava's nullToEmpty maps null to an empty string, so callers cannot tell a missing
        // category from an empty one.
        return Strings.nullToEmpty(category);
    }
}
