/*
 * Log-in screen base that connects the app's log-in flow to Android's account manager. onCreate
 * picks up the authenticator response when account settings started the screen. The log-in
 * continuation stores the session as an account and reports to the LoginCallback. onLoginSucceeded
 * builds the account manager's result bundle and finishes, and finish() sends that bundle, or a
 * cancellation, back exactly once.
 */
package com.cydanix.library.account;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cydanix.api.model.AuthSession;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.login.WikiaAccount;
import com.cydanix.login.WikiaAccountManager;

import java.util.ArrayList;
import java.util.List;

import bolts.Continuation;
import bolts.Task;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the log-in screen, which is also the screen of the app's account authenticator: when
 * Android's account settings start it to add an account, the result of the log-in goes back to
 * them. Started by the app for a result, it hands back on success the extras that it was started
 * with (the caller's login bundle).
 */
public abstract class AuthenticatorActivity extends AppCompatActivity implements AccountInterface {

    /**
     * Present only when the screen was started through the authenticator's addAccount intent;
     * cleared once it has been answered.
     */
    @Nullable
    private AccountAuthenticatorResponse authenticatorResponse;
    /**
     * Stays null until setAccountAuthenticatorResult is called, as onLoginSucceeded does, so
     * finishing any other way reports a cancellation.
     */
    @Nullable
    private Bundle authenticatorResult;
    private WikiaAccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = WikiaAccountManager.get(this);
        authenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (authenticatorResponse != null) {
            // Tells the account manager that this screen now handles the request, so the caller
            // keeps waiting for its answer.
            authenticatorResponse.onRequestContinued();
        }
    }

    /**
     * The answer that account settings get when this screen finishes; without one they hear that
     * the user cancelled.
     */
    public final void setAccountAuthenticatorResult(Bundle result) {
        authenticatorResult = result;
    }

    @Override
    public void finish() {
        if (authenticatorResponse != null) {
            if (authenticatorResult != null) {
                authenticatorResponse.onResult(authenticatorResult);
            } else {
                authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            // Cleared so the response is answered only once, even if finish() runs again.
            authenticatorResponse = null;
        }
        super.finish();
    }

    @Override
    public boolean storeAuthSession(AuthSession authSession, String username) {
        if (!authSession.hasAccessToken()) {
            return false;
        }
        // The token, not a password, authorises the user's requests, so no password is kept.
        if (!accountManager.createAccount(authSession.getUserId(), null, authSession.getAccessToken(), null)) {
            return false;
        }
        // The username is set on the account just created, which is found as the logged-in
        // account. If no account is found, the session still counts as stored.
        final WikiaAccount account = accountManager.getAccountForLoggedUser();
        if (account != null) {
            account.setUsername(username);
        }
        return true;
    }

    @Override
    public Continuation<AuthSession, Void> getLoginFinishedTask(final String username, final LoginCallback callback) {
        return new Continuation<AuthSession, Void>() {
            @Override
            public Void then(Task<AuthSession> task) {
                final AuthSession session = task.getResult();
                // The order of the checks matters: storeAuthSession runs only after the task has
                // finished and the session reports success without errors, so a failed answer
                // never writes an account.
                if (BoltsUtils.isFinished(task) && session.isSuccess() && !session.hasErrors()
                        && storeAuthSession(session, username)) {
                    callback.onSuccessfulLogin(username, session.getAccessToken());
                } else {
                    // A null session gives an empty list rather than null for onFailure.
                    final List<AuthSession.Error> errors = session != null ? session.getErrors() : new ArrayList<AuthSession.Error>();
                    callback.onFailure(errors);
                }
                return null;
            }
        };
    }

    @Override
    public void onLoginSucceeded(String username, String accessToken) {
        final WikiaAccount account = accountManager.getAccountForLoggedUser();
        final Bundle result = new Bundle();
        // The account name is the logged-in account's user id, which is how createAccount named
        // it; the typed username is used only when no account is found.
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account != null ? account.getUserId() : username);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, WikiaAccountManager.ACCOUNT_TYPE);
        result.putString(AccountManager.KEY_AUTHTOKEN, accessToken);
        setAccountAuthenticatorResult(result);
        // RESULT_OK is set before finish(), and finish() then also answers the account manager
        // with the bundle set just above.
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }
}
