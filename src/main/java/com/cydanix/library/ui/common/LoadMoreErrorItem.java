/*
 * Gives every instance one shared adapter id and makes both matches and same accept any instance
 * of the class, whatever its state, so these rows never differ from one another.
 */
package com.cydanix.library.ui.common;

import com.appunite.rx.android.adapter.BaseAdapterItem;

import javax.annotation.Nonnull;

/**
 * The retry row at the end of a list whose next page failed to load. A list has at most one, so
 * any two of them are the same row with the same content.
 */
public class LoadMoreErrorItem implements BaseAdapterItem {

    /**
     * The class's hash code, taken once, so every instance reports the same id; it need not be the
     * same from one run to the next.
     */
    private static final long ADAPTER_ID = LoadMoreErrorItem.class.hashCode();

    @Override
    public long adapterId() {
        return ADAPTER_ID;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return item instanceof LoadMoreErrorItem;
    }

    @Override
    public boolean same(@Nonnull BaseAdapterItem item) {
        return item instanceof LoadMoreErrorItem;
    }
}
