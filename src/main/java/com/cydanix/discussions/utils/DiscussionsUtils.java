/*
 * Holds static helpers for discussion screens. Two helpers find a post's index by id in a list of
 * threads or posts. Two more keep a "guidelines closed" flag in the default shared preferences,
 * and one builds the guidelines address from a base path.
 */
package com.cydanix.discussions.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cydanix.api.model.discussion.Post;

import java.util.List;

public class DiscussionsUtils {

    private static final String COMMUNITY_GUIDELINES_URL = "%s/d/g";

    public static final String ANONYMOUS_USER = "Anonymous";

    public static final String KEY_COMMUNITY_GUIDELINES_CLOSED = "community_discussion_guidelines_closed";

    private DiscussionsUtils() {
    }

    /**
     * The scan is linear and returns the index of the first thread whose post id equals postId, or
     * -1. postId must not be null, because equals is called on it.
     */
    public static int getPostPositionInThreadList(List<com.cydanix.api.model.discussion.Thread> threads,
                                                  String postId) {

        int position = 0;

        for (com.cydanix.api.model.discussion.Thread thread : threads) {
            if (postId.equals(thread.getPostId())) {
                return position;
            }

            position++;
        }

        return -1;
    }

    public static int getPostPositionInPostList(List<Post> posts, String postId) {

        int position = 0;

        for (Post post : posts) {
            // Here the post's own id is the receiver, so a null post id throws, while a null
            // postId argument simply never matches.
            if (post.getPostId().equals(postId)) {
                return position;
            }

            position++;
        }

        return -1;
    }

    public static boolean isShowCommunityGuidelines(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag defaults to false, so the guidelines show until disableCommunityGuidelines has
        // stored true.
        return !prefs.getBoolean(KEY_COMMUNITY_GUIDELINES_CLOSED, false);
    }

    public static void disableCommunityGuidelines(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following isShowCommunityGuidelines already returns false.
        prefs.edit().putBoolean(KEY_COMMUNITY_GUIDELINES_CLOSED, true).apply();
    }

    public static String getCommunityGuidelinesUrl(String wikiPath) {
        // The base path goes in front of the fixed suffix, so "x" becomes "x/d/g".
        return String.format(COMMUNITY_GUIDELINES_URL, wikiPath);
    }
}
