/*
 * Drives the app's account authenticator through its binder interface, the way Android's account
 * settings would, with one ServicesServer shared by the class. bindAuthenticator checks that the
 * manifest resolves the authenticator intent to AuthenticatorService, then binds it. Each test
 * calls addAccount, starts the log-in screen from the returned intent and checks what comes back
 * when that screen ends. Every answer arrives through response and is appended to answers in
 * order: index 0 is the addAccount reply, index 1 the log-in outcome and index 2 a later token
 * request.
 */
package com.cydanix.library.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.cydanix.library.ui.LoginActivity;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Android's account settings adding the app's account through its authenticator, which
 * opens the log-in screen and hears how it ended.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest {

    /**
     * Shared by both tests: started once before the class and stopped after it.
     */
    private static ServicesServer server;

    /**
     * A fresh list for each test, as JUnit creates a new instance per test method.
     */
    private final List<Bundle> answers = new ArrayList<>();
    /**
     * Records answers without acting on them. Errors become a bundle holding only the error code,
     * so both kinds of answer sit in one list.
     */
    private final IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
        @Override
        public void onResult(Bundle value) {
            answers.add(value);
        }

        // Ignored, since only final answers are checked.
        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            final Bundle error = new Bundle();
            error.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
            answers.add(error);
        }
    };
    private IAccountAuthenticator authenticator;

    @BeforeClass
    public static void startServices() {
        server = ServicesServer.start();
    }

    @AfterClass
    public static void stopServices() {
        server.stop();
    }

    /**
     * Android binds the service that the manifest declares for the account type.
     */
    @Before
    public void bindAuthenticator() {
        Harness.pointAppAt(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        final Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails if the manifest stops declaring AuthenticatorService for the authenticator intent
        // in this package.
        assertEquals(AuthenticatorService.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveService(bind, 0).serviceInfo.name);
        // The service is bound directly, and asInterface turns its binder into the
        // IAccountAuthenticator the settings would call.
        authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(AuthenticatorService.class).create().get().onBind(bind));
    }

    @Test
    public void addingAnAccountLogsInAndAnswersWithTheAccountAndItsToken() throws Exception {
        final LoginActivity login = startAddAccount();
        ((EditText) login.findViewById(R.id.login_input_username)).setText("Cleo");
        ((EditText) login.findViewById(R.id.login_input_password)).setText("cleo-secret");
        login.findViewById(R.id.login_large_button).performClick();

        Harness.runUntil("the log-in", login::isFinishing);
        // One answer for addAccount and one for the finished log-in.
        assertEquals(2, answers.size());
        // The account is named by the user id the server returns, not by the name typed in.
        assertEquals("1003", answers.get(1).getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals(WikiaAccountManager.ACCOUNT_TYPE, answers.get(1).getString(AccountManager.KEY_ACCOUNT_TYPE));
        final String token = answers.get(1).getString(AccountManager.KEY_AUTHTOKEN);
        assertNotNull(token);

        // Asked for the token afterwards, it gives the stored one.
        authenticator.getAuthToken(response, new Account("1003", WikiaAccountManager.ACCOUNT_TYPE), "access_token", new Bundle());
        assertEquals(token, answers.get(2).getString(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void leavingTheLogInAnswersCancelled() throws Exception {
        final LoginActivity login = startAddAccount();

        // Back leaves the screen as Android's Activity.onBackPressed does, by the screen's finish()
        // (Robolectric's back would skip the screen's own finish()).
        login.finish();

        // Leaving still sends a second answer, an error with the cancel code, and no account of
        // the app's type is added.
        assertEquals(2, answers.size());
        assertEquals(AccountManager.ERROR_CODE_CANCELED, answers.get(1).getInt(AccountManager.KEY_ERROR_CODE));
        assertEquals(0, AccountManager.get(login).getAccountsByType(WikiaAccountManager.ACCOUNT_TYPE).length);
    }

    /**
     * The authenticator answers with the log-in screen's intent, which the settings start.
     */
    private LoginActivity startAddAccount() throws Exception {
        // No token type, no required features and empty options, as for a plain add from settings.
        authenticator.addAccount(response, WikiaAccountManager.ACCOUNT_TYPE, null, null, new Bundle());
        // The first answer carries the log-in screen's intent under KEY_INTENT.
        final Intent intent = answers.get(0).getParcelable(AccountManager.KEY_INTENT);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }
}
