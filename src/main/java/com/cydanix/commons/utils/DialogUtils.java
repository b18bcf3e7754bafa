/*
 * Builds plain alert dialogs from the support library.
 */
package com.cydanix.commons.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * A message dialog whose only button closes it.
     */
    public static Dialog getSingleButtonDialog(Context context, String title, String message, String buttonText) {
        // A null click listener still closes the dialog, because AlertDialog dismisses itself
        // after any button press.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .create();
    }
}
