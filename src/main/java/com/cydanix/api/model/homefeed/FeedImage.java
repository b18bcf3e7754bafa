/*
 * Extends FeedItem with an image's pixel size and a list of related articles. The constructor
 * turns that list into an immutable copy that is never null. Because of this, hasRelatedArticles
 * and getFirstRelatedArticle can work on it without null checks.
 */
package com.cydanix.api.model.homefeed;

import com.google.common.collect.ImmutableList;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A photo of the wiki with its size in pixels (0 when unknown) and the articles it appears in.
 */
public class FeedImage extends FeedItem {

    @NotNull
    private final List<RelatedArticle> relatedArticles;
    /**
     * Width and height are kept exactly as passed in; the constructor does not check their range.
     */
    private final int imageWidth;
    private final int imageHeight;

    public FeedImage(@NotNull String id,
                     @NotNull String url,
                     @Nullable String title,
                     @Nullable String imageUrl,
                     @NotNull Date modificationDate,
                     @Nullable String description,
                     @Nullable ProfileData profileData,
                     @Nullable List<FeedWikiArticle> relatedWikiArticles,
                     @Nullable List<RelatedArticle> relatedArticles,
                     int imageWidth,
                     int imageHeight) {
        super(id, url, title, imageUrl, modificationDate, description, profileData, relatedWikiArticles);
        // Copied, so the caller's list cannot change the image later; null means none.
        this.relatedArticles = relatedArticles == null
                ? ImmutableList.<RelatedArticle>of()
                : ImmutableList.copyOf(relatedArticles);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @NotNull
    public List<RelatedArticle> getRelatedArticles() {
        // Returns the immutable copy itself, so callers cannot add or remove entries through it.
        return relatedArticles;
    }

    public boolean hasRelatedArticles() {
        // False both when null and when an empty list was passed, because the constructor turned
        // null into an empty list.
        return !relatedArticles.isEmpty();
    }

    /**
     * Only to be called when hasRelatedArticles() is true.
     */
    @NotNull
    public RelatedArticle getFirstRelatedArticle() {
        // On an empty list, ImmutableList.get(0) throws IndexOutOfBoundsException.
        return relatedArticles.get(0);
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
