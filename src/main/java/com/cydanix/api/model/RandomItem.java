/*
 * An immutable value with getters only. Gson maps the reply's keys onto these fields.
 */
package com.cydanix.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One random article: its title and, when it has one, the URL of its thumbnail.
 */
public class RandomItem implements Serializable {

    private final String title;
    /**
     * The JSON key "thumbnail" lands here; it is null when the article has none.
     */
    @SerializedName("thumbnail")
    private final String thumbnailUrl;

    public RandomItem(String title, String thumbnailUrl) {
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
