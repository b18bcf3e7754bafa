/*
 * Holds one fandom link with its image, title and optional language list, and decides whether it
 * should be shown for a given language. Fields are final but the language list is kept as passed
 * in, so whoever built the item still owns that list. FandomResponse filters these items through
 * isLanguageSupported, and FeedFandomItem extends this class with feed-card fields.
 */
package com.cydanix.api.model.fandom;

import java.util.List;

public class FandomItem {

    protected final String url;
    protected final String image;
    protected final String title;
    protected final List<String> languages;

    public FandomItem(String url, String image, String title, List<String> languages) {
        this.url = url;
        this.image = image;
        this.title = title;
        this.languages = languages;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null or empty list means no restriction, so every language passes. Otherwise the match is
     * an exact, case-sensitive List.contains: with ["en","de"], "de" passes and "DE" or "fr" do
     * not.
     */
    public boolean isLanguageSupported(String language) {
        return languages == null || languages.isEmpty() || languages.contains(language);
    }

    /**
     * Uses getClass, not instanceof, so a FandomItem never equals a FeedFandomItem with the same
     * four fields. Languages compare with List.equals, so ["en","de"] and ["de","en"] are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FandomItem item = (FandomItem) o;

        if (url != null ? !url.equals(item.url) : item.url != null) return false;
        if (image != null ? !image.equals(item.image) : item.image != null) return false;
        if (title != null ? !title.equals(item.title) : item.title != null) return false;
        return languages != null ? languages.equals(item.languages) : item.languages == null;

    }

    /**
     * Folds the same four fields with multiplier 31, and each null field counts as 0, so the
     * result agrees with equals.
     */
    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (languages != null ? languages.hashCode() : 0);
        return result;
    }
}
