/*
 * Filled by Gson: "video_id" maps onto videoId and provider keeps its own key. A missing key reads
 * as null.
 */
package com.cydanix.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The video behind a curated video item: its id at the provider and the provider's name (e.g.
 * "youtube"), from which the player is chosen.
 */
public class VideoInfo implements Serializable {

    @SerializedName("video_id")
    private String videoId;
    private String provider;

    public String getVideoId() {
        return videoId;
    }

    public String getProvider() {
        return provider;
    }
}
