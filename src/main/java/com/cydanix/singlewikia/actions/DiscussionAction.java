/*
 * Base for push actions into discussions, adding the shared error screen for sites whose
 * discussions cannot be opened.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.DeepLinkErrorActivity;

/**
 * An action that opens the discussions of a site, which may be one this app has no forum for.
 */
public abstract class DiscussionAction extends PushAction {

    /**
     * The screen shown when the site's discussions cannot be opened.
     */
    protected Intent getErrorIntent(@NonNull Context context) {
        Intent intent = new Intent();
        // The error screen's data is written into a bare intent; a caller still has to point it at
        // the screen to start.
        DeepLinkErrorActivity.setDeepLinkErrorIntentData(intent, context, R.string.deep_link_error);
        return intent;
    }
}
