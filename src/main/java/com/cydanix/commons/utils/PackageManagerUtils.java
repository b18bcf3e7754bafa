/*
 * Static wrappers around PackageManager lookups and settings intents: package enabled state, this
 * app's version, installation and intent availability, and a share chooser that leaves out this
 * app. getChooserIntent builds on getFilteredIntentList, which yields one explicit copy of the
 * source intent per resolving activity from other packages. A missing package is reported through
 * a false or null return value rather than an exception.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PackageManagerUtils {
    private static final String TAG = PackageManagerUtils.class.getCanonicalName();

    private PackageManagerUtils() {
    }

    public static void startApplicationDetailsActivity(Context context, String packageName) {
        // Opens the system app details screen for the package given as a package: URI.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }

    /**
     * Checks whether the given package is enabled.
     */
    public static boolean isAppEnabled(Context context, String packageName) {
        // Stays false when the package is not installed; the NameNotFoundException is only logged.
        boolean appStatus = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            appStatus = applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "NameNotFoundException while starting details settings", e);
        }

        return appStatus;
    }

    /**
     * requires no special permissions
     */
    public static String getAppVersion(Context context) {
        // Null when this app's package info cannot be found or it has no versionName.
        String versionName = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "NameNotFoundException while getting app version", e);
        }

        return versionName;
    }

    public static boolean isInstalled(String packageName, PackageManager packageManager) {
        try {
            // The fetched info is discarded; only whether the lookup throws decides the result.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
            PackageManager.MATCH_DEFAULT_ONLY);

        // True when at least one activity resolves with MATCH_DEFAULT_ONLY, so starting the intent
        // has a target.
        return !resolveInfo.isEmpty();
    }

    /**
     * Makes one explicit copy of the source intent per resolved activity, skipping activities in
     * this app's package; e.g. three resolving activities, one of them this app's, give two
     * intents.
     */
    public static List<Intent> getFilteredIntentList(@NonNull Context context, Intent sourceIntent) {
        List<Intent> targetIntentList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(sourceIntent,
            PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (packageName.equals(context.getPackageName())) {
                continue;
            }

            Intent targetIntent = new Intent(sourceIntent);
            targetIntent.setPackage(packageName);
            targetIntent.setClassName(packageName, resolveInfo.activityInfo.name);
            targetIntentList.add(targetIntent);
        }

        return targetIntentList;
    }

    public static Intent getChooserIntent(Context context, Intent sourceIntent, String title) {
        List<Intent> intentList = getFilteredIntentList(context, sourceIntent);
        if (!intentList.isEmpty()) {
            // The first filtered intent becomes the chooser target and the rest are added as
            // EXTRA_INITIAL_INTENTS; e.g. three intents give one target plus two extras.
            Intent initialIntent = intentList.remove(0);
            Parcelable[] extraInitialIntentArray = intentList.toArray(new Parcelable[intentList.size()]);
            return Intent.createChooser(initialIntent, title)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, extraInitialIntentArray);
        } else {
            // With no other app able to handle it, the source intent is returned unwrapped,
            // without a chooser.
            return sourceIntent;
        }
    }

    public static Intent getChooserIntent(Context context, Intent sourceIntent, @StringRes int title) {
        // Resolves the string resource and delegates to the String overload.
        return getChooserIntent(context, sourceIntent, context.getString(title));
    }
}
