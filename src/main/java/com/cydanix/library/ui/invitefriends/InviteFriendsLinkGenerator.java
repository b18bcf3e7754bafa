package com.cydanix.library.ui.invitefriends;

import rx.Observable;

/**
 * Makes the short link that an invitation shares; the app implements it with its link service.
 */
public interface InviteFriendsLinkGenerator {

    /**
     * Emits the link once made, or fails.
     *
     * @param path    where in the app the link leads, e.g. "invite_friends/WhatsApp"
     * @param title   the title that the link's preview shows (the app's name)
     * @param channel the app the link is shared through, e.g. "WhatsApp"
     * @param feature what made the link, e.g. "invite"
     */
    Observable<String> generateLink(String path, String title, String channel, String feature);
}
