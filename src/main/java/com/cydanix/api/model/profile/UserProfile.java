/*
 * An immutable profile made of four optional strings. It can be built three ways: from all four
 * values, from another profile with a new avatar, or by joining a username with a
 * UserProfileWithoutUsername. equals and hashCode cover all four fields, with null matching null.
 */
package com.cydanix.api.model.profile;

import org.jetbrains.annotations.Nullable;

/**
 * A user's public profile. Immutable; ProfileManager compares profiles with equals to skip an
 * update that changes nothing.
 */
public class UserProfile {
    @Nullable
    private final String username;

    @Nullable
    private final String avatarUrl;

    @Nullable
    private final String location;

    @Nullable
    private final String bio;

    public UserProfile(@Nullable String username, @Nullable String avatarUrl, @Nullable String location,
                       @Nullable String bio) {
        this.username = username;
        this.avatarUrl = avatarUrl;
        this.location = location;
        this.bio = bio;
    }

    /**
     * The same profile with another avatar, as after an avatar upload.
     */
    public UserProfile(UserProfile userProfile, @Nullable String avatarUrl) {
        // Copies the other three fields through the getters. The avatarUrl passed in may be null,
        // which leaves the copy without an avatar.
        this(userProfile.getUsername(), avatarUrl, userProfile.getLocation(), userProfile.getBio());
    }

    /**
     * Joins the username, stored apart, with the rest of a stored profile.
     */
    public UserProfile(@Nullable String username, UserProfileWithoutUsername userProfile) {
        // userProfile must not be null, because its getters are called right away.
        this(username, userProfile.getAvatarUrl(), userProfile.getLocation(), userProfile.getBio());
    }

    @Nullable
    public String getUsername() {
        return username;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass check, a subclass instance never equals a plain UserProfile.
        if (o == null || getClass() != o.getClass()) return false;

        UserProfile that = (UserProfile) o;

        // A field matches when both sides are null or when equals holds. So two profiles with all
        // four fields null are equal.
        if (username != null ? !username.equals(that.username) : that.username != null) return false;
        if (avatarUrl != null ? !avatarUrl.equals(that.avatarUrl) : that.avatarUrl != null) return false;
        if (location != null ? !location.equals(that.location) : that.location != null) return false;
        return bio != null ? bio.equals(that.bio) : that.bio == null;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals, counting null as 0, with the multiplier 31. For
        // example, a profile with only bio set to "x" hashes to "x".hashCode().
        int result = username != null ? username.hashCode() : 0;
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (bio != null ? bio.hashCode() : 0);
        return result;
    }
}
