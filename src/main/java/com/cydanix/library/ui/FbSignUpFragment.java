/*
 * Registers a new account from Facebook data: newInstance stores the Facebook token, email, name
 * and wiki id as arguments, and onCreate reads them back. The username field is prefilled with the
 * name and checked on the server. An email is read from the form only when none came with the
 * arguments. Submitting with the button or the keyboard send action runs performSignUpAction. That
 * method builds an FbUser with a fixed birth date and a generated password, and posts it on a
 * background thread. The result goes to the account interface on the UI thread. Marketing consent
 * is not asked; it is derived from the stored GeoIp.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import bolts.Task;

import com.google.common.base.Strings;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.FbUser;
import com.cydanix.api.model.GeoIp;
import com.cydanix.api.request.FbPostUsersRequest;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.GeoHelper;

import java.util.Locale;
import java.util.UUID;

public class FbSignUpFragment extends SocialLoginFragment {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "name";
    private static final String KEY_WIKI_ID = "wikiId";

    /**
     * Sent as the birth date of every user created here; no birthday is read from the form.
     */
    private static final String DEFAULT_BIRTHDATE = "1970-01-01";

    private String token;
    private String email;
    private String name;
    private String wikiId;

    public static FbSignUpFragment newInstance(String token, String email, String name, String wikiId) {
        FbSignUpFragment fragment = new FbSignUpFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TOKEN, token);
        args.putString(KEY_EMAIL, email);
        args.putString(KEY_NAME, name);
        args.putString(KEY_WIKI_ID, wikiId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        token = bundle.getString(KEY_TOKEN);
        email = bundle.getString(KEY_EMAIL);
        name = bundle.getString(KEY_NAME);
        wikiId = bundle.getString(KEY_WIKI_ID);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        termsCheckbox.setCompatButtonTint(R.color.facebook_blue);
    }

    @Override
    protected void setUpInputFields() {
        // The email input is requested only when no email came with the arguments;
        // performSignUpAction then reads the typed value.
        boolean showEmail = Strings.isNullOrEmpty(email);
        addInputs(showEmail, true, false, false);
        usernameInput.getEditText().setText(name);
        usernameInput.enableServerCheck();
        usernameInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEND);

        // The keyboard send action submits only when every field validates; otherwise focus moves
        // to the large button and the event is not consumed.
        usernameInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
        toolbarTitle.setText(R.string.register_with_facebook);
    }

    @Override
    protected boolean hasTermsCheckbox() {
        // Case-insensitive match against Japan's ISO country code; a null code gives false.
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
                switchToScreen(LoginActivity.SCREEN_MODE_FB_SIGN_IN);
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

    /**
     * Consent is true unless the GeoIp places the user in Europe, Japan or Canada;
     * hasMarketingCheckbox returns false, so the user can't change it.
     */
    @Override
    protected boolean isMarketingChecked() {
        GeoIp geoIp = countryPreferences.getGeoIp();
        return !GeoHelper.isEurope(geoIp) && !GeoHelper.isJapan(geoIp) && !GeoHelper.isCanada(geoIp);
    }

    @Override
    protected boolean hasMarketingCheckbox() {
        return false;
    }

    @Override
    protected boolean hasTermsOfUseText() {
        return true;
    }

    /**
     * Closing and the button are disabled and animator child 1 is shown before the request, so the
     * form can't be resubmitted while it runs. The argument email is used when present, otherwise
     * the typed one.
     */
    private void performSignUpAction() {
        setClosingEnabled(false);
        TrackerUtil.registerFacebook();
        largeButton.setEnabled(false);
        showView(1);

        final String userEmail = Strings.isNullOrEmpty(email) ? emailInput.getInput() : email;
        final String userName = usernameInput.getInput();
        final String password = generatePassword();
        FbUser fbUserData = new FbUser(userName, password, userEmail, DEFAULT_BIRTHDATE, token, isMarketingChecked());
        fbUserData.setLangCode(Locale.getDefault().getLanguage());
        Task.call(new FbPostUsersRequest(fbUserData, wikiId).callable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(accountInterface.getLoginFinishedTask(userName, this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Returns a random UUID string unless debug mode and logging are both on and the service is
     * not in production mode; in that case a fixed string is returned.
     */
    private String generatePassword() {
        WikiaApi wikiaApi = WikiaApi.get();
        boolean isDebug = wikiaApi.isDebugMode() && wikiaApi.isLogEnable() && !wikiaApi.isServiceInProductionMode();

        return isDebug ? "klopsik" : UUID.randomUUID().toString();
    }

    /**
     * Records both a Facebook registration and a general registration success with the Facebook
     * context.
     */
    @Override
    public void onSuccessfulLogin(String userName, String token) {
        super.onSuccessfulLogin(userName, token);
        TrackerUtil.registerFacebookSuccess();
        TrackerUtil.registrationSuccess(TrackerUtil.CONTEXT_FACEBOOK);
    }
}
