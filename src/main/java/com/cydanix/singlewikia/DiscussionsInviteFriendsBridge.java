/*
 * Marks intents with a boolean extra and later recognises that mark, so the screen started by the
 * intent knows to open the invite-friends modal. Opening it, and remembering whether it was
 * opened, are left to InviteFriendsModalManager.
 */
package com.cydanix.singlewikia;

import android.app.Activity;
import android.content.Intent;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.library.ui.invitefriends.InviteFriendsActivity;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;

/**
 * Gives the discussion screens the app's invite-friends modal. The intents it marks are the ones
 * that a discussions push or link opens, so the modal opens with the push context and the label
 * that asks to share news.
 */
public class DiscussionsInviteFriendsBridge implements InviteFriendsBridge {

    private static final String EXTRA_SHOW_INVITE_FRIENDS_MODAL = "show_invite_friends_modal";

    private final InviteFriendsModalManager inviteFriendsModalManager;

    public DiscussionsInviteFriendsBridge(InviteFriendsModalManager inviteFriendsModalManager) {
        this.inviteFriendsModalManager = inviteFriendsModalManager;
    }

    @Override
    public Intent markIntentWithModalAction(Intent intent) {
        // putExtra returns the same intent, so the caller gets its own intent back, marked.
        return intent.putExtra(EXTRA_SHOW_INVITE_FRIENDS_MODAL, true);
    }

    @Override
    public boolean isIntentWithModalAction(Intent intent) {
        // A null intent, or one without the extra, is not marked.
        return intent != null && intent.getBooleanExtra(EXTRA_SHOW_INVITE_FRIENDS_MODAL, false);
    }

    @Override
    public boolean wasModalOpened() {
        // Lets a screen avoid opening the modal again when it has already been shown.
        return inviteFriendsModalManager.wasModalOpened();
    }

    @Override
    public void startInviteFriendsModal(Activity activity) {
        inviteFriendsModalManager.startModal(activity,
                InviteFriendsPresenter.SourceContext.PUSH,
                InviteFriendsActivity.InviteLabel.BIG_DEAL);
    }
}
