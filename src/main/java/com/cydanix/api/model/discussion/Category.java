/*
 * Holds an immutable id and name pair for a discussion category, with both values required
 * non-null at construction and used together for equality and hashing.
 */
package com.cydanix.api.model.discussion;

import com.google.common.base.Preconditions;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class Category implements Serializable {

    @Nonnull
    private final String id;

    @Nonnull
    private final String name;

    public Category(@Nonnull String id, @Nonnull String name) {
        // Guava's checkNotNull throws NullPointerException on null and returns the argument, so a
        // Category never holds a null id or name.
        this.id = Preconditions.checkNotNull(id);
        this.name = Preconditions.checkNotNull(name);
    }

    @Nonnull
    public String getId() {
        return id;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Category.
        if (o == null || getClass() != o.getClass()) return false;

        Category category = (Category) o;
        return id.equals(category.id) && name.equals(category.name);
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        return result;
    }
}
