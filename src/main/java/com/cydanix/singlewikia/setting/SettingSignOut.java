package com.cydanix.singlewikia.setting;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.ui.SettingsActivity;

/**
 * Signs the user out: the app's account is removed, and the Google and Facebook sessions that a
 * social sign-in left are closed too, so the next sign-in asks for an account again. The settings
 * list hears of the removal through its account manager callback.
 */
public class SettingSignOut extends BaseSetting {

    private final GoogleApiClient googleApiClient;

    public SettingSignOut(String title, GoogleApiClient googleApiClient) {
        super(title);
        this.googleApiClient = googleApiClient;
    }

    @Override
    public void performAction(SettingsActivity settingsActivity) {
        if (googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient);
        }
        LoginManager.getInstance().logOut();
        WikiaAccountManager.get(settingsActivity).logOut();
    }
}
