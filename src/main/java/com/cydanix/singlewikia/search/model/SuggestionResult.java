/*
 * Value that pairs a search query with the adapter items suggested for it. Two results are equal
 * when their queries match and their item lists match element by element in order.
 */
package com.cydanix.singlewikia.search.model;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.adapter.AdapterItem;

import java.util.List;

public class SuggestionResult {
    private final String query;
    private final List<AdapterItem> suggestions;

    public SuggestionResult(String query, List<AdapterItem> suggestions) {
        this.query = query;
        // copyOf throws NullPointerException if the list or any element is null, and later changes
        // to the caller's list do not show up here.
        this.suggestions = ImmutableList.copyOf(suggestions);
    }

    public String getQuery() {
        return query;
    }

    public List<AdapterItem> getSuggestions() {
        // Callers get an immutable list; add or remove calls on it throw
        // UnsupportedOperationException.
        return ImmutableList.copyOf(suggestions);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SuggestionResult)) return false;
        SuggestionResult that = (SuggestionResult) o;
        return Objects.equal(query, that.query) &&
                Objects.equal(suggestions, that.suggestions);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(query, suggestions);
    }
}
