/*
 * Gives the thread cards their drawable ids through static methods.
 */
package com.cydanix.discussions.adapter;

import android.support.annotation.DrawableRes;

import com.cydanix.discussions.R;

/**
 * Icons of the thread cards.
 */
final class IconProvider {

	/**
	 * Only the static methods are used; no instances are made.
	 */
	private IconProvider() {
	}

	/**
	 * White, so the mask colour of the upvote button sets its look.
	 */
	@DrawableRes
	static int getUpvoteDrawable() {
		return R.drawable.ic_upvote;
	}
}
