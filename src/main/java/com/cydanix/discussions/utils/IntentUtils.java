/*
 * Builds the Intents that open DiscussionsActivity in one of two modes, picked by action: the
 * thread lists or a single thread. The exact-post intent reuses the single-thread intent and adds
 * a post id, so it carries the same base extras. Domain and ids go through checkNotEmpty before
 * they are stored. The lightbox intent instead goes to LightboxActivity, with a share link to the
 * post built from the domain and the post id.
 */
package com.cydanix.discussions.utils;

import android.content.Context;
import android.content.Intent;

import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.commons.ui.lightbox.LightboxActivity;
import com.cydanix.commons.ui.lightbox.LightboxMode;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.discussions.ui.DiscussionsActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.cydanix.api.util.Preconditions.checkNotEmpty;

/**
 * Intents of the discussion screens. The actions and extras are the ones DiscussionsActivity
 * reads.
 */
public final class IntentUtils {

    /**
     * The action alone tells the activity which screen to open; both intents target the same
     * class.
     */
    private static final String ACTION_VIEW_THREADS = "com.cydanix.discussions.ui.VIEW_THREADS";
    private static final String ACTION_VIEW_INDIVIDUAL_THREAD = "com.cydanix.discussions.ui.VIEW_INDIVIDUAL_THREAD";

    /**
     * Changing a key here without changing its reader silently drops that extra.
     */
    private static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_THREAD_ID = "threadId";
    private static final String KEY_POST_ID = "postId";
    private static final String KEY_THREAD_TITLE = "thread_title";
    private static final String KEY_SORT_TYPE = "sortType";
    private static final String KEY_THREAD_LIST_TYPE = "threadListType";
    private static final String KEY_SELECTED_CATEGORIES = "selectedCategories";

    private static final String THREAD_PATH = "/d/p/";

    private IntentUtils() {
    }

    /**
     * The thread tabs; a null sort type or list type leaves the choice the user made last, and
     * null categories keep the stored category filter.
     */
    public static Intent getThreadListsIntent(@NotNull Context context,
                                              @NotNull String discussionDomain,
                                              @NotNull String siteId,
                                              @Nullable ThreadListRequest.SortType sortType,
                                              @Nullable ThreadPagerAdapter.ThreadListType threadListType,
                                              @Nullable List<String> selectedCategories) {
        // A null sort type or list type is still put, as a null extra under its key.
        return new Intent(context, DiscussionsActivity.class)
                .setAction(ACTION_VIEW_THREADS)
                .putExtra(KEY_DISCUSSION_DOMAIN, checkNotEmpty(discussionDomain))
                .putExtra(KEY_SITE_ID, checkNotEmpty(siteId))
                .putExtra(KEY_SORT_TYPE, sortType)
                .putExtra(KEY_THREAD_LIST_TYPE, threadListType)
                .putStringArrayListExtra(KEY_SELECTED_CATEGORIES,
                        selectedCategories != null ? new ArrayList<>(selectedCategories) : null);
    }

    public static Intent getIndividualThreadIntent(@NotNull Context context,
                                                   @NotNull String discussionDomain,
                                                   @NotNull String siteId,
                                                   @NotNull String threadId,
                                                   @Nullable String threadTitle) {
        return new Intent(context, DiscussionsActivity.class)
                .setAction(ACTION_VIEW_INDIVIDUAL_THREAD)
                .putExtra(KEY_DISCUSSION_DOMAIN, checkNotEmpty(discussionDomain))
                .putExtra(KEY_SITE_ID, checkNotEmpty(siteId))
                .putExtra(KEY_THREAD_ID, checkNotEmpty(threadId))
                .putExtra(KEY_THREAD_TITLE, threadTitle);
    }

    /**
     * The thread scrolled to one of its replies.
     */
    public static Intent getExactPostIntent(@NotNull Context context,
                                            @NotNull String discussionDomain,
                                            @NotNull String siteId,
                                            @NotNull String threadId,
                                            @NotNull String postId) {
        // Passes a null title; only the post id is added on top of the single-thread extras.
        return getIndividualThreadIntent(context, discussionDomain, siteId, threadId, null)
                .putExtra(KEY_POST_ID, checkNotEmpty(postId));
    }

    /**
     * An image of a post in the lightbox, without article metadata; sharing it shares the link to
     * the post.
     */
    public static Intent getLightboxIntent(@NotNull Context context,
                                           @NotNull String discussionDomain,
                                           @NotNull String postId,
                                           @NotNull ContentImage image) {
        // The last argument is the share link, formed as <domain>/d/p/<postId>.
        return LightboxActivity.getLightboxIntent(LightboxMode.NO_METADATA,
                context,
                discussionDomain,
                image,
                null,
                null,
                null,
                discussionDomain + THREAD_PATH + checkNotEmpty(postId));
    }
}
