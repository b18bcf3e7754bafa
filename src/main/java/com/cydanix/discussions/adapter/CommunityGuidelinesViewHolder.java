/*
 * Binds the guidelines row. Closing is reported to the listener given at construction, and the
 * read button opens the guidelines page for the bound item's domain.
 */
package com.cydanix.discussions.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.discussions.R;
import com.cydanix.discussions.utils.DiscussionsUtils;

/**
 * Row at the top of the thread list that points to the community guidelines until the user closes
 * it.
 */
public class CommunityGuidelinesViewHolder extends RecyclerView.ViewHolder {

	public interface CommunityGuidelinesListener {
		void onCommunityGuidelinesCloseClicked();
	}

	private final View readButton;

	public CommunityGuidelinesViewHolder(View itemView, final CommunityGuidelinesListener listener) {
		super(itemView);
		readButton = itemView.findViewById(R.id.community_guidelines_read);
		// Set once, in the constructor, because it does not depend on the item. listener must be
		// non-null or the tap throws.
		itemView.findViewById(R.id.community_guidelines_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCommunityGuidelinesCloseClicked();
			}
		});
	}

	public void bind(final CommunityGuidelineThread item) {
		// Replaced on every bind, because the address depends on the bound item's discussions
		// domain.
		readButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.startUrlActivity(v.getContext(),
						DiscussionsUtils.getCommunityGuidelinesUrl(item.getDiscussionsDomain()), true);
			}
		});
	}
}
