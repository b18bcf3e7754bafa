/*
 * Value object for a related article's title, url and image. Equality and hash use all three
 * fields, and each may be null.
 */
package com.cydanix.api.model.homefeed;

public class RelatedArticle {
    private final String title;
    private final String url;
    private final String image;

    public RelatedArticle(String title, String url, String image) {
        this.title = title;
        this.url = url;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    /**
     * getClass keeps subclasses from matching. The fields are compared in the same order hashCode
     * folds them, each null-safe.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RelatedArticle that = (RelatedArticle) o;

        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return image != null ? image.equals(that.image) : that.image == null;
    }

    /**
     * Folds title, url and image with multiplier 31, and each null field counts as 0, so an
     * article with all three fields null hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        return result;
    }
}
