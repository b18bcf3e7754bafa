/*
 * Builds a share intent whose text ends with the thread's address under the discussion domain.
 */
package com.cydanix.discussions.helper;

import android.content.Intent;

import com.cydanix.commons.utils.IntentUtils;

/**
 * Intents that leave the discussion screens for other apps.
 */
public final class DiscussionsIntentHelper {

    private static final String THREAD_PATH = "/d/p/";

    private DiscussionsIntentHelper() {
    }

    /**
     * Shares the thread's web address after the given text, e.g. "Look at this discussion
     * https://wiki.example/d/p/3001".
     */
    public static Intent getThreadShareIntent(String shareText, String discussionDomain, String threadId) {
        // Joined as given, so a domain that ends in a slash gives a double slash before the path.
        String threadUrl = discussionDomain + THREAD_PATH + threadId;
        return IntentUtils.getShareIntentWithText(shareText + " " + threadUrl);
    }
}
