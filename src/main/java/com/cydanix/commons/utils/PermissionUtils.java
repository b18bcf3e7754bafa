/*
 * Wraps runtime permission checks and requests so callers can use them on any API level: below API
 * 23, permissions count as granted and requests are skipped. Write-settings access is checked on
 * its own and, when it is missing, sends the user to the system screen for it.
 */
package com.cydanix.commons.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.cydanix.commons.R;

public class PermissionUtils {
    private PermissionUtils() {
        super();
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads only the first result, so for a multi-permission request this reflects just the first
     * permission; an empty array yields false.
     */
    public static boolean isPermissionGranted(@NonNull int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Results arrive in the activity's onRequestPermissionsResult with this requestCode.
            activity.requestPermissions(permissions, requestCode);
        }
    }

    //supports Android 6
    public static boolean checkCanWriteSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkCanWriteSettingsPermissionInMarshmallow(context);
        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean checkCanWriteSettingsPermissionInMarshmallow(Context context) {
        boolean isPermissionGranted = true;

        // Opens the system write-settings screen for this package and returns false at once, so
        // callers must check again after the user comes back.
        if (!Settings.System.canWrite(context)) {
            Toast.makeText(context, R.string.permission_action_required, Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    .setData(Uri.parse("package:" + context.getPackageName())));
            isPermissionGranted = false;
        }

        return isPermissionGranted;
    }
}
