/*
 * Adapter row that heads the list of top pages.
 */
package com.cydanix.singlewikia.search.model;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;

/**
 * The header row above the top pages; it carries no data, so all instances are equal.
 */
public class TopPagesHeaderItem implements AdapterItem {

    @Override
    public int getAdapterId() {
        // Derived from the constant hashCode, so every header gets the same adapter id.
        return hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Classes are compared exactly, so an instance of a subclass is not equal.
        return this == o || (o != null && getClass() == o.getClass());
    }

    @Override
    public int hashCode() {
        // Hashes the class's simple name, a constant, which agrees with equals treating all
        // instances alike.
        return Objects.hashCode(TopPagesHeaderItem.class.getSimpleName());
    }
}
