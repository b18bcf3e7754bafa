/*
 * Puts one fixed header row above the items of the base adapter and shifts every item down by one
 * position. Counting, view-type choice, holder creation and binding all go through HEADER_COUNT,
 * so the subclass only builds and binds header holders and item holders separately.
 */
package com.cydanix.commons.recycler.header;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydanix.commons.recycler.BaseRecyclerAdapter;

/**
 * List with one header row at position 0 above the items; the item at index i shows at position
 * i + 1, and an empty list still shows the header.
 */
public abstract class BaseHeaderRecyclerAdapter<T> extends BaseRecyclerAdapter<T, RecyclerView.ViewHolder> {

    /**
     * These types are passed on to the create methods, so subclasses see 0 for the header and 1
     * for the items.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int HEADER_COUNT = 1;

    public BaseHeaderRecyclerAdapter(Context context) {
        super(context);
    }

    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, T data, int position);

    @Override
    public int getItemCount() {
        // Example: 3 items give 4 rows; an empty list gives 1 row, the header alone.
        return super.getItemCount() + HEADER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return position < HEADER_COUNT ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_HEADER
                ? createHeaderViewHolder(parent, viewType)
                : createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            bindHeaderViewHolder(holder, position);
        } else {
            // Position 2 binds item 1, but the subclass still receives the adapter position, not
            // the item index.
            bindItemViewHolder(holder, getItem(position - HEADER_COUNT), position);
        }
    }

    /**
     * The header is not an item, so taps on it are left to its own views.
     */
    @Override
    public boolean isItemEnabled(int position) {
        // Position 0 gives false and every item position gives true.
        return position >= HEADER_COUNT;
    }
}
