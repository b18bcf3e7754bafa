/*
 * A Thread marker for the community-guidelines row that carries the discussions domain for its
 * holder. Its equality also compares that domain.
 */
package com.cydanix.discussions.adapter;

import com.cydanix.api.model.discussion.Thread;

public class CommunityGuidelineThread extends Thread {

	private final String discussionsDomain;

	public CommunityGuidelineThread(final String discussionsDomain) {
		this.discussionsDomain = discussionsDomain;
	}

	public String getDiscussionsDomain() {
		return discussionsDomain;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		// Equality needs the exact same class, equal superclass state and a matching domain, with
		// null domains counted as equal. hashCode mixes in the domain the same way so the two stay
		// consistent.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}

		final CommunityGuidelineThread guideline = (CommunityGuidelineThread) o;

		if (discussionsDomain != null ? !discussionsDomain.equals(guideline.discussionsDomain)
		                              : guideline.discussionsDomain != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (discussionsDomain != null ? discussionsDomain.hashCode() : 0);
		return result;
	}
}
