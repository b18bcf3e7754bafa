/*
 * Holds a finished page of threads with immutable fields, in either a success form or a failure
 * form with an empty list and no link.
 */
package com.cydanix.api.response.discussion;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.response.BaseResponse;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One page of threads with the link to the next page; a failed response holds only its status
 * code and no threads.
 */
public class ThreadListResponse extends BaseResponse {

    @NotNull
    private final List<Thread> threadList;

    @Nullable
    private final String nextLink;

    /**
     * Keeps the given list as passed, without copying it; the status is applied through the
     * BaseResponse setter.
     */
    public ThreadListResponse(@NotNull List<Thread> threadList, @Nullable String nextLink, int statusCode) {
        this.threadList = threadList;
        this.nextLink = nextLink;
        setStatusCode(statusCode);
    }

    public ThreadListResponse(int statusCode) {
        // The failure form delegates with an empty immutable list and no link, so getThreadList
        // never returns null.
        this(Collections.<Thread>emptyList(), null, statusCode);
    }

    @NotNull
    public List<Thread> getThreadList() {
        return threadList;
    }

    /**
     * Null on the last page.
     */
    @Nullable
    public String getNextLink() {
        return nextLink;
    }
}
