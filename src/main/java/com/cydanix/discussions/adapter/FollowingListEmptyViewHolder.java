/*
 * Picks the empty-list message by whether the account manager reports the user as logged in.
 */
package com.cydanix.discussions.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.discussions.R;
import com.cydanix.login.WikiaAccountManager;

/**
 * Row shown when the followed-threads list is empty; a logged-out user is told that following
 * needs an account.
 */
public class FollowingListEmptyViewHolder extends RecyclerView.ViewHolder {

	public FollowingListEmptyViewHolder(View itemView) {
		super(itemView);
		TextView message = (TextView) itemView.findViewById(R.id.empty_following_message);
		// Read once, when the holder is built, and not on each bind.
		boolean isLoggedIn = WikiaAccountManager.get(itemView.getContext()).isLoggedIn();
		message.setText(isLoggedIn ? R.string.empty_following_logged_in : R.string.empty_following_logged_out);
	}
}
