/*
 * Immutable value describing one tapped search result, compared by all three fields.
 */
package com.cydanix.singlewikia.search.tracking;

import com.google.common.base.Objects;

/**
 * A tapped search row: its title, its position in the list and the kind of row it was.
 */
public class SearchClickInfo {
    private final String title;
    private final int position;
    private final SearchType type;

    public SearchClickInfo(String title, int position, SearchType type) {
        this.title = title;
        this.position = position;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public SearchType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance compare equal; title is compared null-safely and the
        // enum type by identity.
        if (!(o instanceof SearchClickInfo)) return false;
        SearchClickInfo that = (SearchClickInfo) o;
        return position == that.position &&
                Objects.equal(title, that.title) &&
                type == that.type;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal infos hash alike.
        return Objects.hashCode(title, position, type);
    }
}
