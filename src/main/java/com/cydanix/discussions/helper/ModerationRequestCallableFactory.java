/*
 * Each method returns a Callable for one moderation action on a post, a thread or all of one
 * user's posts within a site. The caller runs call() and reads the BaseAuthResponse it yields.
 */
package com.cydanix.discussions.helper;

import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.response.BaseAuthResponse;

import java.util.concurrent.Callable;

/**
 * Makes the calls that send moderation requests; ModerationStateManager runs them off the main
 * thread. An interface so that tests can answer without the network.
 */
public interface ModerationRequestCallableFactory {

    /**
     * Report and approve take a post id, while the lock and unlock pair below take a thread id.
     */
    Callable<BaseAuthResponse> createPostReportRequestCallable(String siteId, String postId);

    Callable<BaseAuthResponse> createPostApproveRequestCallable(String siteId, String postId);

    Callable<BaseAuthResponse> createThreadLockRequestCallable(String siteId, String threadId);

    Callable<BaseAuthResponse> createThreadUnlockRequestCallable(String siteId, String threadId);

    /**
     * Delete or undelete of a whole thread.
     */
    Callable<BaseAuthResponse> createThreadModerationRequestCallable(String siteId, String threadId,
                                                                     ModerationType moderationType);

    /**
     * Delete or undelete of one reply.
     */
    Callable<BaseAuthResponse> createPostModerationRequestCallable(String siteId, String postId,
                                                                   ModerationType moderationType);

    /**
     * Delete of every post and reply of one user.
     */
    Callable<BaseAuthResponse> createDeleteUserPostsRequestCallable(String siteId, String userId);
}
