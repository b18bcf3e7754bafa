/*
 * Holds link preview data for one page. Only url is final and set by the constructor; the other
 * five fields have no setters in this class. equals and hashCode cover the same six fields, so
 * instances with equal data behave alike in hash collections. toString prints only url and title.
 */
package com.cydanix.api.model.opengraph;

import com.cydanix.api.response.BaseResponse;

import java.io.Serializable;

/**
 * Link preview data of a page: parsed from the open graph service's reply, embedded in posts and
 * sent back with a new or edited post. Equality covers the page data only, not the status code.
 */
public class OpenGraph extends BaseResponse implements Serializable {
    private final String url;

    /**
     * This field and the four below it are not final and are never assigned in this class, so they
     * stay null or 0 unless filled from outside it.
     */
    private String siteName;

    private String title;

    private String imageUrl;

    private int imageWidth;

    private int imageHeight;

    public OpenGraph(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals an OpenGraph
        // with the same data.
        if (o == null || getClass() != o.getClass()) return false;

        OpenGraph that = (OpenGraph) o;

        // Compares the two ints first, then the four strings, where null equals only null.
        if (imageWidth != that.imageWidth) return false;
        if (imageHeight != that.imageHeight) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (siteName != null ? !siteName.equals(that.siteName) : that.siteName != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        return imageUrl != null ? imageUrl.equals(that.imageUrl) : that.imageUrl == null;
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals uses with the multiplier 31, counting null strings as
        // 0, so equal objects get equal hashes. For example, with every field null or 0 the result
        // is 0.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (siteName != null ? siteName.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + imageWidth;
        result = 31 * result + imageHeight;
        return result;
    }

    @Override
    public String toString() {
        // Prints only url and title, so two previews that differ in other fields print the same.
        return "OpenGraph{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
