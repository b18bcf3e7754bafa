/*
 * Drives the log-in and e-mail sign-up screens against the local server and checks the outcome
 * through Android's AccountManager. openLogin builds the intent from WikiaLoginIntent with a
 * caller bundle, checks that it resolves to LoginActivity and that SignInFragment is shown, then
 * returns the screen. A right password must finish the screen and add one account named by the
 * user id, holding the username and an access token. It must also return the caller's bundle. A
 * wrong password must keep the form open with the service's error and add no account. Sign-up
 * starts from ConnectActivity and ends by handing its result back to it.
 */
package com.cydanix.library.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cydanix.library.ui.connect.ConnectActivity;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.WikiaLoginIntent;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log-in by e-mail (username) and password from the app's log-in intent, and sign-up by
 * e-mail from the connect screen, with the service's proof of work.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Shared by all tests; its request log and its users carry over between them.
     */
    private static ServicesServer server;

    @BeforeClass
    public static void startServices() {
        server = ServicesServer.start();
    }

    @AfterClass
    public static void stopServices() {
        server.stop();
    }

    @Test
    public void rightPasswordLogsInAndHandsBackTheCallersBundle() {
        final LoginActivity login = openLogin();

        type(login, R.id.login_input_username, "Ally");
        type(login, R.id.login_input_password, "ally-secret");
        // The log-in runs asynchronously, so success is awaited as the screen finishing.
        login.findViewById(R.id.login_large_button).performClick();

        Harness.runUntil("the log-in", login::isFinishing);
        final Account[] accounts = accounts();
        assertEquals(1, accounts.length);
        // The account name is the user id the server returns, while the username is kept
        // separately as user data.
        assertEquals("1001", accounts[0].name);
        assertEquals("Ally", AccountManager.get(login).getUserData(accounts[0], "username"));
        assertNotNull(AccountManager.get(login).peekAuthToken(accounts[0], "access_token"));
        assertTrue(WikiaAccountManager.get(login).isLoggedIn());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The "threadId" put into the bundle in openLogin comes back unchanged inside the result
        // intent.
        assertEquals("3001", WikiaLoginIntent.getLoginBundle(shadowOf(login).getResultIntent()).getString("threadId"));
    }

    @Test
    public void wrongPasswordShowsTheServiceMessageAndLogsNobodyIn() {
        final LoginActivity login = openLogin();

        type(login, R.id.login_input_username, "Ally");
        type(login, R.id.login_input_password, "ally-wrong");
        login.findViewById(R.id.login_large_button).performClick();

        final ViewAnimator form = (ViewAnimator) login.findViewById(R.id.login_view_animator);
        // Child 0 is also the form before the click, so the auth/token request in the log is what
        // shows the answer has arrived.
        Harness.runUntil("the answer", () -> form.getDisplayedChild() == 0 && server.requests().toString().contains("auth/token"));
        // The error is set on the TextInputLayout around the password field, not on the field
        // itself.
        assertEquals("The password is not right", String.valueOf(layout(login, R.id.login_input_password).getError()));
        assertEquals(0, accounts().length);
        assertFalse(login.isFinishing());
    }

    @Test
    public void emailSignUpProvesItsWorkAndLogsTheNewUserIn() {
        // This test starts no home screen, so the app is pointed at the server here.
        Harness.pointAppAt(server);
        final ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        connect.findViewById(R.id.sign_up).performClick();
        // The intent ConnectActivity started is built into the sign-up screen, which must open on
        // EmailSignUpFragment.
        final LoginActivity signUp = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(connect).getNextStartedActivity()).setup().get();
        assertTrue(signUp.getSupportFragmentManager().findFragmentByTag("EmailSignUpFragment") instanceof EmailSignUpFragment);

        type(signUp, R.id.login_input_email, "fay@example.com");
        type(signUp, R.id.login_input_username, "Fay");
        type(signUp, R.id.login_input_password, "Fay");
        signUp.findViewById(R.id.login_input_birthday).performClick();
        final DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is the fifth month.
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final TextView birthday = (TextView) signUp.findViewById(R.id.login_input_birthday);
        // The birthday text is filled after the dialog's callback, so it is awaited.
        Harness.runUntil("the birth date", () -> birthday.getText().length() > 0);
        // A password equal to the username is refused before anything is sent.
        assertFalse(signUp.findViewById(R.id.login_large_button).isEnabled());

        type(signUp, R.id.login_input_password, "fay-secret");
        assertTrue(signUp.findViewById(R.id.login_large_button).isEnabled());
        signUp.findViewById(R.id.login_large_button).performClick();

        Harness.runUntil("the registration", signUp::isFinishing);
        final List<String> requests = server.requests();
        // Exactly two POSTs to the registration path: the first is refused, and the second carries
        // the proof of work.
        assertEquals("a refused try, then one with the proof", 2, count(requests, "POST services.cydanix.com/user-registration/users"));
        final Account[] accounts = accounts();
        assertEquals(1, accounts.length);
        assertEquals("Fay", AccountManager.get(signUp).getUserData(accounts[0], "username"));
        assertNotNull(AccountManager.get(signUp).peekAuthToken(accounts[0], "access_token"));
        assertNotNull("the service knows the new user", server.accessToken("Fay"));
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // Hands the sign-up result back to the connect screen as the system would, after which it
        // finishes.
        shadowOf(connect).receiveResult(signUp.getIntent(), Activity.RESULT_OK, shadowOf(signUp).getResultIntent());
        assertTrue(connect.isFinishing());
    }

    /**
     * The log-in screen as the app's log-in intent opens it, for a caller that wants to follow a
     * thread.
     */
    private static LoginActivity openLogin() {
        Harness.pointAppAt(server);
        final Bundle bundle = new Bundle();
        bundle.putString("threadId", "3001");
        final Intent intent = WikiaLoginIntent.getLoginIntent(RuntimeEnvironment.getApplication(), bundle);
        // Resolving the intent confirms that the app's log-in intent lands on LoginActivity before
        // the screen is built from it.
        final String screen = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        assertEquals(LoginActivity.class.getName(), screen);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("SignInFragment") instanceof SignInFragment);
        return login;
    }

    /**
     * setText fires the field's text watchers, which is how the sign-up button's enabled state
     * follows the password.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static TextInputLayout layout(Activity activity, int id) {
        TextView field = (TextView) activity.findViewById(id);
        Object parent = field.getParent();
        // Walks up the parents until a TextInputLayout is found; if none wraps the field, the walk
        // ends in an exception rather than returning null.
        while (!(parent instanceof TextInputLayout)) {
            parent = ((android.view.View) parent).getParent();
        }
        return (TextInputLayout) parent;
    }

    private static Account[] accounts() {
        // Only accounts of the app's own type are counted, so other accounts on the device don't
        // affect the checks.
        return AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(WikiaAccountManager.ACCOUNT_TYPE);
    }

    /**
     * A prefix match, so a prefix also counts longer paths below it, such as the per-network
     * registration paths.
     */
    private static int count(List<String> requests, String prefix) {
        int count = 0;
        for (String request : requests) {
            count += request.startsWith(prefix) ? 1 : 0;
        }
        return count;
    }
}
