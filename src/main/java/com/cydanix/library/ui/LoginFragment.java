/*
 * Drives a lifecycle in which each step depends on the previous one. onAttach casts the host to
 * both AppCompatActivity and AccountInterface, onCreate keeps the saved state in bundle,
 * onViewCreated binds the views and asks the subclass hooks for fields, texts and listeners, and
 * onActivityCreated restores the chosen birthday. Every field added through addInputs joins the
 * inputs list. Any change there, or on the terms box, recomputes whether the large button is
 * enabled. Answers come back through LoginCallback: success goes to the host, while failure shows
 * the form again with each server error placed on its field or in the general error line.
 */
package com.cydanix.library.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cydanix.api.model.AuthSession;
import com.cydanix.api.model.GeoIp;
import com.cydanix.commons.utils.HtmlCompat;
import com.cydanix.library.R;
import com.cydanix.library.account.AccountInterface;
import com.cydanix.library.util.CountryPreferences;
import com.cydanix.library.util.GeoHelper;
import com.cydanix.library.validator.InputValidator;
import com.cydanix.library.view.BirthdayInputView;
import com.cydanix.library.view.LoginInputView;
import com.cydanix.library.view.TintableCheckBox;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Base of the log-in and sign-up forms of LoginActivity: a toolbar, the fields that the subclass
 * asks for, the consent check boxes, a large button, and a footer link to another form. While a
 * request runs, a progress view replaces the form. Shown in the activity, or as a dialog on large
 * screens.
 */
public abstract class LoginFragment extends DialogFragment implements AccountInterface.LoginCallback {

    /**
     * Implemented by the host, which shows the form of the given screen mode in place of this one.
     */
    public interface ScreenModeSwitcher {

        /**
         * switchToScreen casts the host activity to this interface, so a host without it fails
         * there.
         */
        void switchScreenMode(int screenMode);
    }

    /**
     * Bundle key of the chosen birthday, stored as epoch milliseconds.
     */
    private static final String KEY_BIRTHDAY = "birthday";
    /**
     * Child index of the form in login_view_animator; showView hides the error line for any other
     * index.
     */
    private static final int VIEW_CONTENT = 0;
    /**
     * These four names are matched against the field of each server error in getInputForField.
     */
    private static final String FIELD_EMAIL = "email";
    private static final String FIELD_USERNAME = "username";
    private static final String FIELD_PASSWORD = "password";
    private static final String FIELD_BIRTHDATE = "birthdate";

    /**
     * Set in onAttach and cleared in onDetach, which is why setClosingEnabled checks it for null.
     */
    protected AppCompatActivity actionBarActivity;
    protected AccountInterface accountInterface;
    protected CountryPreferences countryPreferences;
    /**
     * The state that the form is restored from once its views exist.
     */
    protected Bundle bundle;

    protected TextView toolbarTitle;
    protected Button largeButton;
    protected TintableCheckBox termsCheckbox;
    protected LoginInputView emailInput;
    protected LoginInputView usernameInput;
    protected LoginInputView passwordInput;
    protected BirthdayInputView birthdayInput;

    /**
     * Each field added through addInput, in the order added; areAllFieldsValid walks this list.
     */
    private final List<LoginInputView> inputs = new ArrayList<>();
    private ViewAnimator viewAnimator;
    private ViewGroup inputsContainer;
    private CheckBox marketingCheckbox;
    private TextView errorView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be both an AppCompatActivity and an AccountInterface, or these casts
        // throw.
        actionBarActivity = (AppCompatActivity) context;
        accountInterface = (AccountInterface) context;
        countryPreferences = new CountryPreferences(context);
    }

    @Override
    public void onDetach() {
        actionBarActivity = null;
        accountInterface = null;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty bundle on first creation lets onActivityCreated call containsKey without a null
        // check.
        bundle = savedInstanceState != null ? savedInstanceState : new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.login_view_animator);
        inputsContainer = (ViewGroup) view.findViewById(R.id.login_inputs_container);
        errorView = (TextView) view.findViewById(R.id.login_error);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        largeButton = (Button) view.findViewById(R.id.login_large_button);
        termsCheckbox = (TintableCheckBox) view.findViewById(R.id.login_terms_checkbox);
        marketingCheckbox = (CheckBox) view.findViewById(R.id.login_marketing_checkbox);

        // Needs toolbarTitle, bound just above, and actionBarActivity from onAttach.
        setUpToolbar((Toolbar) view.findViewById(R.id.login_toolbar));

        // Emptied before the subclass adds its fields, so a recreated view does not keep the old
        // view's fields in the validation list.
        inputs.clear();
        setUpInputFields();

        final TextView subtitle = (TextView) view.findViewById(R.id.login_subtitle);
        // A subclass returning 0 hides the subtitle.
        setTextOrHide(subtitle, getSubtitleResId());

        largeButton.setText(getLargeButtonTextId());
        largeButton.setOnClickListener(getLargeButtonOnClickListener());

        setTextOrHide((TextView) view.findViewById(R.id.login_footer_question), getFooterQuestionTextId());
        final TextView footerLink = (TextView) view.findViewById(R.id.login_footer_link);
        setTextOrHide(footerLink, getFooterLinkTextId());
        // The listener is set even when the link is hidden, so a 0 text only affects visibility.
        footerLink.setOnClickListener(getFooterLinkOnClickListener());

        termsCheckbox.setVisibility(hasTermsCheckbox() ? View.VISIBLE : View.GONE);
        // Ticking or unticking the terms re-checks the button, since areAllFieldsValid requires
        // the tick when the box is shown.
        termsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateLargeButton();
            }
        });
        marketingCheckbox.setVisibility(hasMarketingCheckbox() ? View.VISIBLE : View.GONE);

        final TextView termsOfUse = (TextView) view.findViewById(R.id.login_terms_of_use);
        termsOfUse.setVisibility(hasTermsOfUseText() ? View.VISIBLE : View.GONE);
        // The text is HTML, and LinkMovementMethod makes its links clickable; it is set even while
        // hidden.
        termsOfUse.setText(HtmlCompat.fromHtml(getString(R.string.login_terms_of_use)));
        termsOfUse.setMovementMethod(LinkMovementMethod.getInstance());

        // Sets the button's first state once all fields and boxes exist, since their listeners
        // fire only on later changes.
        updateLargeButton();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the subclasses' onViewCreated, which may have replaced the bundle.
        if (birthdayInput != null && bundle.containsKey(KEY_BIRTHDAY)) {
            final Calendar birthday = Calendar.getInstance();
            // The milliseconds written by onSaveInstanceState become a Calendar again in the
            // default time zone.
            birthday.setTimeInMillis(bundle.getLong(KEY_BIRTHDAY));
            birthdayInput.setCalendar(birthday);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the birthday is saved here; without a chosen date nothing is written and nothing is
        // restored.
        if (birthdayInput != null && birthdayInput.getCalendar() != null) {
            outState.putLong(KEY_BIRTHDAY, birthdayInput.getCalendar().getTimeInMillis());
        }
    }

    @Override
    public void onDestroyView() {
        // Field references go with their views, so a late onFailure puts errors for those fields
        // into the general error line instead.
        inputs.clear();
        emailInput = null;
        usernameInput = null;
        passwordInput = null;
        birthdayInput = null;
        super.onDestroyView();
    }

    /**
     * In dialog mode, closing the dialog closes the log-in.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // Cancelling the dialog finishes the whole host activity, not just this form.
            activity.finish();
        }
    }

    /**
     * Adds the asked fields to the form, in this order.
     */
    protected abstract void setUpInputFields();

    @StringRes
    protected abstract int getLargeButtonTextId();

    /**
     * @return the question before the footer link, or 0 for none
     */
    @StringRes
    protected abstract int getFooterQuestionTextId();

    /**
     * @return the footer link's text, or 0 to hide the link
     */
    @StringRes
    protected abstract int getFooterLinkTextId();

    protected abstract View.OnClickListener getFooterLinkOnClickListener();

    protected abstract View.OnClickListener getLargeButtonOnClickListener();

    /**
     * @return the line under the toolbar that tells what the form does, or 0 for none
     */
    @StringRes
    protected int getSubtitleResId() {
        return 0;
    }

    /**
     * Whether the user must tick that they accept the terms before the large button works.
     */
    protected boolean hasTermsCheckbox() {
        return false;
    }

    protected boolean hasTermsOfUseText() {
        return false;
    }

    /**
     * Marketing e-mails need the user's explicit consent in Europe, Japan and Canada; elsewhere it
     * is implied and not asked.
     */
    protected boolean hasMarketingCheckbox() {
        final GeoIp geoIp = countryPreferences.getGeoIp();
        // All three region checks use the same stored GeoIp from countryPreferences.
        return GeoHelper.isEurope(geoIp) || GeoHelper.isJapan(geoIp) || GeoHelper.isCanada(geoIp);
    }

    protected boolean isMarketingChecked() {
        // When the box is not shown, consent counts as given and this returns true.
        return !hasMarketingCheckbox() || marketingCheckbox.isChecked();
    }

    /**
     * Fields are always added in the order email, username, password, birthday, whatever order the
     * flags were thought of in; each call adds to what is already there.
     */
    protected void addInputs(boolean email, boolean username, boolean password, boolean birthday) {
        final Context context = getContext();
        if (email) {
            emailInput = addInput(new LoginInputView(context, InputValidator.Type.EMAIL, R.id.login_input_email, R.string.login_hint_email));
        }
        if (username) {
            usernameInput = addInput(new LoginInputView(context, InputValidator.Type.USERNAME, R.id.login_input_username, R.string.login_hint_username));
        }
        if (password) {
            passwordInput = addInput(new LoginInputView(context, InputValidator.Type.PASSWORD, R.id.login_input_password, R.string.login_hint_password));
        }
        if (birthday) {
            // Also kept in inputs, so the birthday is validated with the other fields.
            birthdayInput = addInput(new BirthdayInputView(context, R.id.login_input_birthday));
        }
    }

    /**
     * True when every field of the form holds a valid value and the terms, when asked, are
     * accepted.
     */
    protected boolean areAllFieldsValid() {
        // With no fields, only the terms check decides the result.
        for (LoginInputView input : inputs) {
            if (!input.isValid()) {
                return false;
            }
        }
        // The terms only matter when the subclass shows the box.
        return !hasTermsCheckbox() || termsCheckbox.isChecked();
    }

    protected void enableLargeButton(boolean enabled) {
        largeButton.setEnabled(enabled);
    }

    /**
     * The host activity must implement ScreenModeSwitcher, or the cast throws.
     */
    protected void switchToScreen(int screenMode) {
        ((ScreenModeSwitcher) getActivity()).switchScreenMode(screenMode);
    }

    /**
     * While a request runs the form cannot be closed, so that its answer finds the screen.
     */
    protected void setClosingEnabled(boolean enabled) {
        // setCancelable controls whether back or a tap outside can cancel the dialog.
        setCancelable(enabled);
        final ActionBar actionBar = actionBarActivity != null ? actionBarActivity.getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * @param index 0 for the form, 1 for the progress view
     */
    protected void showView(int index) {
        // Any view other than the form, such as the progress view, clears the last error line
        // first.
        if (index != VIEW_CONTENT) {
            errorView.setVisibility(View.GONE);
        }
        viewAnimator.setDisplayedChild(index);
    }

    /**
     * The account is stored: the log-in ends.
     */
    @Override
    public void onSuccessfulLogin(String userName, String token) {
        if (accountInterface != null) {
            accountInterface.onLoginSucceeded(userName, token);
        }
    }

    /**
     * Shows the form again with the server's errors, each on its field when it names one.
     */
    @Override
    public void onFailure(List<AuthSession.Error> errors) {
        // The answer may arrive after the view is gone; it is then ignored.
        if (!isAdded() || getView() == null) {
            return;
        }
        setClosingEnabled(true);
        showView(VIEW_CONTENT);

        final List<String> generalErrors = new ArrayList<>();
        // An error naming a field the form lacks, for example "password" on a form without a
        // password field, finds a null input and goes to the general line; one with neither a
        // field nor a description is dropped.
        for (AuthSession.Error error : errors) {
            final LoginInputView input = getInputForField(error.getField());
            if (input != null) {
                input.setServerError(error.getDescription());
            } else if (error.getDescription() != null) {
                generalErrors.add(error.getDescription());
            }
        }
        // An empty error list still shows the generic message; when every error sits on a field,
        // the general line is hidden.
        if (errors.isEmpty()) {
            generalErrors.add(getString(R.string.login_error_generic));
        }
        errorView.setText(TextUtils.join("\n", generalErrors));
        errorView.setVisibility(generalErrors.isEmpty() ? View.GONE : View.VISIBLE);
        // The enabled state is recomputed after the server errors have been set on the fields.
        updateLargeButton();
    }

    private <T extends LoginInputView> T addInput(T input) {
        inputsContainer.addView(input);
        inputs.add(input);
        // Every edit of a field re-checks the button.
        input.setOnInputChangedListener(new Runnable() {
            @Override
            public void run() {
                updateLargeButton();
            }
        });
        return input;
    }

    @Nullable
    private LoginInputView getInputForField(@Nullable String field) {
        if (FIELD_EMAIL.equals(field)) {
            return emailInput;
        } else if (FIELD_USERNAME.equals(field)) {
            return usernameInput;
        } else if (FIELD_PASSWORD.equals(field)) {
            return passwordInput;
        } else if (FIELD_BIRTHDATE.equals(field)) {
            return birthdayInput;
        }
        return null;
    }

    private void updateLargeButton() {
        // Guards the calls that can come before the button is bound in onViewCreated.
        if (largeButton != null) {
            largeButton.setEnabled(areAllFieldsValid());
        }
    }

    private void setUpToolbar(Toolbar toolbar) {
        actionBarActivity.setSupportActionBar(toolbar);
        final ActionBar actionBar = actionBarActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The form's title comes either as the activity's title or in toolbarTitle; the activity's
        // label must not show next to it.
        actionBarActivity.setTitle("");
        toolbarTitle.setText("");
    }

    private static void setTextOrHide(TextView textView, @StringRes int textResId) {
        // A resource id of 0 means no text, so the view is hidden rather than left empty.
        if (textResId != 0) {
            textView.setText(textResId);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
