/*
 * Adds no fields or behaviour to Category and passes id and name straight to Category's
 * constructor, so only an instanceof check can tell it apart.
 */
package com.cydanix.api.model.discussion;

import javax.annotation.Nonnull;

/**
 * The category that stands in for a site's list when no real list could be had; its own type lets
 * the category manager tell it apart and keep it out of the cache.
 */
public class DefaultCategory extends Category {

    public DefaultCategory(@Nonnull String id, @Nonnull String name) {
        super(id, name);
    }
}
