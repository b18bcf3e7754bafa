/*
 * Immutable value that describes an article opened from search: the wiki, the article title, the
 * search type it came from and its position. Equality and hash cover all four fields, so the same
 * article at a different position is a different value.
 */
package com.cydanix.singlewikia.search.tracking;

import com.google.common.base.Objects;
import com.cydanix.commons.model.WikiData;

public class ArticleIntentData {
    private final WikiData wikiData;
    private final String title;
    private final SearchType type;
    /**
     * position is stored as given, with no range check.
     */
    private final int position;

    public ArticleIntentData(WikiData wikiData, String title, SearchType type, int position) {
        this.wikiData = wikiData;
        this.title = title;
        this.type = type;
        this.position = position;
    }

    public WikiData getWikiData() {
        return wikiData;
    }

    public String getTitle() {
        return title;
    }

    public SearchType getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ArticleIntentData)) return false;
        ArticleIntentData that = (ArticleIntentData) o;
        return position == that.position &&
                Objects.equal(wikiData, that.wikiData) &&
                Objects.equal(title, that.title) &&
                type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(wikiData, title, type, position);
    }
}
