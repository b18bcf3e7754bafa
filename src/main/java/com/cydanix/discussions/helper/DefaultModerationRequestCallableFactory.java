/*
 * Each factory method captures its arguments in an anonymous Callable and sends nothing when it is
 * created. Every call() builds a new request object and runs it, so running one callable twice
 * sends the request twice. Exceptions thrown by a request pass out of call() to whoever runs it.
 * Reports, approvals and locks share request classes and differ by ModerationType; unlocking and
 * deleting a user's posts have classes of their own.
 */
package com.cydanix.discussions.helper;

import com.cydanix.api.request.discussion.DeleteUserPostsRequest;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.request.discussion.PostModerationRequest;
import com.cydanix.api.request.discussion.PostReportApproveRequest;
import com.cydanix.api.request.discussion.ThreadModerationRequest;
import com.cydanix.api.request.discussion.ThreadUnlockRequest;
import com.cydanix.api.response.BaseAuthResponse;

import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Sends the moderation requests to the discussion service; each call builds and sends its request
 * when it is run.
 */
public class DefaultModerationRequestCallableFactory implements ModerationRequestCallableFactory {

    @Inject
    public DefaultModerationRequestCallableFactory() {
    }

    @Override
    public Callable<BaseAuthResponse> createPostReportRequestCallable(final String siteId, final String postId) {
        return new Callable<BaseAuthResponse>() {
            @Override
            public BaseAuthResponse call() throws Exception {
                // Same request class as the approve callable, with REPORT instead of APPROVE.
                return new PostReportApproveRequest(siteId, postId, ModerationType.REPORT).call();
            }
        };
    }

    @Override
    public Callable<BaseAuthResponse> createPostApproveRequestCallable(final String siteId, final String postId) {
        return new Callable<BaseAuthResponse>() {
            @Override
            public BaseAuthResponse call() throws Exception {
                return new PostReportApproveRequest(siteId, postId, ModerationType.APPROVE).call();
            }
        };
    }

    @Override
    public Callable<BaseAuthResponse> createThreadLockRequestCallable(final String siteId, final String threadId) {
        return new Callable<BaseAuthResponse>() {
            @Override
            public BaseAuthResponse call() throws Exception {
                // Locking goes through the general thread moderation request with LOCK, while
                // unlocking uses its own ThreadUnlockRequest.
                return new ThreadModerationRequest(siteId, threadId, ModerationType.LOCK).call();
            }
        };
    }

    @Override
    public Callable<BaseAuthResponse> createThreadUnlockRequestCallable(final String siteId, final String threadId) {
        return new Callable<BaseAuthResponse>() {
            @Override
            public BaseAuthResponse call() throws Exception {
                return new ThreadUnlockRequest(siteId, threadId).call();
            }
        };
    }

    @Override
    public Callable<BaseAuthResponse> createThreadModerationRequestCallable(final String siteId,
                                                                            final String threadId,
                                                                            final ModerationType moderationType) {
        return new Callable<BaseAuthResponse>() {
            @Override
            public BaseAuthResponse call() throws Exception {
                // The moderation type comes from the caller and is captured here, so one factory
                // method serves every thread moderation type.
                return new ThreadModerationRequest(siteId, threadId, moderationType).call();
            }
        };
    }

    @Override
    public Callable<BaseAuthResponse> createPostModerationRequestCallable(final String siteId,
                                                                          final String postId,
                                                                          final ModerationType moderationType) {
        return new Callable<BaseAuthResponse>() {
            @Override
            public BaseAuthResponse call() throws Exception {
                // The post counterpart of the thread moderation callable above, with the caller's
                // type.
                return new PostModerationRequest(siteId, postId, moderationType).call();
            }
        };
    }

    @Override
    public Callable<BaseAuthResponse> createDeleteUserPostsRequestCallable(final String siteId, final String userId) {
        return new Callable<BaseAuthResponse>() {
            @Override
            public BaseAuthResponse call() throws Exception {
                // Acts on every post of the user on the site, not on one post.
                return new DeleteUserPostsRequest(siteId, userId).call();
            }
        };
    }
}
