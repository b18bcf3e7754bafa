/*
 * Handles reply push paths dis/<siteId>/reply/<threadId>/<postId> with an optional tail. Opening
 * the notification goes to the parent thread through PostDetailAction's helper, while
 * getUpvoteIntent and getReplyScreenIntent build PushHelperActivity intents that also carry the
 * post id and the push payload. All three match the path again and use the error intent when the
 * site id maps to no domain.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Strings;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.push.PushPayload;
import com.cydanix.singlewikia.ui.PushHelperActivity;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class ReplyAction extends PostDetailAction {

    /**
     * All three ids must be digits and an optional tail starting with a slash is ignored, so
     * dis/42/reply/7/99/extra gives site 42, thread 7 and post 99; group 4 holds the tail and is
     * never read.
     */
    private static final Pattern REPLY_PATTERN = Pattern.compile("dis/([0-9]+)/reply/([0-9]+)/([0-9]+)(/.*)?");

    /**
     * These hide the parent's constants of the same names; site and thread keep indices 1 and 2 in
     * this pattern too.
     */
    private static final int GROUP_SITE_ID = 1;
    private static final int GROUP_THREAD_ID = 2;
    private static final int GROUP_POST_ID = 3;

    public ReplyAction(ModulesHelper modulesHelper, InviteFriendsBridge inviteFriendsBridge) {
        super(modulesHelper, inviteFriendsBridge);
    }

    @Override
    public boolean isPushAction(@NotNull String path) {
        return REPLY_PATTERN.matcher(path).matches();
    }

    @Override
    public Intent getPushActivityIntent(@NotNull Context context, @NotNull String path) {
        Matcher replyMatcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(path));
        String siteId = replyMatcher.group(GROUP_SITE_ID);
        String threadId = replyMatcher.group(GROUP_THREAD_ID);
        // The post id is dropped here, so the intent opens the whole thread, and unlike
        // PostDetailAction the result is not passed to markIntentWithModalAction.
        return super.getPostDetailIntent(context, siteId, threadId);
    }

    public Intent getUpvoteIntent(@NotNull Context context, @NotNull String path, PushPayload pushPayload) {
        Matcher replyMatcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(path));
        String siteId = replyMatcher.group(GROUP_SITE_ID);
        String threadId = replyMatcher.group(GROUP_THREAD_ID);
        String postId = replyMatcher.group(GROUP_POST_ID);
        String domain = getDiscussionDomain(siteId);
        final Intent intent;
        if (Strings.isNullOrEmpty(domain)) {
            intent = getErrorIntent(context);
        } else {
            // The package is set to BuildConfig.APPLICATION_ID rather than to the context's
            // package name.
            intent = PushHelperActivity.getUpvoteReply(context, pushPayload, domain, siteId, threadId, postId)
                    .setPackage(BuildConfig.APPLICATION_ID);
        }
        return intent;
    }

    public Intent getReplyScreenIntent(@NotNull Context context, @NotNull String path, PushPayload pushPayload) {
        Matcher replyMatcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(path));
        String siteId = replyMatcher.group(GROUP_SITE_ID);
        String threadId = replyMatcher.group(GROUP_THREAD_ID);
        String postId = replyMatcher.group(GROUP_POST_ID);
        String domain = getDiscussionDomain(siteId);
        final Intent intent;
        if (Strings.isNullOrEmpty(domain)) {
            intent = getErrorIntent(context);
        } else {
            intent = PushHelperActivity.getOpenReplyIntent(context, pushPayload, domain, siteId, threadId, postId)
                    .setPackage(BuildConfig.APPLICATION_ID);
        }
        return intent;
    }
}
