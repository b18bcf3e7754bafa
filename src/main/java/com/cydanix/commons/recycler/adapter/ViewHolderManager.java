/*
 * Contract the Adapter uses for one row kind: handles picks the items, getLayout is inflated and
 * createViewHolder wraps the view.
 */
package com.cydanix.commons.recycler.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * Knows one kind of row of an {@link Adapter}: which items it shows, the layout it inflates and
 * the holder that binds them.
 */
public interface ViewHolderManager<T> {

    boolean handles(Object item);

    @LayoutRes
    int getLayout();

    BaseViewHolder<T> createViewHolder(View view);
}
