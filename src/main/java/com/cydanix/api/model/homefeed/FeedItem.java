/*
 * Common base for home-feed entries with an id, url, modification date and optional text, image,
 * profile and related wiki articles. The constructor runs the id and url through
 * Preconditions.checkNotEmpty and rejects a null date, then stores the rest as given. Identity for
 * adapters and collections rests only on id and url, so entries with the same pair count as the
 * same item whatever their other fields.
 */
package com.cydanix.api.model.homefeed;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.util.Preconditions;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class FeedItem implements AdapterItem, BaseFeedItem {

    protected @NotNull final String id;
    protected @NotNull final String url;
    protected @Nullable final String title;
    protected @Nullable final String imageUrl;
    protected @NotNull final Date modificationDate;
    protected @Nullable final String description;
    protected @Nullable final ProfileData profileData;

    /**
     * Not final, unlike the other fields; it holds whatever list the constructor received,
     * including null.
     */
    @Nullable
    private List<FeedWikiArticle> relatedWikiArticles;

    /**
     * Id and url go through the project's checkNotEmpty before anything is stored. Guava's
     * checkNotNull throws NullPointerException for a null date.
     */
    public FeedItem(@NotNull String id,
                    @NotNull String url,
                    @Nullable String title,
                    @Nullable String imageUrl,
                    @NotNull Date modificationDate,
                    @Nullable String description,
                    @Nullable ProfileData profileData,
                    @Nullable List<FeedWikiArticle> relatedWikiArticles) {
        this.id = Preconditions.checkNotEmpty(id);
        this.url = Preconditions.checkNotEmpty(url);
        this.title = title;
        this.imageUrl = imageUrl;
        this.modificationDate = com.google.common.base.Preconditions.checkNotNull(modificationDate);
        this.description = description;
        this.profileData = profileData;
        this.relatedWikiArticles = relatedWikiArticles;
    }

    @NotNull
    public String getId() {
        return id;
    }

    /**
     * Derived from the id only, so two items with the same id share an adapter id even if their
     * urls differ.
     */
    @Override
    public int getAdapterId() {
        return id.hashCode();
    }

    @NotNull
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    @NotNull
    public Date getModificationDate() {
        return modificationDate;
    }

    @Nullable
    public ProfileData getProfileData() {
        return profileData;
    }

    @Nullable
    public List<FeedWikiArticle> getRelatedWikiArticles() {
        return relatedWikiArticles;
    }

    /**
     * Uses instanceof, so objects of different FeedItem subclasses with the same id and url are
     * equal. Title, date and other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeedItem)) return false;
        FeedItem feedItem = (FeedItem) o;
        return Objects.equal(id, feedItem.id) && Objects.equal(url, feedItem.url);
    }

    /**
     * Hashes exactly the id and url that equals compares, so equal items always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(id, url);
    }

}
