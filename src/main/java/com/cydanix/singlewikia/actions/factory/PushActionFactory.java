/*
 * Picks the action that handles a push notification's executable string. The constructor builds
 * every action once, and the discussion actions share one ModulesHelper. createAction walks the
 * actions in list order and returns the first whose isPushAction accepts the string, or a new
 * DefaultAction when none does, so it never returns null.
 */
package com.cydanix.singlewikia.actions.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.actions.ArticleAction;
import com.cydanix.singlewikia.actions.DefaultAction;
import com.cydanix.singlewikia.actions.FollowingTabAction;
import com.cydanix.singlewikia.actions.PostDetailAction;
import com.cydanix.singlewikia.actions.PushAction;
import com.cydanix.singlewikia.actions.ReplyAction;
import com.cydanix.singlewikia.actions.ThreadListAction;
import com.cydanix.singlewikia.actions.VideoAction;
import com.cydanix.singlewikia.actions.WebAction;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.ModulesHelper;

import java.util.List;

public class PushActionFactory {

    private List<PushAction> actions;

    public PushActionFactory(final Context context, final InviteFriendsBridge inviteFriendsBridge) {
        final ModulesHelper modulesHelper = new ModulesHelper(context);
        final ConfigHelper configHelper = new ConfigHelper(context);
        final WikiPreferences wikiPreferences = new WikiPreferences(context);
        // Order matters because the first match wins: an earlier action takes precedence over any
        // later one whose pattern would also accept the same string. ImmutableList keeps the list
        // fixed after construction.
        actions = ImmutableList.of(new VideoAction(),
                new WebAction(),
                new ArticleAction(),
                new ReplyAction(modulesHelper, inviteFriendsBridge),
                new ThreadListAction(modulesHelper, inviteFriendsBridge),
                new PostDetailAction(modulesHelper, inviteFriendsBridge),
                new FollowingTabAction(configHelper, wikiPreferences));
    }

    /**
     * The same action instances are returned on every call, so any state they hold is shared
     * between callers.
     */
    public PushAction createAction(@NonNull final String executableString) {
        for (final PushAction action : actions) {
            if (action.isPushAction(executableString)) {
                return action;
            }
        }
        return new DefaultAction();
    }
}
