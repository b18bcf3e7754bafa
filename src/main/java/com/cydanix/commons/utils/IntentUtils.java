/*
 * Builds and starts intents for URLs: a URL opens in an installed activity whose package name
 * contains WIKIA_PACKAGE_NAME when getWikiIntent finds one, and in WebViewActivity otherwise.
 * getWikiIntent records whether the target is this app itself under KEY_INTERNAL_INTENT and passes
 * ignoreMainPage on under KEY_IGNORE_MAIN_PAGE.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.cydanix.commons.ui.WebViewActivity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class IntentUtils {
    public static final String WIKIA_PACKAGE_NAME = "com.cydanix.singlewikia";
    public static final String KEY_INTERNAL_INTENT = "internalIntent";
    public static final String KEY_IGNORE_MAIN_PAGE = "ignoreMainPage";

    private IntentUtils() {
    }

    /**
     * Falls back to WebViewActivity when no matching package resolves the URL.
     */
    public static void startUrlActivity(Context context, String url, boolean ignoreMainPage) {
        Intent intent = getWikiIntent(context, url, ignoreMainPage);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            startWebViewActivity(context, url, true);
        }
    }

    public static void startWebViewActivity(Context context, String url) {
        startWebViewActivity(context, url, true);
    }

    public static void startWebViewActivity(Context context, String url, boolean ignoreMainPage) {
        context.startActivity(getWebViewIntent(context, url, ignoreMainPage));
    }

    public static Intent getWebViewIntent(Context context, String url, boolean ignoreMainPage) {
        return WebViewActivity.getIntent(context, url, ignoreMainPage);
    }

    @Nullable
    public static Intent getWikiIntent(Context context, String url, boolean ignoreMainPage) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String myPackage = context.getPackageName();

        for (ResolveInfo resolveInfo : resolveInfoList) {

            String packageName = resolveInfo.activityInfo.packageName;
            if (!packageName.contains(WIKIA_PACKAGE_NAME)) {
                continue;
            }

            boolean internal = myPackage.equals(packageName);
            intent.setPackage(packageName);
            intent.putExtra(KEY_INTERNAL_INTENT, internal);
            intent.putExtra(KEY_IGNORE_MAIN_PAGE, ignoreMainPage);
            return intent;
        }

        return null;
    }

    /**
     * Plain-text ACTION_SEND intent, without a chooser.
     */
    public static Intent getShareIntentWithText(String shareText) {
        return new Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, shareText);
    }
}
