/*
 * Adapts a ThreadListResponse to the MoreItems interface that the load-more list code consumes. It
 * exposes only the response's thread list; unlike ThreadListFragment.ThreadsPage, it carries no
 * next-page link.
 */
package com.cydanix.discussions.ui.threadlist;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.commons.recycler.loadmore.MoreItems;

import java.util.List;

/**
 * One page of the threads the user follows.
 */
public class FollowingThreadResponse implements MoreItems<Thread> {

    private final ThreadListResponse threadListResponse;

    public FollowingThreadResponse(ThreadListResponse threadListResponse) {
        this.threadListResponse = threadListResponse;
    }

    @Override
    public List<Thread> getItems() {
        // The response is read only here, when the items are asked for, not at construction.
        return threadListResponse.getThreadList();
    }
}
