/*
 * Adds a sorting row at position 0 to the base thread list. The row shows the sort type given at
 * construction, and the class also supplies the empty-list view and the community-guidelines flag.
 * getItemViewType claims position 0. createItemViewHolder, bindItemViewHolder and getItemStableId
 * each check for the sorting type and hand every other type to the base adapter.
 */
package com.cydanix.discussions.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.discussions.R;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.utils.DiscussionsUtils;

public class ThreadListAdapter extends BaseThreadListAdapter {

    /**
     * The three overrides tell the sorting row apart by this value alone, so it must differ from
     * every view type the base adapter returns.
     */
    private static final int VIEW_TYPE_SORTING_ITEM = 4;

    private final ThreadListRequest.SortType sortType;

    public ThreadListAdapter(Context context,
                             @Nullable ThreadViewHolder.OnThreadClickedListener onThreadClickedListener,
                             ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener,
                             ThreadListEmptyViewHolder.OnNewThreadClickListener onNewThreadClickListener,
                             String discussionDomain,
                             boolean isLoggedIn,
                             CategoryManager categoryManager,
                             ThreadListRequest.SortType sortType,
                             ModerationStateProvider moderationStateProvider) {
        super(context,
                onThreadClickedListener,
                onThreadOptionClickedListener,
                onNewThreadClickListener,
                discussionDomain,
                isLoggedIn,
                categoryManager,
                moderationStateProvider);
        this.sortType = sortType;
    }

    @Override
    protected RecyclerView.ViewHolder getEmptyListViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.thread_list_empty_item_layout, parent, false);
        return new ThreadListEmptyViewHolder(view, onNewThreadClickListener);
    }

    @Override
    protected boolean hasShowCommunityGuidelinesItem() {
        // Whether the guidelines row appears is read from the context's setting each time it is
        // asked.
        return DiscussionsUtils.isShowCommunityGuidelines(context);
    }

    @Override
    protected boolean hasSortingItem() {
        // Always true, so this list always has a sorting row.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SORTING_ITEM) {
            View view = inflater.inflate(R.layout.thread_sorting_item_layout, parent, false);
            return new SortingItemViewHolder(view);
        } else {
            return super.createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the sorting row no matter what the base adapter would report for it.
        if (position == 0) {
            return VIEW_TYPE_SORTING_ITEM;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int itemViewType, final int position) {
        // Only the sorting row gets the sorting bind.
        if (itemViewType == VIEW_TYPE_SORTING_ITEM) {
            ((SortingItemViewHolder) holder).bind(sortType);
        } else {
            super.bindItemViewHolder(holder, itemViewType, position);
        }
    }

    @Override
    public long getItemStableId(int position) {
        if (getItemViewType(position) == VIEW_TYPE_SORTING_ITEM) {
            // The id is the hash of a fixed string, so it stays the same on every call and the
            // sorting row keeps its identity across updates.
            return "VIEW_TYPE_SORTING_ITEM".hashCode();
        }

        return super.getItemStableId(position);
    }
}
