/*
 * Static lookups of the upvote, reply and share label strings, resolved through the given
 * context's resources.
 */
package com.cydanix.discussions.utils;

import android.content.Context;

import com.cydanix.discussions.R;

/**
 * Labels of the actions on a post card, in one place so that every card names them alike.
 */
public final class DiscussionLabelProvider {

    /**
     * Never instantiated; only the static methods are used.
     */
    private DiscussionLabelProvider() {
    }

    public static String getUpvoteLabel(Context context) {
        return context.getString(R.string.upvote_label);
    }

    public static String getReplyLabel(Context context) {
        return context.getString(R.string.reply_label);
    }

    public static String getShareLabel(Context context) {
        return context.getString(R.string.share_label);
    }
}
