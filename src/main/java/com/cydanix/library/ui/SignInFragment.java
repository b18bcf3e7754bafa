/*
 * Drives the sign-in form. The keyboard's Done key and the large button both call
 * performSignInAction, which locks the form, reads the trimmed username and the password, and runs
 * a LoginRequest on a background thread. onLoginRequestSent then passes the result on the main
 * thread to a continuation built by accountInterface with emailLoginCallback, which reports back
 * into the form. Subclasses override onSignInActionPerformed and onLoginRequestSent to change the
 * tracking and what follows the log-in, while the locking and request steps stay shared. The
 * footer's register link depends on the hosting activity's intent.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.LoginRequest;
import com.cydanix.library.R;
import com.cydanix.library.account.AccountInterface;
import com.cydanix.library.tracker.TrackerUtil;

import java.util.List;

import bolts.Task;

/**
 * Log-in with a username (or e-mail address) and password against the auth service; a wrong
 * password shows the service's message on the password field.
 */
public class SignInFragment extends LoginFragment {

    /**
     * LoginActivity's extra of the wiki that a sign-up registers from; without it there is no
     * sign-up to switch to.
     */
    private static final String KEY_WIKI_ID = "wikiId";

    /**
     * Tracks an e-mail log-in's success before handing it to the form.
     */
    private final AccountInterface.LoginCallback emailLoginCallback = new AccountInterface.LoginCallback() {
        @Override
        public void onSuccessfulLogin(String username, String accessToken) {
            // Counted as an e-mail sign-in before the form's own success handling runs.
            TrackerUtil.signInSuccess(TrackerUtil.CONTEXT_EMAIL);
            SignInFragment.this.onSuccessfulLogin(username, accessToken);
        }

        @Override
        public void onFailure(List<AuthSession.Error> errors) {
            // Failures go straight to the form, with no tracking.
            SignInFragment.this.onFailure(errors);
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting the Done action makes the keyboard send IME_ACTION_DONE, which the listener
        // below checks for.
        passwordInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits only when every field validates. Returning false otherwise leaves the
                // key to its default handling, so an incomplete form is never sent from the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_DONE && areAllFieldsValid()) {
                    performSignInAction();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is set on every resume, so the title comes back each time this screen returns to
        // the front.
        toolbarTitle.setText(R.string.sign_in);
    }

    @Override
    protected void setUpInputFields() {
        addInputs(false, true, true, false);
    }

    @Override
    protected int getLargeButtonTextId() {
        return R.string.sign_in;
    }

    @Override
    protected int getFooterQuestionTextId() {
        // Returns 0 instead of a string resource when there is no sign-up. Both footer getters
        // share the canSignUp test, so the question and the link appear or vanish together.
        return canSignUp() ? R.string.no_account_question : 0;
    }

    @Override
    protected int getFooterLinkTextId() {
        return canSignUp() ? R.string.register : 0;
    }

    @Override
    protected View.OnClickListener getFooterLinkOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToScreen(LoginActivity.SCREEN_MODE_SIGN_UP);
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

    /**
     * A log-in creates no account, so there is nothing to consent to.
     */
    @Override
    protected boolean hasMarketingCheckbox() {
        return false;
    }

    protected void performSignInAction() {
        // The form is locked before the request starts: closing is off and the large button is
        // disabled, so the button cannot send a second request while one is pending.
        setClosingEnabled(false);
        enableLargeButton(false);
        showView(1);
        onSignInActionPerformed();

        // Only the username is trimmed. The password is sent exactly as typed, so leading or
        // trailing spaces in it are kept.
        final String username = usernameInput.getInput().trim();
        final String password = passwordInput.getInput();
        // The request runs on bolts' background executor, and the returned task is passed on
        // together with the trimmed username.
        onLoginRequestSent(Task.call(new LoginRequest(username, password).callable(), Task.BACKGROUND_EXECUTOR), username);
    }

    protected void onSignInActionPerformed() {
        // This is the default tracking; subclasses replace it.
        TrackerUtil.signIn();
    }

    /**
     * Handles the log-in's answer: the session becomes the device's account.
     */
    protected void onLoginRequestSent(Task<AuthSession> loginTask, String username) {
        // continueWith runs on the main thread whether the log-in task succeeded, failed or was
        // cancelled, so the continuation sees errors as well as sessions.
        loginTask.continueWith(accountInterface.getLoginFinishedTask(username, emailLoginCallback), Task.UI_THREAD_EXECUTOR);
    }

    private boolean canSignUp() {
        // This is evaluated each time it is asked. With no activity attached, or with no wiki id
        // extra in its intent, the footer gets no text.
        return getActivity() != null && getActivity().getIntent().getStringExtra(KEY_WIKI_ID) != null;
    }
}
