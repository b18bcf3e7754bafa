/*
 * Contract for a deep-link target: one method recognises the path and the other builds the intent
 * that opens it.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

/**
 * What a deep link opens, when it is one that DeepLinkParser does not handle itself.
 */
public interface DeeplinkAction {

    boolean isDeeplinkAction(@NotNull String deeplinkPath);

    /**
     * Only for a link that {@link #isDeeplinkAction(String)} accepted.
     */
    Intent getDeeplinkActivityIntent(@NotNull Context context, @NotNull String deeplinkPath);
}
