/*
 * Finds the action that handles a deep link string and asks it for the intent to launch. The list
 * holds one ThreadListAction, built in the constructor. getDeeplinkActivityIntent returns the
 * intent of the first action whose isDeeplinkAction accepts the link, or null when none does, so
 * callers must handle null.
 */
package com.cydanix.singlewikia.actions.factory;

import android.content.Context;
import android.content.Intent;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.actions.DeeplinkAction;
import com.cydanix.singlewikia.actions.ThreadListAction;
import com.cydanix.singlewikia.module.ModulesHelper;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DeeplinkActionFactory {

    private List<? extends DeeplinkAction> actions;

    public DeeplinkActionFactory(final Context context, final InviteFriendsBridge inviteFriendsBridge) {
        actions = Collections.singletonList(new ThreadListAction(new ModulesHelper(context), inviteFriendsBridge));
    }

    public Intent getDeeplinkActivityIntent(@NotNull final Context context,
                                            @NotNull final String deeplink) {
        for (final DeeplinkAction action : actions) {
            if (action.isDeeplinkAction(deeplink)) {
                return action.getDeeplinkActivityIntent(context, deeplink);
            }
        }
        return null;
    }
}
