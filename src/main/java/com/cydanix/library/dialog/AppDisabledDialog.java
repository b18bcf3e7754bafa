/*
 * Builds an alert whose title and message are formatted with the app's display name, while the
 * package name is kept only for the settings button.
 */
package com.cydanix.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cydanix.commons.utils.PackageManagerUtils;
import com.cydanix.library.R;

/**
 * Tells that the app picked to share with is installed but disabled, and offers to open its
 * settings, where it can be enabled again.
 */
public class AppDisabledDialog extends AlertDialog {

    public AppDisabledDialog(final Context context, String appName, final String packageName) {
        super(context);
        setTitle(context.getString(R.string.app_disabled_title, appName));
        setMessage(context.getString(R.string.app_disabled_message, appName));
        setButton(BUTTON_POSITIVE, context.getString(R.string.app_disabled_settings), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system's app details page for that package, where the user can turn
                // the app back on.
                PackageManagerUtils.startApplicationDetailsActivity(context, packageName);
            }
        });
        // A null listener makes Cancel just close the dialog. The cast picks the setButton
        // overload that takes a DialogInterface listener, since a bare null would be ambiguous.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
