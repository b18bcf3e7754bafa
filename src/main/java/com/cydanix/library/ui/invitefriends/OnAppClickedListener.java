/*
 * The single callback through which share buttons hand back the InviteApp the user picked.
 */
package com.cydanix.library.ui.invitefriends;

/**
 * Told which app the user picked to send an invitation with.
 */
public interface OnAppClickedListener {

    void onAppClicked(InviteFriendsPresenter.InviteApp inviteApp);
}
