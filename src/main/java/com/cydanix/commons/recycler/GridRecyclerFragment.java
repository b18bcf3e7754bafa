/*
 * Hands the base recycler fragment a grid layout manager and leaves the number of columns to the
 * subclass.
 */
package com.cydanix.commons.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Recycler fragment laid out as a grid of {@link #getSpanCount()} columns.
 */
public abstract class GridRecyclerFragment<T extends BaseRecyclerAdapter> extends BaseRecyclerFragment<T> {

    protected abstract int getSpanCount();

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // getSpanCount is read each time a manager is built, so its value must be ready by then;
        // with 3, items fill vertical rows of three.
        return new GridLayoutManager(getActivity(), getSpanCount());
    }
}
