/*
 * Highlights the order that is shown and, when the user taps the other one, moves the highlight at
 * once and saves the choice in ThreadsSortTypeStorage. Each bind installs new click listeners that
 * capture the order shown at bind time.
 */
package com.cydanix.discussions.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.api.request.discussion.ThreadListRequest.SortType;
import com.cydanix.discussions.R;
import com.cydanix.discussions.helper.ThreadsSortTypeStorage;

/**
 * Row at the top of the thread list with the two orders, latest and trending. Choosing the other
 * order stores it; the thread tabs watch the stored order and reload the list.
 */
public class SortingItemViewHolder extends RecyclerView.ViewHolder {

	private final View latestOption;
	private final View trendingOption;
	private final ThreadsSortTypeStorage threadsSortTypeStorage;

	public SortingItemViewHolder(View itemView) {
		super(itemView);
		latestOption = itemView.findViewById(R.id.sort_latest);
		trendingOption = itemView.findViewById(R.id.sort_trending);
		// Built from the application context.
		threadsSortTypeStorage = new ThreadsSortTypeStorage(itemView.getContext().getApplicationContext());
	}

	public void bind(final SortType sortType) {
		// Any order other than CREATION_DATE and TRENDING leaves both options unselected.
		latestOption.setSelected(sortType == SortType.CREATION_DATE);
		trendingOption.setSelected(sortType == SortType.TRENDING);
		// New listeners on every bind, so a recycled holder compares against the order it now
		// shows.
		latestOption.setOnClickListener(new SortClickListener(sortType, SortType.CREATION_DATE));
		trendingOption.setOnClickListener(new SortClickListener(sortType, SortType.TRENDING));
	}

	private class SortClickListener implements View.OnClickListener {

		private final SortType shownSortType;
		private final SortType chosenSortType;

		SortClickListener(SortType shownSortType, SortType chosenSortType) {
			this.shownSortType = shownSortType;
			this.chosenSortType = chosenSortType;
		}

		@Override
		public void onClick(View v) {
			// Tapping the order already shown does nothing. Otherwise the highlight moves before
			// storing, so the row shows the choice while the list reloads.
			if (shownSortType != chosenSortType) {
				latestOption.setSelected(chosenSortType == SortType.CREATION_DATE);
				trendingOption.setSelected(chosenSortType == SortType.TRENDING);
				threadsSortTypeStorage.setSortType(chosenSortType);
			}
		}
	}
}
