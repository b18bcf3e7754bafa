/*
 * Immutable view model for one entry of the notifications list. It is built from plain values and
 * three nested holders: one for the actor, one for the community and one for the referred content.
 * All fields are set in the constructor and only read afterwards. As an AdapterItem it gives the
 * list an id made from the notification type and the uri of the referred content. Because of this,
 * the same kind of event on the same post or reply keeps the same id across reloads.
 */
package com.cydanix.api.model.notifications;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;

import java.util.Date;

/**
 * One on-site notification as the list shows it: the latest actor, when it happened, how many
 * people took part, and the content that it is about.
 */
public class Notification implements AdapterItem {

    /**
     * The kinds of event a notification can stand for.
     */
    public enum NotificationType {
        REPLY,
        UPVOTE_POST,
        UPVOTE_REPLY
    }

    /**
     * Tells whether the notification points at a post or at a reply.
     */
    public enum ReferredContentType {
        POST,
        REPLY
    }

    private final String uri;

    private final Actor actor;

    private final Date date;

    /**
     * How many distinct people the grouped events involve, kept as a plain int.
     */
    private final int uniqueActorCount;

    private final Community community;

    private final NotificationType notificationType;

    private final ReferredContent referredContent;

    /**
     * Set only in the constructor; showing a notification as read takes a new instance.
     */
    private final boolean read;

    /**
     * No argument is checked; getAdapterId later needs referredContent to be non-null.
     */
    public Notification(String uri, Actor actor, Date date, int uniqueActorCount, Community community,
                        NotificationType notificationType, ReferredContent referredContent, boolean read) {
        this.uri = uri;
        this.actor = actor;
        this.date = date;
        this.uniqueActorCount = uniqueActorCount;
        this.community = community;
        this.notificationType = notificationType;
        this.referredContent = referredContent;
        this.read = read;
    }

    /**
     * The address to open for this notification, without the actor id that the service appends.
     */
    public String getUri() {
        return uri;
    }

    public Actor getActor() {
        return actor;
    }

    public Date getDate() {
        return date;
    }

    public int getUniqueActorCount() {
        return uniqueActorCount;
    }

    public Community getCommunity() {
        return community;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public ReferredContent getReferredContent() {
        return referredContent;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * One notification gathers the events of one kind on one piece of content, so the two tell it
     * apart in the list.
     */
    @Override
    public int getAdapterId() {
        // Guava's Objects.hashCode folds both values into one int, as Arrays.hashCode does. A null
        // type counts as 0, but a null referredContent throws NullPointerException here.
        return Objects.hashCode(notificationType, referredContent.getUri());
    }

    /**
     * The id, name and avatar address of the person behind the event, each kept exactly as passed.
     */
    public static class Actor {
        private final String id;
        private final String name;
        private final String avatarUrl;

        public Actor(String id, String name, String avatarUrl) {
            this.id = id;
            this.name = name;
            this.avatarUrl = avatarUrl;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

    /**
     * The site the notification belongs to, given by id and name.
     */
    public static class Community {
        private final String id;
        private final String name;

        public Community(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * What the notification is about: its type, creator id, address, title and a short snippet.
     * Its uri is also one of the two inputs to getAdapterId.
     */
    public static class ReferredContent {
        private final ReferredContentType type;
        private final String creatorId;
        private final String uri;
        private final String title;
        private final String snippet;

        public ReferredContent(ReferredContentType type, String creatorId, String uri, String title,
                               String snippet) {
            this.type = type;
            this.creatorId = creatorId;
            this.uri = uri;
            this.title = title;
            this.snippet = snippet;
        }

        public ReferredContentType getType() {
            return type;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public String getUri() {
            return uri;
        }

        public String getTitle() {
            return title;
        }

        public String getSnippet() {
            return snippet;
        }
    }
}
