/*
 * Base holder for rows of ItemWrapper lists: bind receives the item, and recycle, from Recyclable,
 * does nothing unless a subclass releases something.
 */
package com.cydanix.commons.recycler.universal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one row of a list of {@link ItemWrapper}s.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements Recyclable {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);

    @Override
    public void recycle() {
        // nothing to release by default
    }
}
