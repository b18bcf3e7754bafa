/*
 * Plain mutable holders that mirror the JSON of one notification. They hold a type string, a read
 * flag, the community, the referred content, and an event summary. The event summary's latest
 * event carries the actor.
 */
package com.cydanix.api.model.notifications;

import java.util.Date;

/**
 * Wire model for one entry of the on-site notifications list. Its fields are public because
 * NotificationsDTOTransformer reads them directly.
 */
public class NotificationDTO {
    /**
     * "replies-notification" or "upvote-notification"; the transformer drops any other type.
     */
    public String type;

    /**
     * Whether the user has already read this entry.
     */
    public boolean read;

    public Community community;

    public ReferredContent referredContent;

    /**
     * Holds the actor count and the most recent event.
     */
    public Event event;

    public static class Community {
        public String id;
        public String name;
    }

    public static class ReferredContent {
        /**
         * "discussion-thread" or "discussion-post".
         */
        public String type;
        public String creatorId;
        public String uri;
        public String title;
        public String snippet;
    }

    /**
     * The events grouped into this notification, summed up by their count of distinct actors and
     * the latest one.
     */
    public static class Event {
        /**
         * Sent as text; the transformer parses it.
         */
        public String totalUniqueActors;
        /**
         * The most recent of the grouped events, with its actor, time and link.
         */
        public LatestEvent latestEvent;
    }

    public static class LatestEvent {
        public Actor actor;
        public Date date;
        /**
         * May end in "#" and the actor id.
         */
        public String uri;
    }

    /**
     * The person behind the latest event, given by id, display name and avatar address.
     */
    public static class Actor {
        public String id;
        public String name;
        public String avatarUrl;
    }
}
