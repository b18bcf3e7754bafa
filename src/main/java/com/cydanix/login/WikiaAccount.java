/*
 * Thin handle on one AccountManager account. Each getter and setter reads or writes AccountManager
 * directly and caches nothing, so two handles on the same account always agree. Only
 * WikiaAccountManager builds these handles.
 */
package com.cydanix.login;

import android.accounts.Account;
import android.accounts.AccountManager;

/**
 * The logged-in user as kept by Android's AccountManager: the account is named by the user id,
 * and the user's data (id, username, stored profile) and access token live with it, so they go
 * away with the account.
 */
public class WikiaAccount {

    /**
     * Package-private so that WikiaAccountManager can write the id into the account's user data
     * when it creates the account.
     */
    static final String KEY_USER_ID = "user_id";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_USER_PROFILE = "user_profile";

    private final AccountManager accountManager;
    private final Account account;

    WikiaAccount(AccountManager accountManager, Account account) {
        this.accountManager = accountManager;
        this.account = account;
    }

    Account getAccount() {
        return account;
    }

    public String getUserId() {
        final String userId = accountManager.getUserData(account, KEY_USER_ID);
        // Falls back to the account name, which createAccount sets to the user id, for an account
        // stored without the id key.
        return userId != null ? userId : account.name;
    }

    public String getUsername() {
        // Null until setUsername has been called for this account.
        return accountManager.getUserData(account, KEY_USERNAME);
    }

    public void setUsername(String username) {
        accountManager.setUserData(account, KEY_USERNAME, username);
    }

    /**
     * The profile as JSON, without the username (see ProfileStorage); null until one is stored.
     */
    public String getSerializedUserProfile() {
        return accountManager.getUserData(account, KEY_USER_PROFILE);
    }

    public void setSerializedUserProfile(String serializedUserProfile) {
        accountManager.setUserData(account, KEY_USER_PROFILE, serializedUserProfile);
    }

    /**
     * The token that authorises the user's requests; null once it has been invalidated.
     */
    public String getAccessToken() {
        // The value is only peeked, so it never prompts the authenticator for a new token.
        return accountManager.peekAuthToken(account, WikiaAccountManager.AUTH_TOKEN_TYPE);
    }
}
