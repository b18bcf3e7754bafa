/*
 * Each constant carries only a path suffix; the HTTP method is chosen from the constant in
 * BaseModerationRequest.
 */
package com.cydanix.api.request.discussion;

/**
 * A moderator's action on a post or thread, with the path suffix that it takes after the post or
 * thread in the discussion service's URL. Lock and unlock share one path: a PUT locks and a
 * DELETE (ThreadUnlockRequest) unlocks. DELETE_ALL deletes every post of the post's author, with
 * the path suffix that it takes after the user (DeleteUserPostsRequest).
 */
public enum ModerationType {
    REPORT("/report"),
    APPROVE("/approve"),
    DELETE("/delete"),
    UNDELETE("/undelete"),
    LOCK("/lock"),
    UNLOCK("/lock"),
    DELETE_ALL("/posts/delete");

    private final String path;

    ModerationType(String path) {
        this.path = path;
    }

    /**
     * LOCK and UNLOCK return the same string, so the path alone cannot tell them apart.
     */
    public String getPath() {
        return path;
    }
}
