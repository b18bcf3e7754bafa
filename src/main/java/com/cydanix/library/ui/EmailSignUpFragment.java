/*
 * Email registration screen built on LoginFragment. It collects email, username, password and
 * birthday from its inputs, checks the username on the server, and rejects a password equal to the
 * username. Pressing the large button runs register, which sends a RegistrationRequest on a
 * background thread. If the server asks for proof of work, a second request carries the computed
 * proof in a header. The final result goes to the account interface's login-finished continuation
 * on the UI thread. A terms checkbox is shown only when the stored country code is Japan's.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import bolts.Continuation;
import bolts.Task;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.RegistrationRequest;
import com.cydanix.api.util.ProofOfWork;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.Utils;
import com.cydanix.library.validator.InputValidator;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class EmailSignUpFragment extends LoginFragment {

    /**
     * Argument key for the wiki id; onCreate requires it to be non-null.
     */
    private static final String KEY_WIKI_ID = "wikiId";

    private String wikiId;

    /**
     * Disables the button before anything else, so a second tap can't start another registration
     * while this one runs.
     */
    private View.OnClickListener registerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            enableLargeButton(false);
            TrackerUtil.registerUser();
            register();
        }
    };

    private View.OnClickListener signInClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchToScreen(LoginActivity.SCREEN_MODE_SIGN_IN);
        }
    };

    /**
     * Supplies the current username to the password input, so a password matching the username is
     * rejected.
     */
    private InputValidator.RejectMatchingInputProvider passwordRejectMatchingProvider = new InputValidator.RejectMatchingInputProvider<String>() {
        @Override
        public String getRejectedInputValue() {
            return usernameInput.getInput();
        }
    };

    public static EmailSignUpFragment newInstance(@NotNull String wikiId) {
        EmailSignUpFragment fragment = new EmailSignUpFragment();
        Bundle args = new Bundle();
        args.putString(KEY_WIKI_ID, Preconditions.checkNotNull(wikiId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean hasTermsOfUseText() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing wiki id argument throws here, at creation, rather than during registration.
        wikiId = Preconditions.checkNotNull(getArguments().getString(KEY_WIKI_ID));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Saved state, when present, replaces the inherited bundle field.
            bundle = savedInstanceState;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBarActivity.setTitle(R.string.register_with_email);
    }

    @Override
    protected boolean hasTermsCheckbox() {
        // The comparison with Japan's ISO country code ignores case, so "jp" and "JP" both match;
        // a null code gives false.
        String countryCode = countryPreferences.getCountryCode();
        return Locale.JAPAN.getCountry().equalsIgnoreCase(countryCode);
    }

    @Override
    protected void setUpInputFields() {
        addInputs(true, true, true, true);
        usernameInput.enableServerCheck();
        passwordInput.setRejectOnMatchingInputProvider(passwordRejectMatchingProvider);
    }

    @Override
    protected int getLargeButtonTextId() {
        return R.string.register;
    }

    @Override
    protected int getFooterQuestionTextId() {
        return R.string.already_have_account;
    }

    @Override
    protected int getFooterLinkTextId() {
        return R.string.sign_in;
    }

    @Override
    protected View.OnClickListener getFooterLinkOnClickListener() {
        return signInClick;
    }

    @Override
    protected View.OnClickListener getLargeButtonOnClickListener() {
        return registerClick;
    }

    /**
     * Usernames with leading or trailing whitespace rerun validation instead of being sent.
     * Closing is disabled and animator child 1 is shown before the request. The form values are
     * captured as finals, so the retry sends the same data.
     */
    private void register() {
        final String username = usernameInput.getInput();
        if (isInvalidUserName(username)) {
            usernameInput.performValidation();
            return;
        }

        setClosingEnabled(false);
        showView(1);
        final String email = emailInput.getInput();
        final String password = passwordInput.getInput();
        final String birthday = Utils.getRegistrationFormattedDateFrom(birthdayInput.getCalendar());

        Task.call(new RegistrationRequest(email, username, password, birthday, isMarketingChecked(), Locale.getDefault().getLanguage(), wikiId)
                .callable(), Task.BACKGROUND_EXECUTOR).continueWithTask(new Continuation<AuthSession, Task<AuthSession>>() {

            @Override
            public Task<AuthSession> then(Task<AuthSession> task) throws Exception {
                AuthSession authSession = task.getResult();
                // The server answers 429 when it wants a proof of work before registering
                boolean proceeded = !task.isCompleted() || authSession == null || authSession.getStatusCode() != 429;
                if (proceeded) {
                    return task;
                }

                // The retry repeats every field and adds the proof computed from the bits and
                // challenge the server returned.
                String proofOfWork = ProofOfWork.proof(authSession.getBits(), authSession.getChallenge());
                RegistrationRequest retryRequest = new RegistrationRequest(email, username, password, birthday, isMarketingChecked(), Locale.getDefault()
                        .getLanguage(), wikiId).header("X-Proof-Of-Work", proofOfWork);
                return Task.call(retryRequest.callable());
            }
        }).continueWith(accountInterface.getLoginFinishedTask(username, this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Counts only whitespace at either end as invalid, e.g. " bob" has length 4 but trimmed length
     * 3; other username rules are left to the input's own validation.
     */
    private boolean isInvalidUserName(String username) {
        return username.length() != username.trim().length();
    }

    /**
     * Records an email registration success after the parent has handled the login.
     */
    @Override
    public void onSuccessfulLogin(String userName, String token) {
        super.onSuccessfulLogin(userName, token);
        TrackerUtil.registrationSuccess(TrackerUtil.CONTEXT_EMAIL);
    }
}
