/*
 * Shows a one-field text dialog that reads and writes the ad host prefix in the ads preferences
 * file that AdManager names. The field opens with the stored prefix, and OK stores the trimmed
 * text.
 */
package com.cydanix.singlewikia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.cydanix.commons.ads.AdManager;
import com.cydanix.singlewikia.R;

/**
 * Hidden tool for testers: sets the ad host prefix that ad requests carry. While a prefix is set
 * the full-screen ad isn't shown; an empty prefix clears it.
 */
public class AdPrefixDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // AdManager reads the same private preferences file and key, so what is written here is
        // what ad requests pick up.
        final SharedPreferences adPreferences = getContext()
                .getSharedPreferences(AdManager.ADS_PREFERENCES, Context.MODE_PRIVATE);
        final EditText prefixInput = new EditText(getContext());
        prefixInput.setInputType(InputType.TYPE_CLASS_TEXT);
        prefixInput.setSingleLine(true);
        prefixInput.setHint(R.string.ad_prefix_hint);
        // When no prefix is stored yet, the field opens empty.
        prefixInput.setText(adPreferences.getString(AdManager.AD_HOST_PREFIX, ""));

        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.ad_prefix_title)
                .setView(prefixInput)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming turns input made only of spaces into an empty string, which
                        // clears the prefix just as an empty field does. apply() writes in the
                        // background, but the in-memory preferences change at once.
                        adPreferences.edit()
                                .putString(AdManager.AD_HOST_PREFIX, prefixInput.getText().toString().trim())
                                .apply();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
