package com.cydanix.discussions.following;

import com.cydanix.api.model.discussion.Thread;

/**
 * Told when the server refused a follow or unfollow because the user's session is no longer
 * valid, so that the screen can send the user to log in again.
 */
public interface FollowingAuthorizationCallback {

    /**
     * @param wantFollow true for a refused follow, false for a refused unfollow
     */
    void onUnauthorizedFollowRequest(Thread thread, boolean wantFollow);
}
