/*
 * Hands the base recycler fragment a horizontal linear layout manager, so the items run along one
 * scrolling row.
 */
package com.cydanix.commons.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Recycler fragment laid out as one horizontal row.
 */
public abstract class HorizontalRecyclerFragment<T extends BaseRecyclerAdapter> extends BaseRecyclerFragment<T> {

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // false keeps the first item at the start edge instead of reversing the order.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }
}
