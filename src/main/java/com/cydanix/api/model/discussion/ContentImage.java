/*
 * Represents one image attached to post content by its URL and pixel size. It is built either
 * directly or from the first ImageDTO of a list, and its identity rests on the URL alone.
 */
package com.cydanix.api.model.discussion;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;
import com.cydanix.api.util.Preconditions;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ContentImage implements Serializable {

    /**
     * Gson reads and writes this field under the JSON key url.
     */
    @SerializedName("url")
    @NotNull
    private final String imageUrl;

    private final int width;

    private final int height;

    // position always defaults to 0
    private final int position;

    public ContentImage(@NotNull String imageUrl, int width, int height) {
        this.imageUrl = Preconditions.checkNotEmpty(imageUrl);
        this.width = width;
        this.height = height;
        position = 0;
    }

    @NotNull
    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Nullable
    public static ContentImage transformStatic(@Nullable List<ImageDTO> contentImages) {
        ImageDTO firstImage = (contentImages != null && !contentImages.isEmpty())
                ? contentImages.get(0) : null;

        return firstImage != null && !Strings.isNullOrEmpty(firstImage.getUrl()) ?
                new ContentImage(firstImage.getUrl(), firstImage.getWidth(), firstImage.getHeight()) :
                null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContentImage)) return false;

        ContentImage that = (ContentImage) o;

        // Width and height are ignored, so two images with the same URL but different sizes are
        // equal and hash alike.
        return imageUrl.equals(that.imageUrl);

    }

    @Override
    public int hashCode() {
        return imageUrl.hashCode();
    }

    @Override
    public String toString() {
        return "ContentImage{" +
                "imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
