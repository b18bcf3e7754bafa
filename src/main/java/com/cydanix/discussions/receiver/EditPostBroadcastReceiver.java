/*
 * Carries an edit result from the sender to a list through a local broadcast: the sender builds
 * the intent with getEditPostCompletedIntent, and a subclass registered for the action gets the
 * response in onEditedPostReceived.
 */
package com.cydanix.discussions.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydanix.api.response.discussion.EditPostResponse;

/**
 * Receives, through LocalBroadcastManager, the server's answer to an edit made on the reply
 * screen, so that a list showing the edited post can show the new content without loading again.
 * Registered for {@link #ACTION_EDIT_POST_COMPLETED}.
 */
public abstract class EditPostBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_EDIT_POST_COMPLETED = "BROADCAST_EDIT_POST_COMPLETED";

    private static final String KEY_EDIT_POST_RESPONSE = "editPostResponse";

    /**
     * The response goes in as a Serializable extra under the private key that onReceive reads
     * back.
     */
    public static Intent getEditPostCompletedIntent(EditPostResponse response) {
        return new Intent(ACTION_EDIT_POST_COMPLETED).putExtra(KEY_EDIT_POST_RESPONSE, response);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null when the extra is absent, so bare intents for this action are dropped instead of
        // being passed on.
        EditPostResponse response = (EditPostResponse) intent.getSerializableExtra(KEY_EDIT_POST_RESPONSE);
        if (response != null) {
            onEditedPostReceived(response);
        }
    }

    protected abstract void onEditedPostReceived(EditPostResponse response);
}
