/*
 * Builds a PostPermissions by switching on rights one call at a time. Each method sets its flag to
 * true and returns the same builder for chaining, and no method switches a flag back off.
 */
package com.cydanix.api.model.discussion;

public class PostPermissionsBuilder {
    private boolean canEdit = false;
    private boolean canModerate = false;
    private boolean canDelete = false;
    private boolean canUndelete = false;
    private boolean canLock = false;
    private boolean canUnlock = false;

    public PostPermissionsBuilder canEdit() {
        this.canEdit = true;
        return this;
    }

    public PostPermissionsBuilder canModerate() {
        this.canModerate = true;
        return this;
    }

    public PostPermissionsBuilder canDelete() {
        this.canDelete = true;
        return this;
    }

    public PostPermissionsBuilder canUndelete() {
        this.canUndelete = true;
        return this;
    }

    public PostPermissionsBuilder canLock() {
        this.canLock = true;
        return this;
    }

    public PostPermissionsBuilder canUnlock() {
        this.canUnlock = true;
        return this;
    }

    /**
     * Reads the current flags, so it can be called more than once; for example,
     * canEdit().canDelete().build() yields edit and delete granted and the other four rights
     * false.
     */
    public PostPermissions build() {
        return new PostPermissions(canEdit, canModerate, canDelete, canUndelete, canLock, canUnlock);
    }
}
