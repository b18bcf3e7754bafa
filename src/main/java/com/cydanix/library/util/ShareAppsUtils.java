/*
 * Builds share intents for a few specific apps, plus SMS, e-mail and open-ended text intents, and
 * checks through the package manager whether those apps are present. The app-specific intents are
 * all the same plain-text ACTION_SEND intent from getTextIntent with a target package set, so only
 * that package can receive them. A caller either checks the matching installed method first or
 * handles the ActivityNotFoundException that starting the intent throws when no app takes it.
 */
package com.cydanix.library.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cydanix.commons.utils.PackageManagerUtils;

/**
 * Share intents aimed at one app each, and checks of which of those apps are installed. An intent
 * for an app carries the app's package, so that a failed start can tell whether the app is there
 * but disabled.
 */
public final class ShareAppsUtils {

    private static final String TEXT_PLAIN = "text/plain";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String FACEBOOK_MESSENGER_PACKAGE = "com.facebook.orca";
    private static final String WHATS_APP_PACKAGE = "com.whatsapp";
    private static final String LINE_PACKAGE = "jp.naver.line.android";
    private static final String LINE_LITE_PACKAGE = "com.linecorp.linelite";
    private static final String FACEBOOK_SHARER_URL = "https://www.facebook.com/sharer/sharer.php";
    private static final String SMS_BODY = "sms_body";

    private ShareAppsUtils() {
    }

    /**
     * Facebook's app takes only a link from other apps, not a message.
     */
    public static Intent shareViaFacebook(Context context, String link) {
        return getTextIntent(link).setPackage(FACEBOOK_PACKAGE);
    }

    /**
     * Facebook's share page in a browser, for when the app is not installed.
     */
    public static Intent shareViaFacebookWeb(String link) {
        // appendQueryParameter encodes the link, so the link's own query string and ampersands
        // stay inside the u parameter.
        final Uri uri = Uri.parse(FACEBOOK_SHARER_URL).buildUpon().appendQueryParameter("u", link).build();
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent shareViaWhatsApp(String message) {
        return getTextIntent(message).setPackage(WHATS_APP_PACKAGE);
    }

    public static Intent shareViaFacebookMessenger(String message) {
        return getTextIntent(message).setPackage(FACEBOOK_MESSENGER_PACKAGE);
    }

    /**
     * Line when installed, else Line Lite.
     */
    public static Intent shareViaLine(Context context, String message) {
        // Only the full app's presence is checked here; the lite package is the fallback target.
        final String linePackage = isLineInstalled(context) ? LINE_PACKAGE : LINE_LITE_PACKAGE;
        return getTextIntent(message).setPackage(linePackage);
    }

    public static Intent shareViaSms(String message) {
        // ACTION_SENDTO with a bare smsto: address limits the choice to messaging apps and leaves
        // the recipient empty. The text travels in the sms_body extra that those apps read.
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                .putExtra(SMS_BODY, message);
    }

    public static Intent shareViaEmail(String subject, String message) {
        // The mailto: scheme keeps apps that take text but are not mail clients out of the list.
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, message);
    }

    /**
     * Any app that takes text; the subject is for the apps that have one (e-mail).
     */
    public static Intent shareViaAnotherApp(String message, String subject) {
        // With no target package, any app that accepts plain text can take this intent.
        return getTextIntent(message).putExtra(Intent.EXTRA_SUBJECT, subject);
    }

    public static boolean isFacebookInstalled(Context context) {
        return isInstalled(context, FACEBOOK_PACKAGE);
    }

    public static boolean isFacebookMessengerInstalled(Context context) {
        return isInstalled(context, FACEBOOK_MESSENGER_PACKAGE);
    }

    public static boolean isWhatsUpInstalled(Context context) {
        return isInstalled(context, WHATS_APP_PACKAGE);
    }

    public static boolean isLineInstalled(Context context) {
        return isInstalled(context, LINE_PACKAGE);
    }

    public static boolean isLineLiteInstalled(Context context) {
        return isInstalled(context, LINE_LITE_PACKAGE);
    }

    private static Intent getTextIntent(String text) {
        // The plain-text ACTION_SEND intent shared by every app-specific intent above and by
        // shareViaAnotherApp.
        return new Intent(Intent.ACTION_SEND)
                .setType(TEXT_PLAIN)
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    private static boolean isInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Delegates the installed check to the commons helper, using this context's package
        // manager.
        return PackageManagerUtils.isInstalled(packageName, packageManager);
    }
}
