/*
 * Shows a one-button dialog telling the user they were blocked, by whom, why and until when.
 * newInstance stores the three values in the fragment's argument bundle, so they survive the
 * fragment being recreated. onCreateDialog reads them back, renders the reason as HTML and formats
 * the expiry time into the body text.
 */
package com.cydanix.discussions.ui;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;

import com.cydanix.commons.utils.DialogUtils;
import com.cydanix.discussions.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BlockUserDialogFragment extends DialogFragment {

    public static final String TAG = BlockUserDialogFragment.class.getSimpleName();

    /**
     * These argument keys are shared by newInstance and onCreateDialog, so a change must keep both
     * sides in step.
     */
    private static final String KEY_BLOCKED_BY = "key_blocked_by";
    private static final String KEY_REASON = "key_reason";
    private static final String KEY_EXPIRATION_TIME = "expiration_time";

    /**
     * expirationTime is read back as epoch milliseconds, because onCreateDialog wraps it in a
     * Date.
     */
    public static BlockUserDialogFragment newInstance(String blockedBy, String reason, long expirationTime) {
        BlockUserDialogFragment dialogFragment = new BlockUserDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BLOCKED_BY, blockedBy);
        bundle.putString(KEY_REASON, reason);
        bundle.putLong(KEY_EXPIRATION_TIME, expirationTime);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String blockedBy = getArguments().getString(KEY_BLOCKED_BY);
        Spanned reason = fromHtml(getArguments().getString(KEY_REASON));
        long expirationTime = getArguments().getLong(KEY_EXPIRATION_TIME);
        // The pattern gives 24-hour time first, then day, month and four-digit year, using the
        // device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault());
        String expires = sdf.format(new Date(expirationTime));

        // The reason is passed as a Spanned, so its HTML formatting is kept. The placeholder order
        // is blocker, reason, expiry, and it must match the string resource.
        String bodyText = getString(R.string.user_blocked_body, blockedBy, reason, expires);
        return DialogUtils.getSingleButtonDialog(getContext(), getString(R.string.user_blocked_title), bodyText, getString(
                android.R.string.ok));
    }

    /**
     * Html.fromHtml(String) is deprecated from API 24. On N and later, the overload that takes a
     * mode is used with legacy mode, which keeps the older parsing.
     */
    private Spanned fromHtml(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }
}
