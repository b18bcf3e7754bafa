/*
 * A Serializable wrapper, filled by Gson, around the map of pages. Each PageInfo keeps only the
 * title and the namespace number read from "ns".
 */
package com.cydanix.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * The "query" part of a MediaWiki api.php reply to prop=info: the pages keyed by page id (a
 * missing page comes under a negative key).
 */
public class PageInfoQuery implements Serializable {

    private Map<String, PageInfo> pages;

    /**
     * A reply without pages gives an empty map.
     */
    public Map<String, PageInfo> getPages() {
        // When present, the stored map itself is returned. The fallback empty map cannot be
        // changed, so callers must not add to it.
        return pages == null ? Collections.<String, PageInfo>emptyMap() : pages;
    }

    public static class PageInfo implements Serializable {

        private String title;
        /**
         * Reads 0 when the "ns" key is absent.
         */
        @SerializedName("ns")
        private int namespace;

        public String getTitle() {
            return title;
        }

        public int getNamespace() {
            return namespace;
        }
    }
}
