/*
 * Builds and shows a two-button alert whose title depends on whether a thread or a reply is
 * reported. Only the positive button runs the caller's listener.
 */
package com.cydanix.discussions.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cydanix.discussions.R;

/**
 * Asks the user to confirm a report before it is sent; nothing is sent on cancel.
 */
public final class ReportConfirmationDialog {

    private ReportConfirmationDialog() {
    }

    /**
     * @param trackingContext the screen asking; the caller tracks the report itself
     * @param isThread        whether the whole thread (its first post) or a reply is reported
     */
    public static AlertDialog show(Context context, String trackingContext, boolean isThread,
                                   DialogInterface.OnClickListener onReportConfirmed) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(isThread ? R.string.report_post_confirmation_title : R.string.report_reply_confirmation_title)
                .setMessage(R.string.report_confirmation_message)
                .setPositiveButton(R.string.report_confirmation_report, onReportConfirmed)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The dialog is returned after show() so the caller can dismiss it later. The positive
        // listener receives this dialog and DialogInterface.BUTTON_POSITIVE.
        dialog.show();
        return dialog;
    }
}
