/*
 * Opens the discussion thread list from either a web link to a discussions page or a push path.
 * Deep links are parsed as URLs, with the sort and catId query parameters and the link's domain
 * choosing the forum payload; push paths dis/<siteId>/tab/<tab>[/cat/<ids>] give the site id, tab
 * and categories directly. Both routes end in getActivityIntent, which opens the ALL thread list,
 * or the error intent when no forum payload is found; only the push route is marked by
 * InviteFriendsBridge.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.request.discussion.ThreadListRequest.SortType;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.util.IntentHelper;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThreadListAction extends DiscussionAction implements DeeplinkAction {

    /**
     * Accepts cydanix.com discussion URLs with or without a scheme, such as
     * "x.cydanix.com/d/f?sort=latest". The unescaped dot before "cydanix" matches any character.
     */
    private static final Pattern DEEPLINK_URL_PATTERN = Pattern.compile("(http(s)?://)?[a-zA-Z0-9.-]+.cydanix.com/d(/f)?/?(\\?.+)?");
    /**
     * Case-insensitive, so the tab may be Latest or TRENDING; group 3 is the whole optional /cat/
     * segment and group 4 just its ids, so dis/5/tab/latest/cat/1,2 gives site 5, tab latest and
     * categories 1 and 2. Only digits and commas are checked, so 1,,2 matches and splits into 1,
     * an empty id and 2.
     */
    private static final Pattern PUSH_PATTERN = Pattern.compile("dis/([0-9]+)/tab/(trending|latest)(/cat/([0-9,]+))?", Pattern.CASE_INSENSITIVE);
    private static final String DISCUSSION_LATEST_SORT_TYPE = "latest";

    private static final int GROUP_SITE_ID = 1;
    private static final int GROUP_TAB = 2;
    private static final int GROUP_CATEGORY_IDS = 4;

    private final ModulesHelper modulesHelper;
    private final InviteFriendsBridge inviteFriendsBridge;

    public ThreadListAction(ModulesHelper modulesHelper, InviteFriendsBridge inviteFriendsBridge) {
        this.modulesHelper = modulesHelper;
        this.inviteFriendsBridge = inviteFriendsBridge;
    }

    @Override
    public boolean isDeeplinkAction(@NotNull String deeplinkPath) {
        return DEEPLINK_URL_PATTERN.matcher(deeplinkPath).matches();
    }

    @Override
    public boolean isPushAction(@NotNull String path) {
        return PUSH_PATTERN.matcher(path).matches();
    }

    @Override
    public Intent getDeeplinkActivityIntent(@NotNull Context context, @NotNull String deeplinkPath) {
        // A link without a scheme, which the pattern accepts, is read as https.
        HttpUrl httpUrl = HttpUrl.parse(deeplinkPath);
        if (httpUrl == null) {
            // deeplinkPath itself is reassigned so the domain lookup below also sees the added
            // scheme.
            deeplinkPath = "https://" + deeplinkPath;
            httpUrl = HttpUrl.parse(deeplinkPath);
        }
        // A missing sort parameter gives null, which getSortType maps to TRENDING.
        SortType sortType = getSortType(httpUrl.queryParameter("sort"));
        String catIds = httpUrl.queryParameter("catId");
        // An empty or absent catId gives an empty list, which is passed on as null.
        List<String> categories = !TextUtils.isEmpty(catIds) ?
                ImmutableList.copyOf(catIds.split(",")) : Collections.emptyList();
        // The domain, scheme included, is the key for the forum payload lookup, so a link whose
        // domain matches no payload ends in the error intent.
        String domain = UrlUtil.getDomainWithSchemeFromUrl(deeplinkPath);

        WikiConfigurationResponse.ForumPayload forumPayload = modulesHelper.getForumPayloadForDomain(domain);
        return getActivityIntent(context, forumPayload, sortType, categories.isEmpty() ? null : categories);
    }

    @Override
    public Intent getPushActivityIntent(@NotNull Context context, @NotNull String pushPath) {
        final Matcher discussionMatcher = PatternUtil.checkMatcher(PUSH_PATTERN.matcher(pushPath));
        SortType sortType = getSortType(discussionMatcher.group(GROUP_TAB));
        String siteId = discussionMatcher.group(GROUP_SITE_ID);
        String catIds = discussionMatcher.group(GROUP_CATEGORY_IDS);
        // Without a /cat/ segment group 4 is null, so categories is null.
        final List<String> categories = !Strings.isNullOrEmpty(catIds) ? Arrays.asList(catIds.split(",")) : null;

        Intent activityIntent = getActivityIntent(context, modulesHelper.getForumPayloadForSiteId(siteId), sortType, categories);
        return inviteFriendsBridge.markIntentWithModalAction(activityIntent);
    }

    private Intent getActivityIntent(@NotNull Context context,
                                     @Nullable WikiConfigurationResponse.ForumPayload forumPayload,
                                     @Nullable SortType sortType,
                                     @Nullable List<String> selectedCategoryIds) {
        final Intent intent;
        if (forumPayload == null) {
            intent = getErrorIntent(context);
        } else {
            // A new WikiPreferences is built from the context on each call just for the language
            // code.
            String langCode = new WikiPreferences(context).getWikiData().getLangCode();
            intent = IntentHelper.getThreadListsIntent(context,
                    langCode,
                    forumPayload.getDomain(),
                    forumPayload.getSiteId(),
                    sortType,
                    ThreadPagerAdapter.ThreadListType.ALL,
                    selectedCategoryIds);
        }
        return intent;
    }

    private SortType getSortType(String group) {
        // Serves both routes, so any value other than latest in any case, including null or a
        // misspelling, gives TRENDING.
        return DISCUSSION_LATEST_SORT_TYPE.equalsIgnoreCase(group) ? SortType.CREATION_DATE : SortType.TRENDING;
    }

    @Override
    public String getType() {
        return "discussion";
    }
}
