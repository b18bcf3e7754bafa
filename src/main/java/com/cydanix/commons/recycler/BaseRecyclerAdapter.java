/*
 * Keeps its items in an ArrayList owned by the adapter and pairs every mutation with the matching
 * notify call, so row bindings and animations stay in step with the list. Subclasses inflate rows
 * with mInflater and bind them from getItem.
 */
package com.cydanix.commons.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a plain list of items. Every change goes through the methods below, which also
 * tell the RecyclerView what changed.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final LayoutInflater mInflater;
    /**
     * Subclasses may read it directly, but changing it without a notify call leaves the
     * RecyclerView out of step with the data.
     */
    protected final List<T> mItems = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * @param index index in the item list, which equals the adapter position unless a subclass
     *              shows extra rows
     */
    public T getItem(int index) {
        return mItems.get(index);
    }

    /**
     * A copy of the items, in an ArrayList so it can go straight into saved state.
     */
    public ArrayList<T> getItems() {
        return new ArrayList<>(mItems);
    }

    public int getSize() {
        return mItems.size();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    /**
     * Whether the row at this adapter position reacts to item clicks.
     */
    public boolean isItemEnabled(int position) {
        return true;
    }

    public void addItem(T item) {
        mItems.add(item);
        // Notifies after the add, at the new last index: adding to 3 items reports position 3.
        notifyItemInserted(mItems.size() - 1);
    }

    public void addItem(int index, T item) {
        // index may equal the size, which appends; beyond it List.add throws
        // IndexOutOfBoundsException before any notice is sent.
        mItems.add(index, item);
        notifyItemInserted(index);
    }

    public void addAllItems(List<T> items) {
        final int start = mItems.size();
        mItems.addAll(items);
        // start is taken before addAll: 4 items plus 3 new ones reports 3 rows inserted from
        // position 4, and an empty list reports a zero-sized range.
        notifyItemRangeInserted(start, items.size());
    }

    public void replaceItem(int index, T item) {
        // set needs an existing index; the change notice rebinds only that one row.
        mItems.set(index, item);
        notifyItemChanged(index);
    }

    /**
     * Clears the list and adds the new items through {@link #addAllItems(List)}, so a subclass that
     * decorates added items does the same here.
     */
    public void replaceItems(List<T> items) {
        mItems.clear();
        addAllItems(items);
        // The full refresh after the range insert makes the RecyclerView rebind everything,
        // including rows that the clear dropped without a removal notice.
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        mItems.remove(index);
        // Positions after index shift down by one, which the RecyclerView learns from this removal
        // notice.
        notifyItemRemoved(index);
    }

    public void clearItems() {
        mItems.clear();
        notifyDataSetChanged();
    }
}
