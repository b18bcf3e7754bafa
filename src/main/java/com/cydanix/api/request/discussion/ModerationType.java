package com.cydanix.api.request.discussion;

/**
 * A moderator's action on a post or thread, with the path suffix that it takes after the post or
 * thread in the discussion service's URL. Lock and unlock share one path: a PUT locks and a
 * DELETE (ThreadUnlockRequest) unlocks.
 */
public enum ModerationType {
    REPORT("/report"),
    APPROVE("/approve"),
    DELETE("/delete"),
    UNDELETE("/undelete"),
    LOCK("/lock"),
    UNLOCK("/lock");

    private final String path;

    ModerationType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
