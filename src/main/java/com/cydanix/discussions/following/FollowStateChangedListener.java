/*
 * Callback with no arguments, so listeners re-read the follow state themselves.
 */
package com.cydanix.discussions.following;

/**
 * Told by FollowManager when a thread was followed or unfollowed.
 */
public interface FollowStateChangedListener {

    void onFollowStateChanged();
}
