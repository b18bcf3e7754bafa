/*
 * Extends post content with a thread title. The body, Open Graph data and image are kept by
 * PostContent, and equality, hashing and the text form combine the title with the parent's values.
 */
package com.cydanix.api.model.discussion;

import com.cydanix.api.model.opengraph.OpenGraph;

import java.io.Serializable;

public class ThreadContent extends PostContent implements Serializable {
    private final String title;

    public ThreadContent(String title, String body, OpenGraph openGraph, ContentImage contentImage) {
        super(body, openGraph, contentImage);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a ThreadContent never equals a plain PostContent with the
        // same body. A null title matches only another null title.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ThreadContent that = (ThreadContent) o;

        return title != null ? title.equals(that.title) : that.title == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ThreadContent{" + "title='" + title + '\'' + "} " + super.toString();
    }
}
