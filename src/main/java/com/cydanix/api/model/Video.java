/*
 * A read-only model filled by Gson; its fields have no setters. The keys embed_url and thumbnail
 * map onto embedUrl and imageUrl, every value stays text, and an absent key gives null.
 */
package com.cydanix.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A wiki video as the video list sends it; the embed URL picks the player, the timestamp is the
 * upload time as text and the duration is the text shown on the badge (e.g. "03:15").
 */
public class Video implements Serializable {

    private String title;
    @SerializedName("embed_url")
    private String embedUrl;
    @SerializedName("thumbnail")
    private String imageUrl;
    /**
     * Kept as display text and never parsed into a number.
     */
    private String duration;
    private String timestamp;
    private String author;

    public String getTitle() {
        return title;
    }

    public String getEmbedUrl() {
        return embedUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getAuthor() {
        return author;
    }
}
