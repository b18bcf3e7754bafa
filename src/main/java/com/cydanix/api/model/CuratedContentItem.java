/*
 * Serializable curated-content entry parsed from JSON keys such as "article_id", "image_url" and
 * "video_info". Its type string maps to a CuratedContentType. For category items, the title getter
 * drops everything up to and including the first colon. When the label is empty, it falls back to
 * that adjusted title.
 */
package com.cydanix.api.model;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CuratedContentItem implements Serializable {

    private static final String COLON = ":";

    @SerializedName("article_id")
    private int articleId;
    @SerializedName("image_id")
    private int imageId;
    @SerializedName("image_url")
    private String imageUrl;
    private String label;
    private String type;
    private String title;
    private String url;
    @SerializedName("video_info")
    private VideoInfo videoInfo;

    public CuratedContentItem(int articleId, int imageId, String imageUrl, String label, String type, String title, String articleUrl) {
        this.articleId = articleId;
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.label = label;
        this.type = type;
        this.title = title;
        url = articleUrl;
    }

    public String getModifiedTitle(String text) {
        // Only CATEGORY items are trimmed, e.g. "Category:Heroes" becomes "Heroes". Every other
        // type keeps the text unchanged.
        return getType() == CuratedContentType.CATEGORY ? removePrefix(text) : text;
    }

    private String removePrefix(String title) {
        // Only the first colon is cut, so "A:B:C" becomes "B:C". Text with no colon comes back as
        // is, and null text throws.
        return title.contains(COLON)
                ? title.substring(title.indexOf(COLON) + 1)
                : title;
    }

    public int getArticleId() {
        return articleId;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        // A null or empty label falls back to getTitle, so a category item shows its title without
        // the prefix.
        return Strings.isNullOrEmpty(label) ? getTitle() : label;
    }

    public CuratedContentType getType() {
        // This getter writes the field: a null type is stored as "". Since "" matches no label, it
        // resolves to SECTION.
        type = Strings.nullToEmpty(type);
        return CuratedContentType.getType(type);
    }

    public String getTitle() {
        return getModifiedTitle(title);
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public String getUrl() {
        return url;
    }

}
