/*
 * A mutable holder filled by whoever loads the article, with fields for the HTML, the lead image
 * name and the related pages. Related pages are stored in an ArrayList and copied both on set and
 * on get, so neither the caller's list nor the returned one can change what is stored. The has
 * methods let the screen decide which parts to show.
 */
package com.cydanix.library.model;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One article as the lite article screen shows it: the HTML of its text, the file name of its
 * lead image and the pages related to it. Serializable, so the loaded page is kept across the
 * screen's recreation.
 */
public class ArticlePage implements Serializable {

    private static final long serialVersionUID = 1L;

    @Nullable
    private String html;

    @Nullable
    private String imageFileName;

    /**
     * Declared as ArrayList rather than List so that the field's type is serializable, and it
     * starts empty so it is never null.
     */
    @NotNull
    private ArrayList<RelatedPage> relatedPages = new ArrayList<>();

    @Nullable
    public String getHtml() {
        return html;
    }

    public void setHtml(@Nullable String html) {
        this.html = html;
    }

    public boolean hasHtml() {
        // Empty HTML counts as missing, the same as null.
        return !Strings.isNullOrEmpty(html);
    }

    /**
     * The lead image's file name on the wiki (e.g. "Red_album.png"), null for an article without
     * images.
     */
    @Nullable
    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(@Nullable String imageFileName) {
        this.imageFileName = imageFileName;
    }

    @NotNull
    public List<RelatedPage> getRelatedPages() {
        // Returns an immutable copy, so callers can never change the stored pages through it.
        return ImmutableList.copyOf(relatedPages);
    }

    public void setRelatedPages(@NotNull List<RelatedPage> relatedPages) {
        // Copies into a fresh ArrayList; a null list throws here.
        this.relatedPages = new ArrayList<>(relatedPages);
    }

    public boolean hasRelatedPages() {
        // Checks the stored list directly, avoiding the copy that the getter makes.
        return !relatedPages.isEmpty();
    }

    /**
     * An article that the wiki relates to this one: its title, an image and a line of its text.
     */
    public static class RelatedPage implements Serializable {

        private static final long serialVersionUID = 1L;

        @NotNull
        private final String title;

        @Nullable
        private final String imageUrl;

        @Nullable
        private final String text;

        public RelatedPage(@NotNull String title, @Nullable String imageUrl, @Nullable String text) {
            this.title = title;
            this.imageUrl = imageUrl;
            this.text = text;
        }

        @NotNull
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getImageUrl() {
            return imageUrl;
        }

        @Nullable
        public String getText() {
            return text;
        }
    }
}
