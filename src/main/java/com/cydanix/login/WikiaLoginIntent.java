/*
 * Builds the intent that opens the app's own log-in screen in its sign-in form, with a caller's
 * bundle that travels there and back. getLoginBundle then reads that bundle from the result, so
 * the caller can finish what it started.
 */
package com.cydanix.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the app's log-in screen for a result, carrying a bundle that the caller gets back with
 * the result, so that what the user wanted before logging in (an upvote...) can be done after.
 * The screen lives in a higher layer, so it is named by an action that it registers, and it
 * returns the bundle by handing back the extras it was started with.
 */
public final class WikiaLoginIntent {

    /**
     * The log-in screen registers this action in the app's manifest.
     */
    public static final String ACTION_LOGIN = "com.cydanix.login.action.LOGIN";

    private static final String KEY_LOGIN_BUNDLE = "login_bundle";
    /**
     * The log-in screen's own extra and value for its sign-in form: who is asked to log in to act
     * usually has an account.
     */
    private static final String KEY_SCREEN_MODE = "screen_mode";
    private static final int SCREEN_MODE_SIGN_IN = 1;

    private WikiaLoginIntent() {
    }

    public static Intent getLoginIntent(Context context, Bundle bundle) {
        final Intent intent = new Intent(ACTION_LOGIN);
        // Limits resolution to this app's own package, so no other app's activity can answer the
        // action.
        intent.setPackage(context.getPackageName());
        intent.putExtra(KEY_SCREEN_MODE, SCREEN_MODE_SIGN_IN);
        intent.putExtra(KEY_LOGIN_BUNDLE, bundle);
        return intent;
    }

    /**
     * The bundle given to getLoginIntent, read from the log-in screen's result; empty when the
     * result does not carry one.
     */
    public static Bundle getLoginBundle(Intent data) {
        final Bundle bundle = data != null ? data.getBundleExtra(KEY_LOGIN_BUNDLE) : null;
        // A null result intent, or one without the bundle, gives an empty bundle, so callers never
        // check for null.
        return bundle != null ? bundle : new Bundle();
    }
}
