/*
 * A thread list for followed threads that shows no guidelines or sorting rows and uses its own
 * empty-state layout. Everything else, including ads and paging, comes from the base thread list
 * adapter.
 */
package com.cydanix.discussions.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.discussions.R;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;

public class FollowingListAdapter extends BaseThreadListAdapter {

	public FollowingListAdapter(
			Context context,
			@Nullable ThreadViewHolder.OnThreadClickedListener onThreadClickedListener,
			ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener,
			ThreadListEmptyViewHolder.OnNewThreadClickListener onNewThreadClickListener, final String discussionDomain,
			boolean isLoggedIn, CategoryManager categoryManager, ModerationStateProvider moderationStateProvider) {
		super(context, onThreadClickedListener, onThreadOptionClickedListener, onNewThreadClickListener, discussionDomain, isLoggedIn, categoryManager, moderationStateProvider);
	}

	/**
	 * Returning false here and in hasSortingItem means a first page adds only the empty row when
	 * no threads arrive.
	 */
	@Override
	protected boolean hasShowCommunityGuidelinesItem() {
		return false;
	}

	@Override
	protected boolean hasSortingItem() {
		return false;
	}

	/**
	 * Inflated under the parent without attaching, because RecyclerView attaches the holder's view
	 * itself.
	 */
	@Override
	protected RecyclerView.ViewHolder getEmptyListViewHolder(final ViewGroup parent) {
		View emptyView = inflater.inflate(R.layout.empty_following, parent, false);
		return new FollowingListEmptyViewHolder(emptyView);
	}
}
