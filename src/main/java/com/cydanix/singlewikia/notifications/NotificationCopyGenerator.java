/*
 * Turns a notification into display text. It picks a localized string resource from three things:
 * the notification type, its count of distinct actors, and whether the referred content has a
 * title. Reply texts include the actor's name, while upvote texts include only the count. Any type
 * other than reply, post upvote or reply upvote throws IllegalArgumentException.
 */
package com.cydanix.singlewikia.notifications;

import android.content.res.Resources;

import com.google.common.base.Strings;
import com.cydanix.api.model.notifications.Notification;
import com.cydanix.singlewikia.R;

public class NotificationCopyGenerator {

    /**
     * The constructor is private because the class is used only through its static methods.
     */
    private NotificationCopyGenerator() {
    }

    public static String generateCopy(Resources resources, Notification notification) {
        String copy;
        switch (notification.getNotificationType()) {
            case REPLY:
                copy = generateReplyCopy(resources, notification);
                break;
            case UPVOTE_POST:
                copy = generateUpvotePostCopy(resources, notification);
                break;
            case UPVOTE_REPLY:
                copy = generateUpvoteReplyCopy(resources, notification);
                break;
            default:
                throw new IllegalArgumentException("Unsupported notification type");
        }

        return copy;
    }

    private static String generateReplyCopy(Resources resources, Notification notification) {
        int uniqueActorCount = notification.getUniqueActorCount();

        // Counts of 1 and 2 each have their own wording. Any other count, including zero or a
        // negative number, falls through to the multiple-users text.
        return uniqueActorCount == 1 ? generateSingleUserReplyCount(resources, notification) :
                    uniqueActorCount == 2 ? generateTwoUsersReplyCount(resources, notification) :
                        generateMultipleUsersReplyCount(resources, notification);
    }

    private static String generateSingleUserReplyCount(Resources resources, Notification notification) {
        String title = notification.getReferredContent().getTitle();
        String name = notification.getActor().getName();

        // A null title and an empty title both select the no-title variant.
        return !Strings.isNullOrEmpty(title)
                ? resources.getString(R.string.notifications_replied_single_user_title, name, title)
                : resources.getString(R.string.notifications_replied_single_user_no_title, name);
    }

    private static String generateTwoUsersReplyCount(Resources resources, Notification notification) {
        String title = notification.getReferredContent().getTitle();
        String name = notification.getActor().getName();

        // Only the actor's name is passed to the two-user strings; no count is supplied.
        return !Strings.isNullOrEmpty(title)
                ? resources.getString(R.string.notifications_replied_two_users_title, name, title)
                : resources.getString(R.string.notifications_replied_two_users_no_title, name);
    }

    private static String generateMultipleUsersReplyCount(Resources resources, Notification notification) {
        String title = notification.getReferredContent().getTitle();
        String name = notification.getActor().getName();
        // The count excludes the named actor. For example, 5 unique actors gives the actor's name
        // plus "4".
        String count = String.valueOf(notification.getUniqueActorCount() - 1);

        return !Strings.isNullOrEmpty(title)
                ? resources.getString(R.string.notifications_replied_multiple_users_title, name, count, title)
                : resources.getString(R.string.notifications_replied_multiple_users_no_title, name, count);
    }

    private static String generateUpvoteReplyCopy(Resources resources, Notification notification) {
        int uniqueActorCount = notification.getUniqueActorCount();
        String title = notification.getReferredContent().getTitle();
        // Title presence is checked first and the actor count second, giving four variants. With
        // more than one actor, the count is passed as a string ahead of the title. For example, 3
        // actors with a title gives the arguments "3" then the title.
        return !Strings.isNullOrEmpty(title) ?
                (uniqueActorCount == 1 ?
                        resources.getString(R.string.notifications_reply_upvote_single_user_title, title) :
                        resources.getString(R.string.notifications_reply_upvote_multiple_users_title, String.valueOf(uniqueActorCount), title)) :
                (uniqueActorCount == 1 ?
                        resources.getString(R.string.notifications_reply_upvote_single_user_no_title) :
                        resources.getString(R.string.notifications_reply_upvote_multiple_users_no_title, String.valueOf(uniqueActorCount)));
    }

    private static String generateUpvotePostCopy(Resources resources, Notification notification) {
        int uniqueActorCount = notification.getUniqueActorCount();
        String title = notification.getReferredContent().getTitle();
        // This is the same four-way choice as for reply upvotes, but it uses the post-upvote
        // strings.
        return !Strings.isNullOrEmpty(title) ?
                (uniqueActorCount == 1 ?
                        resources.getString(R.string.notifications_post_upvote_single_user_title, title) :
                        resources.getString(R.string.notifications_post_upvote_multiple_users_title, String.valueOf(uniqueActorCount), title)) :
                (uniqueActorCount == 1 ?
                        resources.getString(R.string.notifications_post_upvote_single_user_no_title) :
                        resources.getString(R.string.notifications_post_upvote_multiple_users_no_title, String.valueOf(uniqueActorCount)));
    }
}
