/*
 * Chooses which activity opens a discussions thread list. When the forum configured for the
 * discussions domain has the same language as the page, the intent comes from HomeWikiActivity;
 * otherwise it comes from the shared discussions IntentUtils. The short overload passes null for
 * sort type, list type and tags, so the long overload and both targets receive those nulls.
 */
package com.cydanix.singlewikia.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.VisibleForTesting;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IntentHelper {

    private IntentHelper() {
        // static methods only
    }

    public static Intent getThreadListsIntent(@NotNull Context context,
                                              @NotNull String pageLanguage,
                                              @NotNull String discussionsDomain,
                                              @NotNull String siteId) {
        return getThreadListsIntent(context,
                pageLanguage,
                discussionsDomain,
                siteId,
                null,
                null,
                null);
    }

    public static Intent getThreadListsIntent(@NotNull Context context,
                                              @NotNull String pageLanguage,
                                              @NotNull String discussionsDomain,
                                              @NotNull String siteId,
                                              @Nullable ThreadListRequest.SortType sortType,
                                              @Nullable ThreadPagerAdapter.ThreadListType listType,
                                              @Nullable List<String> tags) {

        // Example: if the forum payload for the domain reports language "de" and the page is "de",
        // the home activity's intent is used, while a page in "en" falls through to IntentUtils.
        return shouldOpenHome(context, pageLanguage, discussionsDomain)
                ? HomeWikiActivity.getThreadListsIntent(context, discussionsDomain, siteId, sortType, listType, tags)
                : IntentUtils.getThreadListsIntent(context, discussionsDomain, siteId, sortType, listType, tags);
    }

    @VisibleForTesting
    public static boolean shouldOpenHome(Context context, String pageLanguage, String discussionsDomain) {
        // A new ModulesHelper is built on every call. A domain with no forum payload gives false,
        // so such threads open through IntentUtils.
        ModulesHelper modulesHelper = new ModulesHelper(context);
        WikiConfigurationResponse.ForumPayload forumPayload = modulesHelper.getForumPayloadForDomain(discussionsDomain);
        return forumPayload != null && forumPayload.getLanguage().equals(pageLanguage);
    }
}
