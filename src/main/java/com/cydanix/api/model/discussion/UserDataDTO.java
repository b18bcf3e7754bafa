/*
 * Holds one user's state for a thread as parsed from JSON: upvote and report flags plus a list of
 * permission names. Each can method tests that list for the matching constant, so rights are
 * granted by name rather than by separate fields.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;
import java.util.List;

public class UserDataDTO implements Serializable {

    /**
     * These strings must match the permission names in the JSON exactly, since contains compares
     * by string equality and case matters.
     */
    public static final String CAN_EDIT = "canEdit";
    public static final String CAN_MODERATE = "canModerate";
    public static final String CAN_DELETE = "canDelete";
    public static final String CAN_UNDELETE = "canUndelete";
    public static final String CAN_LOCK = "canLock";
    public static final String CAN_UNLOCK = "canUnlock";

    private boolean hasUpvoted;
    private boolean hasReported;
    private List<String> permissions;

    public boolean hasUpvoted() {
        return hasUpvoted;
    }

    public boolean hasReported() {
        return hasReported;
    }

    public boolean canEdit() {
        // A null list answers false, and repeated names in the list change nothing.
        return permissions != null && permissions.contains(CAN_EDIT);
    }

    public boolean canModerate() {
        return permissions != null && permissions.contains(CAN_MODERATE);
    }

    public boolean canDelete() {
        return permissions != null && permissions.contains(CAN_DELETE);
    }

    public boolean canUndelete() {
        return permissions != null && permissions.contains(CAN_UNDELETE);
    }

    public boolean canLock() {
        return permissions != null && permissions.contains(CAN_LOCK);
    }

    public boolean canUnlock() {
        return permissions != null && permissions.contains(CAN_UNLOCK);
    }

    /**
     * Setting the list to null makes every can method return false from then on, while the upvote
     * and report flags stay as they were.
     */
    public void clearPermissions() {
        permissions = null;
    }
}
