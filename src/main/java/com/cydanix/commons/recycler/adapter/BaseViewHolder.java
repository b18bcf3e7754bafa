/*
 * Base holder for the Adapter's rows: the adapter calls bind with the item at the row's position,
 * and calls recycle when the row is recycled.
 */
package com.cydanix.commons.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one row of an {@link Adapter}. {@link #recycle()} runs when the row leaves the screen,
 * so subscriptions and image loads made in {@link #bind(Object)} can be dropped.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);

    public void recycle() {
        // nothing to release by default
    }
}
