/*
 * Immutable suggestion entry keyed only by its title. equals and hashCode use the title, and the
 * hash doubles as the adapter id.
 */
package com.cydanix.singlewikia.search.model;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;

public class SuggestionItem implements AdapterItem {
    private final String title;

    public SuggestionItem(String title) {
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
        // instanceof also returns false for null, and it lets a subclass with an equal title
        // compare equal.
        if (!(o instanceof SuggestionItem)) return false;
        SuggestionItem that = (SuggestionItem) o;
        return Objects.equal(title, that.title);
    }

    @Override
    public int hashCode() {
        // Uses the fully qualified class name, unlike the simple name in the sibling item types;
        // only the title varies between suggestions.
        return Objects.hashCode(title, SuggestionItem.class.getName());
    }
}
