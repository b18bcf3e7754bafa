/*
 * Bundles a post's body text, optional open-graph data and optional image into one value that is
 * compared field by field. No argument is checked, so any of the three may be null, and equals,
 * hashCode and toString all handle null fields.
 */
package com.cydanix.api.model.discussion;

import com.cydanix.api.model.opengraph.OpenGraph;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class PostContent implements Serializable {
    private final String body;

    private final OpenGraph openGraph;

    @Nullable
    private final ContentImage contentImage;

    public PostContent(String body, OpenGraph openGraph, @Nullable ContentImage contentImage) {
        this.body = body;
        this.openGraph = openGraph;
        this.contentImage = contentImage;
    }

    public String getBody() {
        return body;
    }

    public OpenGraph getOpenGraph() {
        return openGraph;
    }

    @Nullable
    public ContentImage getImage() {
        return contentImage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PostContent)) return false;

        PostContent that = (PostContent) o;

        if (body != null ? !body.equals(that.body) : that.body != null) return false;
        if (openGraph != null ? !openGraph.equals(that.openGraph) : that.openGraph != null)
            return false;
        // Image comparison goes through ContentImage.equals, which looks only at the URL, so
        // content that differs just in image size still counts as equal.
        return contentImage != null ? contentImage.equals(that.contentImage) : that.contentImage == null;

    }

    @Override
    public int hashCode() {
        int result = body != null ? body.hashCode() : 0;
        result = 31 * result + (openGraph != null ? openGraph.hashCode() : 0);
        result = 31 * result + (contentImage != null ? contentImage.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Includes the full body text, which Post.toString also prints because it shows only its
        // content.
        return "PostContent{" +
                "body='" + body + '\'' +
                ", openGraph=" + openGraph +
                ", contentImage=" + contentImage +
                '}';
    }
}
