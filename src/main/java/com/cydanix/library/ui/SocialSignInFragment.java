/*
 * Extends the sign-in flow into a two-stage chain. First the log-in task runs. Then the subclass's
 * getLoginContinuation runs on a background thread and returns the connect task. Finally
 * getLoginFinishedTask handles the connect answer on the main thread. The fragment is registered
 * with the account manager from onCreate to onDestroy, so it hears when an account is removed with
 * logout and can show the subclass's error. getErrorCallable lets a continuation produce a failed
 * response without sending any request.
 */
package com.cydanix.library.ui;

import android.accounts.Account;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cydanix.api.model.AuthSession;
import com.cydanix.api.response.BaseLoginResponse;
import com.cydanix.login.WikiaAccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Links a social network's account (Facebook, Google) to an existing account: the user logs in
 * with username and password, then the subclass's connect request runs with the new session. When
 * the connect request fails after the session was stored, the subclass logs the user out, and the
 * error shows once the account is gone.
 */
public abstract class SocialSignInFragment extends SignInFragment implements WikiaAccountManager.OnAccountManagerCallback {

    /**
     * Assigned in onCreate and null before then.
     */
    protected WikiaAccountManager accountManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = WikiaAccountManager.get(getContext());
        accountManager.addAccountManagerCallback(this);
    }

    @Override
    public void onDestroy() {
        // The callback is removed before super.onDestroy, so the manager stops calling into this
        // fragment once it is gone.
        accountManager.removeAccountManagerCallback(this);
        super.onDestroy();
    }

    @Override
    protected abstract int getSubtitleResId();

    @Override
    protected abstract void onSignInActionPerformed();

    /**
     * Stores the log-in's session and sends the connect request, or answers with the log-in's
     * errors. Runs on a background thread.
     */
    protected abstract Continuation<AuthSession, Task<BaseLoginResponse>> getLoginContinuation(String username);

    /**
     * Handles the connect request's answer, on the main thread.
     */
    protected abstract Continuation<BaseLoginResponse, Void> getLoginFinishedTask(String username);

    protected abstract void showError();

    @Override
    protected void onLoginRequestSent(Task<AuthSession> loginTask, String username) {
        // continueWithTask unwraps the connect task that the continuation returns, so the
        // main-thread handler receives the connect response rather than the log-in session. The
        // base class's direct hand-off to the account interface is not used here.
        loginTask.continueWithTask(getLoginContinuation(username), Task.BACKGROUND_EXECUTOR)
                .continueWith(getLoginFinishedTask(username), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * A failed answer that carries the given errors, for when no connect request is sent.
     */
    protected Callable<BaseLoginResponse> getErrorCallable(final List<AuthSession.Error> errors) {
        return new Callable<BaseLoginResponse>() {
            @Override
            public BaseLoginResponse call() {
                return new BaseLoginResponse() {
                    @Override
                    public List<AuthSession.Error> getErrors() {
                        // Null errors become an empty list, so callers can iterate without a null
                        // check. hasErrors is false for both null and empty.
                        return errors != null ? errors : new ArrayList<AuthSession.Error>();
                    }

                    @Override
                    public boolean hasErrors() {
                        return errors != null && !errors.isEmpty();
                    }
                };
            }
        };
    }

    @Override
    public void onAccountCreated() {
        // The connect request follows; its answer decides what shows.
    }

    /**
     * The account made for the connect request was logged out because the request failed.
     */
    @Override
    public void onAccountRemoved(Account account, boolean withLogout) {
        // A removal without logout is ignored. isAdded keeps the error from showing once the
        // fragment has left its activity.
        if (withLogout && isAdded()) {
            showError();
        }
    }
}
