/*
 * Converts a PostCreatorDTO into a PostCreator, copying the id, name and avatar and turning the
 * badge permission string into a Badge through a fixed lookup table.
 */
package com.cydanix.api.model.discussion;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class PostCreatorTransformation {

    private PostCreatorTransformation() {
    }

    public static PostCreator transform(PostCreatorDTO input) {
        // A permission string that is absent from the table gives a null badge, and a null id from
        // the DTO makes the PostCreator constructor throw.
        PostCreator.Badge badge = BADGES.get(input.getBadgePermission());

        return new PostCreator(input.getId(), input.getName(), input.getAvatarUrl(), badge);
    }

    private static final Map<String, PostCreator.Badge> BADGES = new ImmutableMap.Builder<String, PostCreator.Badge>()
            .put("badge:staff", PostCreator.Badge.STAFF)
            .put("badge:helper", PostCreator.Badge.HELPER)
            .put("badge:sysop", PostCreator.Badge.ADMIN)
            .put("badge:threadmoderator", PostCreator.Badge.DISCUSSIONS_MODERATOR)
            .put("badge:vstf", PostCreator.Badge.VSTF)
            .build();

}
