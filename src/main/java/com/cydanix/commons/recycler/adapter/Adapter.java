/*
 * Shows a list of AdapterItems in a RecyclerView, and a ViewHolderManager supplies each row's
 * layout and holder. When call receives a new list, the adapter diffs it against the current one,
 * swaps it in and reports only the changes. Each row's view type is the index of the first manager
 * that handles its item, so the order of the managers decides which one wins when several match.
 * That index then picks the manager that creates the holder, and the holder binds the item and is
 * told when it is recycled.
 */
package com.cydanix.commons.recycler.adapter;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.adapter.AdapterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

/**
 * Adapter that shows a list of {@link AdapterItem}s, each row built by the first
 * {@link ViewHolderManager} that handles its item. Subscribe it to an observable of item lists:
 * every new list replaces the shown one.
 */
public class Adapter extends RecyclerView.Adapter<BaseViewHolder> implements Action1<List<AdapterItem>> {

    private final List<ViewHolderManager> managers;
    private List<AdapterItem> items = Collections.emptyList();

    public Adapter(List<? extends ViewHolderManager> managers) {
        // Copied into an immutable list, so the view-type indexes stay fixed even if the caller's
        // list changes later.
        this.managers = ImmutableList.copyOf(managers);
    }

    /**
     * Rows are matched by kind and adapter id and compared with equals, so only the rows that
     * really changed are redrawn.
     */
    @Override
    public void call(List<AdapterItem> newItems) {
        final List<AdapterItem> oldItems = items;
        // The copy keeps later changes to the caller's list from reaching the shown rows without a
        // diff.
        final List<AdapterItem> updatedItems = new ArrayList<>(newItems);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return updatedItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                AdapterItem oldItem = oldItems.get(oldItemPosition);
                AdapterItem newItem = updatedItems.get(newItemPosition);
                // A different class with the same adapter id counts as a different row, so the
                // change is reported as a removal plus an insertion rather than an update.
                return oldItem.getClass() == newItem.getClass()
                        && oldItem.getAdapterId() == newItem.getAdapterId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return oldItems.get(oldItemPosition).equals(updatedItems.get(newItemPosition));
            }
        });
        // Set before dispatching so that the notifications see the new counts. Example: old [A1,
        // B2] and new [A1, B2 changed, C3] give one change at 1 and one insert at 2.
        items = updatedItems;
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemViewType(int position) {
        final AdapterItem item = items.get(position);
        for (int i = 0; i < managers.size(); i++) {
            if (managers.get(i).handles(item)) {
                return i;
            }
        }
        // Fails during layout when no manager handles an item, instead of showing a wrong row.
        throw new IllegalStateException("No view holder manager for " + item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolderManager manager = managers.get(viewType);
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(manager.getLayout(), parent, false);
        return manager.createViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        holder.recycle();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
