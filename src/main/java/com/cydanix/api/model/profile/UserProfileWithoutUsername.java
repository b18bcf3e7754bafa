/*
 * Copies the avatar, location and bio of a UserProfile and leaves out its username. UserProfile's
 * joining constructor puts the two parts back together.
 */
package com.cydanix.api.model.profile;

import org.jetbrains.annotations.Nullable;

/**
 * The part of a profile that ProfileStorage keeps as JSON; the username is kept in the account
 * itself.
 */
public class UserProfileWithoutUsername {
    @Nullable
    private final String avatarUrl;

    @Nullable
    private final String location;

    @Nullable
    private final String bio;

    /**
     * Reads all three fields at once, so the copy does not depend on the source afterwards; a null
     * profile throws NullPointerException on the first getter.
     */
    public UserProfileWithoutUsername(UserProfile userProfile) {
        this.avatarUrl = userProfile.getAvatarUrl();
        this.location = userProfile.getLocation();
        this.bio = userProfile.getBio();
    }

    @Nullable
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Nullable
    public String getLocation() {
        return location;
    }

    @Nullable
    public String getBio() {
        return bio;
    }
}
