/*
 * Holds a finished thread page with immutable fields. The success constructor needs a thread and a
 * list, and the failure constructor leaves the thread null, the list empty and both links null.
 * Because of this split, a null thread marks a failed response, and callers can walk the list
 * without a null check.
 */
package com.cydanix.api.response.discussion;

import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.response.BaseResponse;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A thread with one page of its replies, oldest first, and the links to the pages around it; a
 * failed response holds only its status code, no thread and no replies.
 */
public class PostListResponse extends BaseResponse {

    @Nullable
    private final Thread thread;

    @NotNull
    private final List<Post> postList;

    @Nullable
    private final String previousLink;

    @Nullable
    private final String nextLink;

    /**
     * This is the success form; the thread is marked NotNull, and that is what limits a null
     * thread to the failure form.
     */
    public PostListResponse(@NotNull Thread thread, @NotNull List<Post> postList, @Nullable String previousLink,
                            @Nullable String nextLink, int statusCode) {
        this.thread = thread;
        this.postList = postList;
        this.previousLink = previousLink;
        this.nextLink = nextLink;
        setStatusCode(statusCode);
    }

    public PostListResponse(int statusCode) {
        // The fields are set one by one here rather than through the success constructor, whose
        // thread parameter is marked NotNull.
        this.thread = null;
        // The empty list is immutable, so a caller must not add to the list of a failed response.
        this.postList = Collections.emptyList();
        this.previousLink = null;
        this.nextLink = null;
        setStatusCode(statusCode);
    }

    /**
     * Null only when the response failed.
     */
    @Nullable
    public Thread getThread() {
        return thread;
    }

    @NotNull
    public List<Post> getPostList() {
        // Never returns null; it returns an empty list in the failure form.
        return postList;
    }

    @Nullable
    public String getPreviousLink() {
        return previousLink;
    }

    @Nullable
    public String getNextLink() {
        return nextLink;
    }
}
