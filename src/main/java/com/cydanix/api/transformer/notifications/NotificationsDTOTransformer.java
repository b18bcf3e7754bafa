/*
 * Converts a raw notifications API response into the app's NotificationsResponse model. Each
 * NotificationDTO becomes a Notification carrying its actor, community, referred content, type,
 * date, unique-actor count, read flag and a URI with the part after '#' removed. An entry whose
 * referred-content type or notification type is not a recognised string is dropped. The status
 * code and the optional next-page link are passed through.
 */
package com.cydanix.api.transformer.notifications;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.notifications.Notification;
import com.cydanix.api.model.notifications.NotificationDTO;
import com.cydanix.api.response.notifications.NotificationsResponse;
import com.cydanix.api.response.notifications.NotificationsResponseDTO;

import java.util.Date;

public class NotificationsDTOTransformer {
    /**
     * Wire values for NotificationDTO.type and ReferredContent.type; the switches compare them
     * exactly and case-sensitively, so any other value skips that notification.
     */
    private static final String REPLIES_NOTIFICATION = "replies-notification";
    private static final String UPVOTE_NOTIFICATION = "upvote-notification";
    private static final String DISCUSSION_POST = "discussion-post";
    private static final String DISCUSSION_THREAD = "discussion-thread";

    public NotificationsResponse transform(NotificationsResponseDTO notificationsResponseDTO) {
        ImmutableList.Builder<Notification> notifications = ImmutableList.builder();

        for (NotificationDTO notificationDTO : notificationsResponseDTO.notifications) {
            NotificationDTO.Actor actorDTO = notificationDTO.event.latestEvent.actor;
            Notification.Actor actor = new Notification.Actor(actorDTO.id, actorDTO.name, actorDTO.avatarUrl);

            NotificationDTO.Community communityDTO = notificationDTO.community;
            Notification.Community community = new Notification.Community(communityDTO.id, communityDTO.name);

            Notification.ReferredContentType referredContentType;
            NotificationDTO.ReferredContent referredContentDTO = notificationDTO.referredContent;

            // A discussion-post maps to REPLY and a discussion-thread to POST. The continue in the
            // default branch applies to the enclosing for loop, so an unknown type drops the entry
            // rather than leaving referredContentType unset. A null type throws
            // NullPointerException, as switching on a null String does.
            switch (referredContentDTO.type) {
                case DISCUSSION_POST:
                    referredContentType = Notification.ReferredContentType.REPLY;
                    break;
                case DISCUSSION_THREAD:
                    referredContentType = Notification.ReferredContentType.POST;
                    break;
                default:
                    continue;
            }

            Notification.NotificationType notificationType;

            switch (notificationDTO.type) {
                case REPLIES_NOTIFICATION:
                    notificationType = Notification.NotificationType.REPLY;
                    break;
                case UPVOTE_NOTIFICATION:
                    // This relies on referredContentType being set first: an upvoted thread (POST)
                    // gives UPVOTE_POST, and an upvoted post (REPLY) gives UPVOTE_REPLY.
                    notificationType = referredContentType == Notification.ReferredContentType.POST
                        ? Notification.NotificationType.UPVOTE_POST
                        : Notification.NotificationType.UPVOTE_REPLY;
                    break;
                default:
                    continue;
            }

            Notification.ReferredContent referredContent = new Notification.ReferredContent(referredContentType,
                referredContentDTO.creatorId, referredContentDTO.uri, referredContentDTO.title,
                referredContentDTO.snippet);

            Date date = notificationDTO.event.latestEvent.date;
            // totalUniqueActors arrives as a string. A non-numeric value makes parseInt throw
            // NumberFormatException, which aborts the whole transform and not just this entry.
            int uniqueUsers = Integer.parseInt(notificationDTO.event.totalUniqueActors);
            boolean read = notificationDTO.read;
            String uri = removeUserIdIfExists(notificationDTO.event.latestEvent.uri);

            notifications.add(
                new Notification(uri, actor, date, uniqueUsers, community, notificationType, referredContent, read));
        }

        // A missing links object gives a null nextLink rather than a NullPointerException.
        String nextLink = notificationsResponseDTO.links != null ? notificationsResponseDTO.links.next : null;
        return new NotificationsResponse(notificationsResponseDTO.getStatusCode(), notifications.build(), nextLink);
    }

    /**
     * Url contains information about actor id after the '#' separator; it is cut off here.
     */
    private String removeUserIdIfExists(String rawUri) {
        final char actorIdSeparator = '#';
        // Only the first '#' counts: "/d/p/123#456" becomes "/d/p/123". A URI without '#' is
        // returned as is.
        int actorIdIndex = rawUri.indexOf(actorIdSeparator);
        if (actorIdIndex != -1) {
            rawUri = rawUri.substring(0, actorIdIndex);
        }
        return rawUri;
    }
}
