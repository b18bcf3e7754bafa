/*
 * Contract between the log-in screens and their host: store an auth session as the account, turn a
 * log-in request's result into a success or failure call, and close the screen after log-in.
 * AuthenticatorActivity implements it.
 */
package com.cydanix.library.account;

import com.cydanix.api.model.AuthSession;

import java.util.List;

import bolts.Continuation;

/**
 * What the log-in screens ask of the screen that hosts them: to keep the session that the auth
 * services answered with as the device's account, and to end the log-in.
 */
public interface AccountInterface {

    /**
     * Logs the user in with the session: stores it as the app's account, named by the session's
     * user id and carrying the username and access token.
     *
     * @return false when the session has no access token or the account could not be stored
     */
    boolean storeAuthSession(AuthSession authSession, String username);

    /**
     * Handles the answer of a log-in or registration request: a successful session is stored and
     * the callback hears of the success, anything else is a failure with the session's errors
     * (none when the request itself failed). Run it on the main thread.
     */
    Continuation<AuthSession, Void> getLoginFinishedTask(String username, LoginCallback callback);

    /**
     * Ends the log-in screen with success, once the account is stored.
     */
    void onLoginSucceeded(String username, String accessToken);

    /**
     * Receives the outcome of the continuation from getLoginFinishedTask. In
     * AuthenticatorActivity, exactly one of the two methods is called for each finished task.
     */
    interface LoginCallback {

        void onSuccessfulLogin(String username, String accessToken);

        void onFailure(List<AuthSession.Error> errors);
    }
}
