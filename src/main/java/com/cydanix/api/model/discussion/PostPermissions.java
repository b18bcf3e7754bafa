/*
 * Carries six fixed yes-or-no rights a user has over a post, from editing to locking and
 * unlocking. Instances are immutable, and PostPermissionsBuilder assembles one from flags that
 * start at false. Thread stores one and passes it on unchanged when it makes an edited copy.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

public class PostPermissions implements Serializable {
    private final boolean canEdit;
    private final boolean canModerate;
    private final boolean canDelete;
    private final boolean canUndelete;
    private final boolean canLock;
    private final boolean canUnlock;

    /**
     * The arguments are positional and all of the same type, so swapping two of them still
     * compiles; the builder avoids this by naming each right in its own method.
     */
    public PostPermissions(boolean canEdit, boolean canModerate, boolean canDelete,
                           boolean canUndelete, boolean canLock, boolean canUnlock) {
        this.canEdit = canEdit;
        this.canModerate = canModerate;
        this.canDelete = canDelete;
        this.canUndelete = canUndelete;
        this.canLock = canLock;
        this.canUnlock = canUnlock;
    }

    public boolean canEdit() {
        return canEdit;
    }

    public boolean canModerate() {
        return canModerate;
    }

    public boolean canDelete() {
        return canDelete;
    }

    public boolean canUndelete() {
        return canUndelete;
    }

    public boolean canLock() {
        return canLock;
    }

    public boolean canUnlock() {
        return canUnlock;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PostPermissions that = (PostPermissions) o;

        return canEdit == that.canEdit
                && canDelete == that.canDelete
                && canUndelete == that.canUndelete
                && canLock == that.canLock
                && canUnlock == that.canUnlock;

    }

    @Override
    public int hashCode() {
        // With every right granted, the steps give 1, 32, 993, 30784 and then 954305; with none
        // granted, the hash is 0.
        int result = (canEdit ? 1 : 0);
        result = 31 * result + (canDelete ? 1 : 0);
        result = 31 * result + (canUndelete ? 1 : 0);
        result = 31 * result + (canLock ? 1 : 0);
        result = 31 * result + (canUnlock ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PostPermissions{"
                + "canEdit=" + canEdit
                + ", canDelete=" + canDelete
                + ", canUndelete=" + canUndelete
                + ", canLock=" + canLock
                + ", canUnlock=" + canUnlock
                + '}';
    }
}
