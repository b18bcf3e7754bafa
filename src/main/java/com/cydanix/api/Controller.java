/*
 * Maps each controller constant to its wire name in both directions. toString writes the name into
 * a request, and parse turns a name back into its constant by exact, case-sensitive comparison.
 */
package com.cydanix.api;

import org.jetbrains.annotations.Nullable;

/**
 * The wiki's wikia.php controllers that the app calls; toString gives the value of the
 * "controller" query parameter.
 */
public enum Controller {
    ARTICLES("ArticlesApi"),
    CURATED_CONTENT("CuratedContentApi"),
    SEARCH("SearchApi"),
    SEARCH_SUGGESTIONS("SearchSuggestionsApi");

    private final String value;

    Controller(String value) {
        this.value = value;
    }

    /**
     * Null for a value that names none of these, so UrlBuilder leaves such a controller out.
     */
    @Nullable
    public static Controller parse(String value) {
        // Linear scan over all constants. "articlesapi" or null finds nothing and falls through to
        // null, because String.equals(null) is false.
        for (Controller controller : values()) {
            if (controller.value.equals(value)) {
                return controller;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return value;
    }
}
