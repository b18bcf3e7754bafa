/*
 * Filled by Gson with four strings. Value equality over all of them lets two author objects read
 * from different replies compare equal.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

/**
 * Wire model for a post's author ("createdBy", "lastEditedBy", "threadCreatedBy"); the badge comes
 * as a permission string that PostCreatorTransformation maps to a badge.
 */
public class PostCreatorDTO implements Serializable {
    private String id;

    private String name;

    private String avatarUrl;

    private String badgePermission;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBadgePermission() {
        return badgePermission;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than a class comparison, so a subclass instance can equal a
        // PostCreatorDTO.
        if (!(o instanceof PostCreatorDTO)) return false;

        PostCreatorDTO that = (PostCreatorDTO) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (avatarUrl != null ? !avatarUrl.equals(that.avatarUrl) : that.avatarUrl != null)
            return false;
        return badgePermission != null ? badgePermission.equals(that.badgePermission)
                : that.badgePermission == null;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, each null counting as 0, so equal
        // objects always get equal hash codes.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + (badgePermission != null ? badgePermission.hashCode() : 0);
        return result;
    }
}
