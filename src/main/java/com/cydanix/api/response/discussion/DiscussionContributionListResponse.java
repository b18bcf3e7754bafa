/*
 * Holds a finished page of a user's contributions, built from parsed data, with immutable fields
 * and the status given at construction. One constructor takes a full page and the other makes the
 * failure form, so callers read the same getters either way and check isSuccess to tell the two
 * forms apart.
 */
package com.cydanix.api.response.discussion;

import com.cydanix.api.model.discussion.DiscussionContribution;
import com.cydanix.api.response.BaseResponse;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One page of a user's threads and replies, with the user's total post count and the link to the
 * next page; a failed response holds only its status code.
 */
public class DiscussionContributionListResponse extends BaseResponse {

    @NotNull
    private final List<DiscussionContribution> discussionContributionList;

    private final int postCount;

    @Nullable
    private final String nextLink;

    /**
     * Keeps the given list as passed, without copying it, and applies the status code through the
     * BaseResponse setter.
     */
    public DiscussionContributionListResponse(@NotNull List<DiscussionContribution> discussionContributionList,
                                              int postCount, @Nullable String nextLink, int statusCode) {
        this.discussionContributionList = discussionContributionList;
        this.postCount = postCount;
        this.nextLink = nextLink;
        setStatusCode(statusCode);
    }

    public DiscussionContributionListResponse(int statusCode) {
        // In the failure form the list is empty and immutable, the count is 0 and there is no
        // link, so only nextLink ever needs a null check.
        this(Collections.<DiscussionContribution>emptyList(), 0, null, statusCode);
    }

    @NotNull
    public List<DiscussionContribution> getDiscussionContributionList() {
        return discussionContributionList;
    }

    public int getPostCount() {
        return postCount;
    }

    /**
     * Null on the last page; otherwise a path for PostContributionListRequest(nextPage).
     */
    @Nullable
    public String getNextLink() {
        return nextLink;
    }
}
