/*
 * Opens a single discussion thread from push paths of the form dis/<siteId>/post/<threadId>. The
 * numeric site id is resolved to a forum domain through ModulesHelper; with no domain the error
 * intent from DiscussionAction is used, otherwise IntentUtils builds the thread intent, which
 * InviteFriendsBridge then marks with its modal action. ReplyAction reuses the protected helpers.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostDetailAction extends DiscussionAction {

    /**
     * Site id is digits only; the thread id group is lazy but matches() forces it to take the
     * rest, slashes included, so dis/42/post/7/x gives site 42 and thread 7/x. An empty thread id,
     * as in dis/42/post/, also matches here and is then passed to checkNotEmpty.
     */
    private static final Pattern POST_PATTERN = Pattern.compile("dis/([0-9]+)/post/(.*?)");
    private static final int GROUP_SITE_ID = 1;
    private static final int GROUP_THREAD_ID = 2;

    private final ModulesHelper modulesHelper;
    private final InviteFriendsBridge inviteFriendsBridge;

    public PostDetailAction(ModulesHelper modulesHelper, InviteFriendsBridge inviteFriendsBridge) {
        this.modulesHelper = modulesHelper;
        this.inviteFriendsBridge = inviteFriendsBridge;
    }

    @Override
    public boolean isPushAction(@NonNull String path) {
        return POST_PATTERN.matcher(path).matches();
    }

    @Override
    public Intent getPushActivityIntent(@NonNull Context context, @NonNull String path) {
        Matcher postMatcher = PatternUtil.checkMatcher(POST_PATTERN.matcher(path));
        String siteId = postMatcher.group(GROUP_SITE_ID);
        String threadId = postMatcher.group(GROUP_THREAD_ID);
        Intent postDetailIntent = getPostDetailIntent(context, siteId, threadId);

        return inviteFriendsBridge.markIntentWithModalAction(postDetailIntent);
    }

    protected Intent getPostDetailIntent(@NonNull Context context, @NonNull String siteId, @NonNull String threadId) {
        // Guava's checkNotNull throws on a null context before any lookup; the two ids go through
        // checkNotEmpty next.
        Preconditions.checkNotNull(context);
        com.cydanix.api.util.Preconditions.checkNotEmpty(siteId);
        com.cydanix.api.util.Preconditions.checkNotEmpty(threadId);
        String domain = getDiscussionDomain(siteId);
        final Intent intent;
        // A missing forum payload and an empty domain both lead to the error intent.
        if (Strings.isNullOrEmpty(domain)) {
            intent = getErrorIntent(context);
        } else {
            intent = IntentUtils.getIndividualThreadIntent(context, domain, siteId, threadId, null);
        }
        return intent;
    }

    @Nullable
    protected String getDiscussionDomain(@NotNull String siteId) {
        WikiConfigurationResponse.ForumPayload forumPayload = modulesHelper.getForumPayloadForSiteId(siteId);
        return forumPayload != null ? forumPayload.getDomain() : null;
    }

    @Override
    public String getType() {
        return "post";
    }
}
