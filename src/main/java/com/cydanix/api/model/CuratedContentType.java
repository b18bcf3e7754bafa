/*
 * Kinds of curated content. Each carries the lowercase wire label that toString returns and
 * getType matches against.
 */
package com.cydanix.api.model;

public enum CuratedContentType {

    CATEGORY("category"),
    SECTION("section"),
    BLOG("blog"),
    ARTICLE("article"),
    VIDEO("video"),
    WEB("web");

    private final String label;

    CuratedContentType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    public static CuratedContentType getType(String type) {
        // Matching is exact and case-sensitive. Unknown labels such as "Article" fall back to
        // SECTION, and a null type throws NullPointerException.
        CuratedContentType result = SECTION;
        for (CuratedContentType entry : values()) {
            if (type.equals(entry.label)) {
                result = entry;
                break;
            }
        }
        return result;
    }
}
