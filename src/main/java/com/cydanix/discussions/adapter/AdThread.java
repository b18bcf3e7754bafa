/*
 * Carries only the ad id; DiscussionAdViewHolder looks the ad up in the ads provider when it
 * binds.
 */
package com.cydanix.discussions.adapter;

import com.cydanix.api.model.discussion.Thread;

/**
 * Row of a thread list that shows the native ad with the given id.
 */
public class AdThread extends Thread {

	private final String adId;

	public AdThread(final String adId) {
		this.adId = adId;
	}

	public String getAdId() {
		return adId;
	}
}
