/*
 * Holds three optional strings about a user. They are set once in the constructor and never
 * changed.
 */
package com.cydanix.api.model.homefeed;

import org.jetbrains.annotations.Nullable;

/**
 * The creator line of a feed item: who wrote, uploaded or last edited it.
 */
public class ProfileData {

    @Nullable
    private final String userId;
    @Nullable
    private final String username;
    @Nullable
    private final String avatarUrl;

    /**
     * Any of the three may be null; none of them is checked or altered.
     */
    public ProfileData(@Nullable String userId, @Nullable String username, @Nullable String avatarUrl) {
        this.userId = userId;
        this.username = username;
        this.avatarUrl = avatarUrl;
    }

    /**
     * May be null, so the caller has to choose what to show instead.
     */
    @Nullable
    public String getUsername() {
        return username;
    }

    @Nullable
    public String getAvatarUrl() {
        return avatarUrl;
    }
}
