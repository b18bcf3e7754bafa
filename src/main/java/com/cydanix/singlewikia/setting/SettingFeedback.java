/*
 * Settings row that opens an e-mail app with a prepared feedback message.
 */
package com.cydanix.singlewikia.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.SettingsActivity;

/**
 * Writes an e-mail to the app's makers, with the app and device versions filled in so a report can
 * be followed up.
 */
public class SettingFeedback extends BaseSetting {

    public SettingFeedback(String title) {
        super(title);
    }

    @Override
    public void performAction(SettingsActivity settingsActivity) {
        final String appName = settingsActivity.getString(R.string.app_name);
        // ACTION_SENDTO with a mailto URI lets only e-mail apps take the intent; subject and body
        // are filled from string resources with the app name, app version, device maker and model,
        // and Android release.
        final Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + settingsActivity.getString(R.string.feedback_email)))
                .putExtra(Intent.EXTRA_SUBJECT, settingsActivity.getString(R.string.feedback_subject, appName))
                .putExtra(Intent.EXTRA_TEXT, settingsActivity.getString(R.string.feedback_body,
                        getAppVersion(settingsActivity), Build.MANUFACTURER + " " + Build.MODEL,
                        Build.VERSION.RELEASE));
        try {
            settingsActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to handle mailto, the user sees a short toast instead of the app
            // crashing.
            Toast.makeText(settingsActivity, R.string.feedback_no_email_app, Toast.LENGTH_SHORT).show();
        }
    }

    private static String getAppVersion(SettingsActivity settingsActivity) {
        // The running app's version name, read from its own package info.
        try {
            return settingsActivity.getPackageManager()
                    .getPackageInfo(settingsActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the body simply gets no version instead of failing.
            return "";
        }
    }
}
