/*
 * Immutable top-page entry for search lists. It equals another only when both are exactly
 * TopPageItem with the same title.
 */
package com.cydanix.singlewikia.search.model;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;

public class TopPageItem implements AdapterItem {
    private final String title;

    public TopPageItem(String title) {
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
        if (o == null || getClass() != o.getClass()) return false;

        TopPageItem topPageItem = (TopPageItem) o;

        return Objects.equal(title, topPageItem.title);
    }

    @Override
    public int hashCode() {
        // The simple class name goes into the hash, which doubles as the adapter id, so a top page
        // and a history item with the same title usually get different ids.
        return Objects.hashCode(title, TopPageItem.class.getSimpleName());
    }
}
