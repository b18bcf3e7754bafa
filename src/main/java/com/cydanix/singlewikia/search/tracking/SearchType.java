/*
 * Enum of the row kinds carried by SearchClickInfo.
 */
package com.cydanix.singlewikia.search.tracking;

/**
 * The part of the search screen a tapped title came from; each is tracked as its own event.
 */
public enum SearchType {
    HISTORY,
    TOP_ARTICLES,
    SUGGESTIONS
}
