/*
 * Hands the base recycler fragment a vertical linear layout manager, so the items run down one
 * scrolling column.
 */
package com.cydanix.commons.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Recycler fragment laid out as a vertical list.
 */
public abstract class VerticalRecyclerFragment<T extends BaseRecyclerAdapter> extends BaseRecyclerFragment<T> {

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // false keeps the first item at the top instead of reversing the order.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }
}
