/*
 * Extends FeedItem with three optional strings for playing a video: its id at the provider, the
 * provider name and a duration label. They are stored as given, with no parsing or defaults, so
 * each getter may return null.
 */
package com.cydanix.api.model.homefeed;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A video of the wiki: the provider and the id there pick the player; the duration is the text of
 * the badge (e.g. "00:03:15").
 */
public class FeedVideo extends FeedItem {

    @Nullable
    private final String videoId;
    @Nullable
    private final String provider;
    @Nullable
    private final String duration;

    public FeedVideo(@NotNull String id,
                     @NotNull String url,
                     @Nullable String title,
                     @Nullable String imageUrl,
                     @NotNull Date modificationDate,
                     @Nullable String description,
                     @Nullable ProfileData profileData,
                     @Nullable List<FeedWikiArticle> relatedWikiArticles,
                     @Nullable String videoId,
                     @Nullable String provider,
                     @Nullable String duration) {
        super(id, url, title, imageUrl, modificationDate, description, profileData, relatedWikiArticles);
        // Nothing is cross-checked here, so a video may have an id without a provider, or a
        // provider without an id.
        this.videoId = videoId;
        this.provider = provider;
        this.duration = duration;
    }

    @Nullable
    public String getVideoId() {
        return videoId;
    }

    @Nullable
    public String getProvider() {
        return provider;
    }

    @Nullable
    public String getDuration() {
        // Text as received; nothing here converts it into a length of time.
        return duration;
    }
}
