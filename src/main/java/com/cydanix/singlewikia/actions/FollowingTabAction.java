/*
 * Handles the exact push path dis/following by opening the Following thread list for the current
 * wiki's language. The language code comes from the stored wiki data, the discussions module maps
 * it to a forum payload, and that payload's domain and site id feed the thread-list intent;
 * without a module or a payload it opens HomeWikiActivity instead.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.DiscussionsModule;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.util.IntentHelper;

public class FollowingTabAction extends PushAction {

    private static final String FOLLOWING_ACTION = "dis/following";

    private final ConfigHelper configHelper;
    private final WikiPreferences wikiPreferences;

    public FollowingTabAction(ConfigHelper configHelper, WikiPreferences wikiPreferences) {
        this.configHelper = configHelper;
        this.wikiPreferences = wikiPreferences;
    }

    @Override
    public boolean isPushAction(@NonNull String path) {
        return FOLLOWING_ACTION.equals(path);
    }

    /**
     * Static counterpart of isPushAction so a deep link path can be tested without an instance;
     * both use exact equality, so a trailing slash or different case does not match.
     */
    public static boolean isFollowingAction(String deeplinkPath) {
        return FOLLOWING_ACTION.equals(deeplinkPath);
    }

    @Override
    public Intent getPushActivityIntent(@NonNull Context context, @NonNull String path) {
        DiscussionsModule discussionModule = configHelper.getDiscussionsModule();
        String langCode = wikiPreferences.getWikiData().getLangCode();
        WikiConfigurationResponse.ForumPayload forumPayload = discussionModule != null ? discussionModule.getForumPayloadForLanguageCode(langCode) : null;
        Intent intent;
        if (forumPayload != null) {
            // Sort type and category list are passed as null; only the list type FOLLOWING is set.
            intent = IntentHelper.getThreadListsIntent(context,
                    langCode,
                    forumPayload.getDomain(),
                    forumPayload.getSiteId(),
                    null,
                    ThreadPagerAdapter.ThreadListType.FOLLOWING,
                    null);
        } else {
            intent = new Intent(context, HomeWikiActivity.class);
        }
        return intent;
    }

    @Override
    public String getType() {
        return "following";
    }
}
