/*
 * An immutable adapter row that pairs a discussion Category with a selection flag. Changing the
 * selection produces a new instance. Equality covers both fields, but matches compares only
 * category ids, so a list adapter can tell the same row (matches) apart from an unchanged row
 * (same).
 */
package com.cydanix.discussions.java.categories;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.cydanix.api.model.discussion.Category;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class CategoryItem implements BaseAdapterItem, Serializable {

    private final Category category;

    private final boolean isSelected;

    public CategoryItem(Category category, boolean isSelected) {
        this.category = category;
        this.isSelected = isSelected;
    }

    /**
     * Returns a new item with the same category and leaves this one untouched.
     */
    public CategoryItem withSelection(boolean isSelected) {
        return new CategoryItem(category, isSelected);
    }

    public Category getCategory() {
        return category;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CategoryItem)) {
            return false;
        }

        CategoryItem that = (CategoryItem) o;

        // Two items for the same category with different selection flags are unequal, so same()
        // reports the row as changed.
        if (isSelected != that.isSelected) {
            return false;
        }
        return category != null ? category.equals(that.category) : that.category == null;

    }

    @Override
    public int hashCode() {
        int result = category != null ? category.hashCode() : 0;
        result = 31 * result + (isSelected ? 1 : 0);
        return result;
    }

    @Override
    public long adapterId() {
        // Taken from the id's String hash, so the adapter id depends only on the category id and
        // stays fixed when the selection changes.
        return category.getId().hashCode();
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof CategoryItem && category.getId().equals(((CategoryItem) baseAdapterItem).category.getId());
    }

    @Override
    public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Delegates to equals, so both the category and the selection flag must match.
        return equals(baseAdapterItem);
    }
}
