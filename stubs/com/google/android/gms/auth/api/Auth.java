package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' Auth, for Google sign-in. There is no Google account picker:
 * the sign-in intent already carries its answer, the account that a run or test handed in
 * through setSignInAccount, or none, which reads back as a cancelled sign-in. Whoever finishes
 * the sign-in hands that intent back as the result data.
 */
public final class Auth {

    private static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.ID_TOKEN";
    private static final String EXTRA_EMAIL = "com.google.android.gms.auth.EMAIL";
    private static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.DISPLAY_NAME";
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private static GoogleSignInAccount signInAccount;

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            final Intent intent = new Intent(ACTION_SIGN_IN);
            final GoogleSignInAccount account;
            synchronized (Auth.class) {
                account = signInAccount;
            }
            if (account != null) {
                intent.putExtra(EXTRA_ID_TOKEN, account.getIdToken());
                intent.putExtra(EXTRA_EMAIL, account.getEmail());
                intent.putExtra(EXTRA_DISPLAY_NAME, account.getDisplayName());
            }
            return intent;
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || !data.hasExtra(EXTRA_ID_TOKEN)) {
                return new GoogleSignInResult(null, Status.RESULT_CANCELED);
            }
            final GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN),
                    data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME));
            return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            // This succeeds whether or not the client is connected and leaves the handed-in
            // account set, so the next sign-in answers with the same account again; in Play
            // services, signing out clears the signed-in account.
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }
    };

    private Auth() {
    }

    /**
     * The Google account that sign-ins answer with; null makes them cancel.
     */
    public static synchronized void setSignInAccount(GoogleSignInAccount account) {
        signInAccount = account;
    }
}
