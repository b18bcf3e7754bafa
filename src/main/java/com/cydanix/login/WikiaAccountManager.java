/*
 * Keeps at most one account of the app's type. A new user's log-in first removes any other
 * account, and removals finish later on the main thread. The registered callbacks hear of a log-in
 * at once, on the caller's thread, and of a removal only when AccountManager confirms it. A
 * log-out also invalidates the access token first, so the provider it installs in
 * AccessTokenFactory returns null at once, even though the account is still there. The provider
 * reads the current account on every call, so it always tracks log-ins and log-outs.
 */
package com.cydanix.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OnAccountsUpdateListener;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cydanix.api.AccessTokenFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * The log-in state of the app, kept as one account of the app's own type in Android's
 * AccountManager (the type that the app's authenticator declares). Logged in means that such an
 * account exists; its user data and auth token are the user's id, profile and access token.
 * Requests get the access token through AccessTokenFactory, which this manager feeds.
 */
public class WikiaAccountManager {

    public static final String ACCOUNT_TYPE = "com.cydanix.account";
    static final String AUTH_TOKEN_TYPE = "access_token";

    /**
     * One shared instance, created lazily under the class lock by get.
     */
    private static WikiaAccountManager instance;

    private final AccountManager accountManager;
    /**
     * Removal results are posted here, so the removal callbacks run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copied on write, so a callback may remove itself while being told.
     */
    private final List<OnAccountManagerCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Volatile because it is set by the caller of logOut and reset in the removal callback on the
     * main thread.
     */
    private volatile boolean loggingOut;

    private WikiaAccountManager(Context context) {
        accountManager = AccountManager.get(context);
        AccessTokenFactory.setProvider(new AccessTokenFactory.Provider() {
            @Nullable
            @Override
            public String getAccessToken() {
                final WikiaAccount account = getAccountForLoggedUser();
                return account != null ? account.getAccessToken() : null;
            }
        });
    }

    public static synchronized WikiaAccountManager get(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton does not keep an activity alive.
            instance = new WikiaAccountManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return getLoggedAccount() != null;
    }

    /**
     * True from logOut until the account is gone; isLoggedIn stays true meanwhile.
     */
    public boolean isLoggingOut() {
        return loggingOut;
    }

    @Nullable
    public WikiaAccount getAccountForLoggedUser() {
        final Account account = getLoggedAccount();
        // A new handle is built on every call. Null means logged out.
        return account != null ? new WikiaAccount(accountManager, account) : null;
    }

    @Nullable
    public String getLoggedInUserId() {
        final WikiaAccount account = getAccountForLoggedUser();
        return account != null ? account.getUserId() : null;
    }

    /**
     * Logs the user in: stores the account with its password (for a social log-in, the flag of
     * the network that connected it) and access token, and tells the callbacks. Another user's
     * account, if one is there, is removed first without counting as a log-out; the same user's
     * account is updated.
     *
     * @param userData more user data to keep with the account, or null
     * @return false when the account could not be stored
     */
    public boolean createAccount(String userId, String password, String accessToken, @Nullable Bundle userData) {
        final Account account = new Account(userId, ACCOUNT_TYPE);
        // Removal here is asynchronous, so for a short time the old account may still be listed
        // next to the new one.
        for (Account other : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            if (!other.equals(account)) {
                removeAccount(other, false);
            }
        }

        // The caller's bundle is copied, so adding the id does not change it.
        final Bundle data = userData != null ? new Bundle(userData) : new Bundle();
        data.putString(WikiaAccount.KEY_USER_ID, userId);
        // Returns false both when the account already exists and when the add fails; hasAccount
        // tells the two apart.
        if (!accountManager.addAccountExplicitly(account, password, data)) {
            if (!hasAccount(account)) {
                return false;
            }
            accountManager.setPassword(account, password);
            for (String key : data.keySet()) {
                // Updates each key on the existing account. Only string values are read from the
                // bundle.
                accountManager.setUserData(account, key, data.getString(key));
            }
        }
        // Set in both branches, so a repeat log-in of the same user replaces the token.
        accountManager.setAuthToken(account, AUTH_TOKEN_TYPE, accessToken);

        for (OnAccountManagerCallback callback : callbacks) {
            // Called directly on the caller's thread, unlike the removal callbacks.
            callback.onAccountCreated();
        }
        return true;
    }

    /**
     * Removes the logged-in account; the callbacks hear of it, with withLogout true, once
     * AccountManager has removed it.
     */
    public void logOut() {
        final Account account = getLoggedAccount();
        // A second logOut while a removal is pending does nothing, so callbacks do not hear of the
        // log-out twice.
        if (account == null || loggingOut) {
            return;
        }
        loggingOut = true;
        final String accessToken = accountManager.peekAuthToken(account, AUTH_TOKEN_TYPE);
        if (accessToken != null) {
            // After this the provider returns null, so no request carries the old token while the
            // removal is still pending.
            accountManager.invalidateAuthToken(ACCOUNT_TYPE, accessToken);
        }
        removeAccount(account, true);
    }

    public void addAccountManagerCallback(OnAccountManagerCallback callback) {
        // Adding the same callback twice is ignored, so it is never told twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeAccountManagerCallback(OnAccountManagerCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Told of every change to the device's accounts, on the main thread, from now on (not with
     * the current accounts).
     */
    public void addOnAccountsUpdateListener(OnAccountsUpdateListener listener) {
        accountManager.addOnAccountsUpdatedListener(listener, null, false);
    }

    @Nullable
    private Account getLoggedAccount() {
        final Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        // Takes the first account listed, since only one is kept.
        return accounts.length > 0 ? accounts[0] : null;
    }

    private boolean hasAccount(Account account) {
        for (Account existing : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            if (existing.equals(account)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the AccountManager.removeAccount overload that takes no Activity, hence the deprecation
     * suppression.
     */
    @SuppressWarnings("deprecation")
    private void removeAccount(final Account account, final boolean isLogout) {
        accountManager.removeAccount(account, new AccountManagerCallback<Boolean>() {
            @Override
            public void run(AccountManagerFuture<Boolean> future) {
                boolean removed;
                try {
                    removed = future.getResult();
                } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                    // A cancelled or failed removal counts as not removed, so no callback is told.
                    removed = false;
                }
                if (isLogout) {
                    // Reset before the success check, so a failed log-out can be retried.
                    loggingOut = false;
                }
                if (!removed) {
                    return;
                }
                for (OnAccountManagerCallback callback : callbacks) {
                    callback.onAccountRemoved(account, isLogout);
                }
            }
        }, mainHandler);
    }

    public interface OnAccountManagerCallback {

        void onAccountCreated();

        /**
         * @param withLogout true when the user logged out; false when the account made way for
         *                   another user's log-in
         */
        void onAccountRemoved(Account account, boolean withLogout);
    }
}
