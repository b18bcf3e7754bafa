/*
 * Links a Google identity token to an existing account from within the login screen. The factory
 * stores the id token in the fragment arguments and onCreate reads it back, so the fragment has to
 * be built with newInstance. When sign-in runs, the inherited flow passes the resulting
 * AuthSession to getLoginContinuation. If that session succeeded and holds an access token, the
 * continuation stores it and sends a GoogleConnectRequest that pairs the id token with the
 * session's user id; otherwise it returns an error task. getLoginFinishedTask then passes the
 * connect response to onLoginFinished, which completes the login, logs out or reports errors.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import bolts.Continuation;
import bolts.Task;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.GoogleConnectRequest;
import com.cydanix.api.response.BaseLoginResponse;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.login.WikiaAccountManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment responsible for Google Account connection to existing Wikia account, as a part of LoginActivity.
 */
public class GoogleConnectFragment extends SocialSignInFragment implements WikiaAccountManager.OnAccountManagerCallback {

    private static final String KEY_ID_TOKEN = "idToken";

    /**
     * Set once in onCreate from the arguments and non-null from then on.
     */
    private String idToken;
    /**
     * Written by the login continuation and read later in onLoginFinished, so the continuation
     * must run before the finish step.
     */
    private String accessToken;
    /**
     * Last connect response, kept so showError can report its errors; it is null until the first
     * connect attempt finishes.
     */
    private BaseLoginResponse loginResponse;

    public static GoogleConnectFragment newInstance(@NotNull String idToken) {
        GoogleConnectFragment fragment = new GoogleConnectFragment();
        Bundle args = new Bundle();
        // checkNotNull fails fast with a NullPointerException, so a null token never reaches the
        // arguments.
        args.putString(KEY_ID_TOKEN, Preconditions.checkNotNull(idToken));
        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idToken = Preconditions.checkNotNull(getArguments().getString(KEY_ID_TOKEN));
    }

    @Override
    protected int getSubtitleResId() {
        return R.string.google_connect_copy;
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbarTitle.setText(R.string.connect_with_google);
    }

    @Override
    protected View.OnClickListener getFooterLinkOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToScreen(LoginActivity.SCREEN_MODE_GOOGLE_SIGN_UP);
            }
        };
    }

    @Override
    protected View.OnClickListener getLargeButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSignInAction();
            }
        };
    }

    @Override
    protected void onSignInActionPerformed() {
        TrackerUtil.signInGoogle();
    }

    @Override
    protected Continuation<BaseLoginResponse, Void> getLoginFinishedTask(final String username) {
        return new Continuation<BaseLoginResponse, Void>() {
            @Override
            public Void then(Task<BaseLoginResponse> task) {
                onLoginFinished(task, username);
                return null;
            }
        };
    }

    /**
     * Closing is re-enabled first, so the screen can be dismissed whatever the outcome. Success
     * needs a finished task, isSuccess and no errors. On failure, a still logged-in account, for
     * example one whose session was stored in the login continuation, is logged out instead of
     * showing errors here.
     */
    private void onLoginFinished(Task<BaseLoginResponse> task, String username) {
        setClosingEnabled(true);
        loginResponse = task.getResult();
        if (BoltsUtils.isFinished(task) && loginResponse.isSuccess() && !loginResponse.hasErrors()) {
            onSuccessfulLogin(username, accessToken);
            TrackerUtil.connectGoogleAccountsSuccess();
        } else {
            if (accountManager.isLoggedIn()) {
                accountManager.logOut();
            } else {
                showError();
            }
        }
    }

    @Override
    protected void showError() {
        // Falls back to an empty error list when no response has arrived yet.
        onFailure(loginResponse != null ? loginResponse.getErrors() : new ArrayList<>());
    }

    @NonNull
    @Override
    protected Continuation<AuthSession, Task<BaseLoginResponse>> getLoginContinuation(final String username) {
        return new Continuation<AuthSession, Task<BaseLoginResponse>>() {
            @Override
            public Task<BaseLoginResponse> then(Task<AuthSession> task) {
                AuthSession session = task.getResult();
                // All three checks must pass before the access token is kept and the session is
                // stored.
                if (BoltsUtils.isFinished(task) && session.isSuccess() && session.hasAccessToken()) {
                    accessToken = session.getAccessToken();
                    // The connect request is sent only if storing the session returns true; false
                    // falls through to the error task below.
                    if (accountInterface.storeAuthSession(session, username)) {
                        TrackerUtil.connectGoogleAccounts();
                        return Task.call(new GoogleConnectRequest(idToken, session.getUserId()).callable());
                    }
                }
                // A null session gives an empty error list.
                List errors = session != null ? session.getErrors(): new ArrayList<>();
                return Task.call(getErrorCallable(errors));
            }
        };
    }

    @Override
    public void onSuccessfulLogin(String username, String token) {
        // Adds Google-specific success tracking on top of the inherited login handling.
        super.onSuccessfulLogin(username, token);
        TrackerUtil.signInSuccess(TrackerUtil.CONTEXT_GOOGLE);
    }
}
