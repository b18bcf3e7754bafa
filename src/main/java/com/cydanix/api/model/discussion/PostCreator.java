/*
 * Describes who wrote a post: a required id plus an optional name, avatar URL and badge. Instances
 * are immutable, and PostCreatorTransformation builds them from transfer objects by mapping a
 * permission string to a Badge.
 */
package com.cydanix.api.model.discussion;

import com.google.common.base.Preconditions;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostCreator implements Serializable {

    public enum Badge {
        STAFF,
        HELPER,
        ADMIN,
        DISCUSSIONS_MODERATOR,
        VSTF
    }

    @NotNull
    private final String id;

    @Nullable
    private final String name;

    @Nullable
    private final String avatarUrl;

    @Nullable
    private final Badge badge;

    /**
     * The no-argument form gives an empty id rather than null, so getId keeps its non-null
     * contract while every other field is null.
     */
    public PostCreator() {
        id = "";
        name = null;
        avatarUrl = null;
        badge = null;
    }

    public PostCreator(
            @NotNull String id, @Nullable String name,
            @Nullable String avatarUrl, @Nullable Badge badge) {
        // Guava's checkNotNull throws NullPointerException when the id is null; the other fields
        // may be null.
        this.id = Preconditions.checkNotNull(id);
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.badge = badge;
    }

    @NotNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Nullable
    public Badge getBadge() {
        return badge;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PostCreator)) return false;

        PostCreator that = (PostCreator) o;

        if (!id.equals(that.id)) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (avatarUrl != null ? !avatarUrl.equals(that.avatarUrl) : that.avatarUrl != null)
            return false;
        // Enum constants are singletons, so comparing badges with == is exact and also treats two
        // null badges as equal.
        return badge == that.badge;

    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + (badge != null ? badge.hashCode() : 0);
        return result;
    }
}
