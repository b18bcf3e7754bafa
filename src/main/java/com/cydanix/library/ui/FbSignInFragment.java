/*
 * Connects an existing account to Facebook after the parent's sign-in action. getLoginContinuation
 * runs after the sign-in task. It either stores the session and sends the Facebook token with the
 * user id in an FbConnectRequest, or turns the errors into an error task. getLoginFinishedTask
 * then handles the connect response through onLoginFinished. On success it calls onSuccessfulLogin
 * with the account token saved in the first step; otherwise it logs out or shows errors. The two
 * steps share mAccessToken and loginResponse.
 */
package com.cydanix.library.ui;

import android.support.annotation.NonNull;
import android.view.View;

import bolts.Continuation;
import bolts.Task;

import com.facebook.AccessToken;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.FbConnectRequest;
import com.cydanix.api.response.BaseLoginResponse;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;

import java.util.ArrayList;
import java.util.List;

public class FbSignInFragment extends SocialSignInFragment {

    /**
     * Account access token saved by getLoginContinuation; it reaches onSuccessfulLogin only after
     * the connect request succeeds.
     */
    private String mAccessToken;
    /**
     * Kept so showError can read the errors from the last connect response.
     */
    private BaseLoginResponse loginResponse;

    @Override
    protected int getSubtitleResId() {
        return R.string.facebook_connect_copy;
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbarTitle.setText(R.string.connect_with_facebook);
    }

    @Override
    protected View.OnClickListener getFooterLinkOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToScreen(LoginActivity.SCREEN_MODE_FB_SIGN_UP);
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
        TrackerUtil.signInFacebook();
    }

    @NonNull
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
     * Closing is re-enabled first, whatever the outcome. Success needs a finished task, a success
     * flag and no errors. Otherwise, a user who is logged in at this point is logged out and shown
     * no error, and anyone else gets the error display.
     */
    private void onLoginFinished(Task<BaseLoginResponse> socialLoginTask, String username) {
        setClosingEnabled(true);
        loginResponse = socialLoginTask.getResult();
        if (BoltsUtils.isFinished(socialLoginTask) && loginResponse.isSuccess() && !loginResponse.hasErrors()) {
            onSuccessfulLogin(username, mAccessToken);
            TrackerUtil.connectFacebookAccountsSuccess();
        } else if (accountManager.isLoggedIn()) {
            accountManager.logOut();
        } else {
            showError();
        }
    }

    @Override
    protected void showError() {
        // A null response yields an empty error list, so onFailure is still called.
        List<AuthSession.Error> errors = loginResponse != null ? loginResponse.getErrors() : new ArrayList<AuthSession.Error>();
        onFailure(errors);
    }

    @NonNull
    @Override
    protected Continuation<AuthSession, Task<BaseLoginResponse>> getLoginContinuation(final String username) {
        return new Continuation<AuthSession, Task<BaseLoginResponse>>() {
            @Override
            public Task<BaseLoginResponse> then(Task<AuthSession> task) {
                final AuthSession authSession = task.getResult();
                // The connect request goes out only if sign-in finished with success and an access
                // token, and the session was stored. Every other case falls through to an error
                // task built from the session's errors, or from an empty list when there is no
                // session.
                if (BoltsUtils.isFinished(task) && authSession.isSuccess() && authSession.hasAccessToken()) {
                    mAccessToken = authSession.getAccessToken();
                    // Takes the Facebook SDK's current token; the connect request pairs it with
                    // the account's user id.
                    String fbAccessToken = AccessToken.getCurrentAccessToken().getToken();
                    if (accountInterface.storeAuthSession(authSession, username)) {
                        TrackerUtil.connectFacebookAccounts();
                        FbConnectRequest fbConnectRequest = new FbConnectRequest(fbAccessToken, authSession.getUserId());
                        return Task.call(fbConnectRequest.callable());
                    }
                }

                List<AuthSession.Error> errors = authSession != null ? authSession.getErrors() : new ArrayList<AuthSession.Error>();
                return Task.call(getErrorCallable(errors));
            }
        };
    }

    @Override
    public void onSuccessfulLogin(String userName, String token) {
        super.onSuccessfulLogin(userName, token);
        TrackerUtil.signInSuccess(TrackerUtil.CONTEXT_FACEBOOK);
    }
}
