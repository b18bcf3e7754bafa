/*
 * Serializable wiki summary: id, title, URL, a description from "desc", an image URL from "image",
 * a WAM score kept as a string from "wam_score", and nested stats. The no-argument constructor
 * passes all nulls to the five-argument one, so wam and stats stay null until they are filled.
 */
package com.cydanix.api.model;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Wiki implements Serializable {

    private String id;
    private String title;
    private String url;
    @SerializedName("desc")
    private String description;
    @SerializedName("image")
    private String imageUrl;
    @SerializedName("wam_score")
    private String wam;
    private WikiStats stats;

    public Wiki() {
        this(null, null, null, null, null);
    }

    public Wiki(final String wikiId,
                final String title,
                final String url,
                final String description,
                final String imageUrl) {
        this.id = wikiId;
        this.title = title;
        this.url = url;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getWam() {
        // Parses the string on every call, e.g. "85.3" gives 85.3. A null wam throws
        // NullPointerException, and a non-numeric string throws NumberFormatException.
        return Double.parseDouble(wam);
    }

    public int getArticlesNumber() {
        // When the stats object is missing, the article, image and video counts all return 0.
        return stats == null ? 0 : stats.getArticles();
    }

    public int getImagesNumber() {
        return stats == null ? 0 : stats.getImages();
    }

    public int getVideosNumber() {
        return stats == null ? 0 : stats.getVideos();
    }

    public boolean hasDescription() {
        // True for any non-null, non-empty description, including one made only of spaces.
        return !Strings.isNullOrEmpty(description);
    }

    /**
     * Counts parsed from the nested "stats" object. Each stays 0 when its key is absent.
     */
    private static class WikiStats implements Serializable {

        private int articles;
        private int images;
        private int videos;

        public int getArticles() {
            return articles;
        }

        public int getImages() {
            return images;
        }

        public int getVideos() {
            return videos;
        }
    }

}
