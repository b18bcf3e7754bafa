/*
 * One-method callback through which code asks for a post's moderation state, typed as
 * ModerationStateManager's nested ModerationState.
 */
package com.cydanix.discussions.listener;

import com.cydanix.api.model.discussion.Post;
import com.cydanix.discussions.helper.ModerationStateManager;

/**
 * Gives the moderation state to show for a post: the server's, or a newer one made in this
 * session (a report, delete or lock that is pending or done).
 */
public interface ModerationStateProvider {

    ModerationStateManager.ModerationState getModerationState(Post post);
}
