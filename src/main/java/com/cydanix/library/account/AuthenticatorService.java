/*
 * Bound service that hands Android the binder of a private account authenticator. Adding an
 * account, updating credentials and asking for a token that is not available all return the log-in
 * intent carrying the caller's response, so the log-in screen answers when it finishes. A token
 * request for the logged-in account is answered at once from the stored access token.
 */
package com.cydanix.library.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.cydanix.login.WikiaAccount;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.WikiaLoginIntent;

/**
 * The app's account authenticator, for accounts of WikiaAccountManager.ACCOUNT_TYPE: Android binds
 * to it to add an account (which opens the log-in screen) or to ask for the account's token.
 */
public class AuthenticatorService extends Service {

    private Authenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance, so every bind gets the same authenticator binder.
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    private static class Authenticator extends AbstractAccountAuthenticator {

        private final Context context;

        Authenticator(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * The log-in screen adds the account; it answers the response when it finishes.
         */
        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) {
            // Putting the response in the intent lets AuthenticatorActivity pick it up in onCreate
            // and answer it in finish().
            final Intent intent = WikiaLoginIntent.getLoginIntent(context, null)
                    .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            final Bundle result = new Bundle();
            // Returning KEY_INTENT instead of an account makes the account manager start the
            // log-in screen for the user.
            result.putParcelable(AccountManager.KEY_INTENT, intent);
            return result;
        }

        /**
         * The stored token of the logged-in account; for any other account, or when the token was
         * invalidated, the log-in screen.
         */
        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) {
            final WikiaAccount loggedAccount = WikiaAccountManager.get(context).getAccountForLoggedUser();
            // A token is given only when the requested account's name equals the logged-in user
            // id. For example, a request for account "42" while user "7" is logged in gets the
            // log-in intent instead.
            final String token = loggedAccount != null && loggedAccount.getUserId().equals(account.name)
                    ? loggedAccount.getAccessToken() : null;
            // A null token covers three cases: no logged-in account, a different account, and a
            // stored token that is itself null.
            if (token == null) {
                return addAccount(response, account.type, authTokenType, null, options);
            }
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, token);
            return result;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) {
            // Updating credentials means logging in again, through the same intent used to add an
            // account.
            return addAccount(response, account.type, authTokenType, null, options);
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            final Bundle result = new Bundle();
            // Answers false for any feature list, so feature checks never match these accounts.
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            return result;
        }
    }
}
