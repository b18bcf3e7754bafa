/*
 * Registers a new account from Google account data. newInstance packs the email, name, id token
 * and wiki id into the arguments, and onCreate unpacks them into fields. setUpInputFields fills
 * the username with the Google name. The large button and the keyboard send action both lead to
 * performSignUpAction. That method builds GoogleRegistrationData, runs GoogleRegistrationRequest
 * on a background executor and hands the result to accountInterface's login-finished continuation
 * on the UI thread. Whether the terms checkbox is shown depends on the stored country code, and
 * whether marketing consent is set depends on the stored GeoIp.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import bolts.Task;

import com.google.common.base.Strings;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.GeoIp;
import com.cydanix.api.model.GoogleRegistrationData;
import com.cydanix.api.request.GoogleRegistrationRequest;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.GeoHelper;

import java.util.Locale;
import java.util.UUID;

/**
 * Fragment displayed during new Wikia account creation with Google Account data.
 */
public class GoogleSignUpFragment extends SocialLoginFragment {

    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "name";
    private static final String KEY_ID_TOKEN = "idToken";
    private static final String KEY_WIKI_ID = "wikiId";
    /**
     * Sent with every registration because this form collects no birthdate.
     */
    private static final String DEFAULT_BIRTHDATE = "1970-01-01";

    private String idToken;
    private String email;
    private String name;
    private String wikiId;

    public static GoogleSignUpFragment newInstance(String email, String name, String idToken, String wikiId) {
        GoogleSignUpFragment fragment = new GoogleSignUpFragment();
        Bundle args = new Bundle();
        args.putString(KEY_EMAIL, email);
        args.putString(KEY_NAME, name);
        args.putString(KEY_ID_TOKEN, idToken);
        args.putString(KEY_WIKI_ID, wikiId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        idToken = args.getString(KEY_ID_TOKEN);
        email = args.getString(KEY_EMAIL);
        name = args.getString(KEY_NAME);
        wikiId = args.getString(KEY_WIKI_ID);
    }

    @Override
    protected void setUpInputFields() {
        // The first flag is true only when no email was passed in.
        addInputs(Strings.isNullOrEmpty(email), true, false, false);
        usernameInput.getEditText().setText(name);
        usernameInput.enableServerCheck();
        usernameInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEND);
        usernameInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send submits only when all fields are valid. Otherwise focus moves to the large
                // button and false is returned, so the editor handles the action as usual.
                if (actionId == EditorInfo.IME_ACTION_SEND && areAllFieldsValid()) {
                    performSignUpAction();
                    return true;
                }
                largeButton.requestFocus();
                return false;
            }
        });
    }

    @Override
    protected int getSubtitleResId() {
        return R.string.register_with_username;
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbarTitle.setText(R.string.register_with_google);
    }

    @Override
    protected boolean hasTermsCheckbox() {
        // The terms checkbox appears only when the stored country code equals Japan's code,
        // ignoring case: "jp" gives true and "DE" gives false.
        String countryCode = countryPreferences.getCountryCode();
        return Locale.JAPAN.getCountry().equalsIgnoreCase(countryCode);
    }

    @Override
    protected int getFooterQuestionTextId() {
        return R.string.already_have_account;
    }

    @Override
    protected int getFooterLinkTextId() {
        return R.string.connect_it;
    }

    @Override
    protected int getLargeButtonTextId() {
        return R.string.register;
    }

    @Override
    protected View.OnClickListener getFooterLinkOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToScreen(LoginActivity.SCREEN_MODE_GOOGLE_SIGN_IN);
            }
        };
    }

    @Override
    protected View.OnClickListener getLargeButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSignUpAction();
            }
        };
    }

    @Override
    protected boolean isMarketingChecked() {
        GeoIp geoIp = countryPreferences.getGeoIp();
        // Marketing consent is on unless GeoHelper places the GeoIp in Europe, Japan or Canada.
        return !GeoHelper.isEurope(geoIp) && !GeoHelper.isJapan(geoIp) && !GeoHelper.isCanada(geoIp);
    }

    @Override
    protected boolean hasMarketingCheckbox() {
        // No checkbox is shown, so the value from isMarketingChecked is sent as it is.
        return false;
    }

    @Override
    protected boolean hasTermsOfUseText() {
        return true;
    }

    private void performSignUpAction() {
        setClosingEnabled(false);
        TrackerUtil.registerGoogle();

        largeButton.setEnabled(false);
        showView(1);

        String username = usernameInput.getInput();
        String password = generatePassword();
        // Sends the default locale's language code, for example "en" for en_US, in the countryCode
        // slot.
        String countryCode = Locale.getDefault().getLanguage();
        // The request takes the flag as the string "1" or "0".
        String isMarketingChecked = isMarketingChecked() ? "1" : "0";
        // The generated password is never shown to the user; the account is reached through Google
        // sign-in.
        GoogleRegistrationData.RegistrationData user = new GoogleRegistrationData.RegistrationData(DEFAULT_BIRTHDATE, username, password, email, wikiId, countryCode, isMarketingChecked);
        GoogleRegistrationData data = new GoogleRegistrationData(idToken, user);
        // The request runs off the main thread, and its continuation runs on the UI thread because
        // finishing the login touches views.
        Task.call(new GoogleRegistrationRequest(data).callable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(accountInterface.getLoginFinishedTask(username, this), Task.UI_THREAD_EXECUTOR);
    }

    private String generatePassword() {
        WikiaApi api = WikiaApi.get();

        // Returns the fixed literal only when debug mode and logging are both on and the service
        // is not in production mode; otherwise it returns a random UUID string.
        if (api.isDebugMode() && api.isLogEnable() && !api.isServiceInProductionMode()) {
            return "klopsik";
        } else {
            return UUID.randomUUID().toString();
        }
    }


    @Override
    public void onSuccessfulLogin( String username, String token) {
        // Adds Google registration tracking on top of the inherited success handling.
        super.onSuccessfulLogin(username, token);
        TrackerUtil.registerGoogleSuccess();
        TrackerUtil.registrationSuccess(TrackerUtil.CONTEXT_GOOGLE);
    }
}
