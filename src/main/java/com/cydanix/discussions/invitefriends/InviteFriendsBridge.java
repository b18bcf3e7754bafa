/*
 * Declares the four calls the discussion screens make to reach the modal. How an intent is marked,
 * and how wasModalOpened remembers an opening, is left to the implementation.
 */
package com.cydanix.discussions.invitefriends;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets the discussion screens offer the app's invite-friends modal without knowing it. An intent
 * opened from a push or a deep link is marked, and the screen it opens shows the modal once.
 */
public interface InviteFriendsBridge {

    /**
     * Returns the same intent, marked so that the screen it opens shows the modal.
     */
    Intent markIntentWithModalAction(Intent intent);

    boolean isIntentWithModalAction(Intent intent);

    boolean wasModalOpened();

    void startInviteFriendsModal(Activity activity);
}
