/*
 * Immutable search-history entry identified only by its title. Its adapter id is its hash code, so
 * two entries with the same title share an id.
 */
package com.cydanix.singlewikia.search.model;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;

public class HistoryItem implements AdapterItem {
    private final String title;

    public HistoryItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getAdapterId() {
        return hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a HistoryItem, even with
        // the same title.
        if (o == null || getClass() != o.getClass()) return false;

        HistoryItem historyItem = (HistoryItem) o;

        return Objects.equal(title, historyItem.title);
    }

    @Override
    public int hashCode() {
        // Mixing in the class's simple name usually keeps this hash, and so the adapter id, apart
        // from a suggestion or top-page item with the same title.
        return Objects.hashCode(title, HistoryItem.class.getSimpleName());
    }
}
