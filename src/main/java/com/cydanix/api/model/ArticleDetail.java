/*
 * Detail record for one article, filled by Gson. JSON "abstract" becomes the description, "ns" the
 * namespace, and a nested "original_dimensions" object the image size. The constructor is private,
 * so outside code cannot build instances with it. The getters supply fallbacks: an empty
 * description instead of null, and an 80 by 80 size when the dimensions object is missing.
 */
package com.cydanix.api.model;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

public class ArticleDetail {

    private final int id;
    private final String title;
    @SerializedName("thumbnail")
    private final String imageUrl;
    private String url;
    @SerializedName("ns")
    private int namespace;
    @SerializedName("abstract")
    private String description;
    private String type;
    private int commentsCount;
    @SerializedName("original_dimensions")
    private OriginalDimensions originalDimensions;

    private ArticleDetail(final int id, final String title, final String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getNamespace() {
        return namespace;
    }

    public String getDescription() {
        return Strings.nullToEmpty(description);
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        // The fallback applies only when the whole dimensions object is absent. If the object is
        // present but has no width, the int field stays 0, so this returns 0, not 80.
        return originalDimensions == null ? DEFAULT_WIDTH : originalDimensions.getWidth();
    }

    public int getHeight() {
        return originalDimensions == null ? DEFAULT_HEIGHT : originalDimensions.getHeight();
    }

    public String getUrl() {
        return url;
    }

    private static final int DEFAULT_WIDTH = 80;
    private static final int DEFAULT_HEIGHT = 80;

    /**
     * Holds the parsed original image size. Each field stays 0 when its key is absent.
     */
    private class OriginalDimensions {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
