/*
 * Base of the push actions. Each one recognises its own path, builds the intent for it and names
 * its screen type for tracking.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * What a push message's action string opens. PushActionFactory asks each action in turn whether
 * the string is its own.
 */
public abstract class PushAction {

    public abstract boolean isPushAction(@NonNull String path);

    /**
     * Only for a path that {@link #isPushAction(String)} accepted.
     */
    public abstract Intent getPushActivityIntent(@NonNull Context context, @NonNull String path);

    /**
     * The kind of screen opened, as tracking reports it.
     */
    public abstract String getType();
}
