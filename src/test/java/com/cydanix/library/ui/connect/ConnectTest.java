/*
 * Runs the connect screen's Facebook and Google log-ins under Robolectric against one
 * ServicesServer that the whole class shares. It checks that a linked network account logs in at
 * once, that a new one goes to a sign-up form filled with its name, and that connecting one to an
 * existing account needs the right password. The network answers are set through static setters
 * before each flow and cleared after every test. Each test opens the connect screen from the home
 * drawer, taps a network button, and passes started activities and results along by hand with
 * Robolectric shadows.
 */
package com.cydanix.library.ui.connect;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ViewAnimator;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.common.collect.ImmutableSet;
import com.cydanix.library.ui.FbSignInFragment;
import com.cydanix.library.ui.FbSignUpFragment;
import com.cydanix.library.ui.GoogleConnectFragment;
import com.cydanix.library.ui.GoogleSignUpFragment;
import com.cydanix.library.ui.LoginActivity;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The connect screen's Facebook and Google log-ins (through the sign-in stand-ins), and the
 * sign-up and account-linking forms that they lead to when the network's account is new here.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    /**
     * Started once before the first test and stopped after the last, so the contains checks on
     * server.requests() search every request made so far.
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

    @After
    public void signOutOfTheNetworks() {
        // Clears every network answer a test set, so the next test begins with no Facebook token,
        // profile data or Google account.
        LoginManager.setLogInAccessToken(null);
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.setMeData(null);
        Auth.setSignInAccount(null);
    }

    @Test
    public void linkedFacebookAccountLogsInAtOnce() throws JSONException {
        // A Facebook user the server already links to account 1004, so the tap logs in without any
        // form.
        facebookUser("fb-token-dev", "dev@example.com", "Dev");
        final ConnectActivity connect = openConnect();

        connect.findViewById(R.id.connect_facebook).performClick();

        Harness.runUntil("the log-in", () -> accounts().length == 1);
        assertEquals("1004", accounts()[0].name);
        // After the log-in, the animator shows child 2; the screen finishes later on the main
        // looper, so 300 ms of looper time pass before isFinishing is checked.
        assertEquals(2, ((ViewAnimator) connect.findViewById(R.id.view_animator)).getDisplayedChild());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(connect.isFinishing());
    }

    @Test
    public void newFacebookAccountSignsUpWithItsName() throws JSONException {
        facebookUser("fb-token-gus", "gus@example.com", "Gus");
        final ConnectActivity connect = openConnect();

        connect.findViewById(R.id.connect_facebook).performClick();
        // An unknown Facebook account leads to LoginActivity with the sign-up fragment, and its
        // username field is filled from the profile name that facebookUser set.
        final LoginActivity signUp = next(connect, LoginActivity.class);
        assertTrue(fragment(signUp) instanceof FbSignUpFragment);
        assertEquals("Gus", text(signUp, R.id.login_input_username));
        signUp.findViewById(R.id.login_large_button).performClick();

        Harness.runUntil("the registration", signUp::isFinishing);
        // The new account stores the chosen name as user data, and the registration was sent to
        // the Facebook endpoint.
        assertEquals("Gus", AccountManager.get(signUp).getUserData(accounts()[0], "username"));
        assertTrue(server.requests().contains("POST services.cydanix.com/user-registration/users/facebook"));
        // The sign-up screen was built apart from connect, so its result is passed back by hand;
        // receiving that result is what lets connect finish.
        giveResult(connect, signUp);
        assertTrue(connect.isFinishing());
    }

    @Test
    public void facebookAccountConnectsToAnExistingAccountAfterAWrongPassword() throws JSONException {
        facebookUser("fb-token-ben", "ben.fb@example.com", "Ben B");
        final ConnectActivity connect = openConnect();
        connect.findViewById(R.id.connect_facebook).performClick();
        final LoginActivity login = next(connect, LoginActivity.class);
        // "Already have an account? Connect it"
        login.findViewById(R.id.login_footer_link).performClick();
        // The footer link swaps fragments inside the same activity, so the wait checks which
        // fragment the container holds.
        Harness.runUntil("the connect form", () -> fragment(login) instanceof FbSignInFragment);

        type(login, R.id.login_input_username, "Ben");
        type(login, R.id.login_input_password, "ben-wrong");
        login.findViewById(R.id.login_large_button).performClick();
        final ViewAnimator form = (ViewAnimator) login.findViewById(R.id.login_view_animator);
        // A refused password returns the form to child 0 once a token request has been made, and
        // no account is created.
        Harness.runUntil("the refusal", () -> form.getDisplayedChild() == 0 && server.requests().toString().contains("auth/token"));
        assertEquals(0, accounts().length);

        // Only the password is typed again, and the username stays; the right password connects
        // Facebook to account 1002 through a PUT.
        type(login, R.id.login_input_password, "ben-secret");
        login.findViewById(R.id.login_large_button).performClick();
        Harness.runUntil("the connection", login::isFinishing);
        assertEquals("1002", accounts()[0].name);
        assertTrue(server.requests().contains("PUT services.cydanix.com/external-auth/facebook/users/1002"));

        // From now on the Facebook account alone logs Ben in.
        WikiaAccountManager.get(login).logOut();
        // The account is removed later, not at once, so the new connect screen opens only after
        // none is left.
        Harness.runUntil("the log-out", () -> accounts().length == 0);
        final ConnectActivity again = openConnect();
        again.findViewById(R.id.connect_facebook).performClick();
        // The same Facebook token now logs in directly as 1002, with no sign-up or connect form.
        Harness.runUntil("the log-in", () -> accounts().length == 1);
        assertEquals("1002", accounts()[0].name);
    }

    @Test
    public void linkedGoogleAccountLogsInAndACancelledSignInShowsTheError() {
        final ConnectActivity connect = openConnect();

        // No Google account is set yet, because they are cleared after each test, so the answered
        // sign-in fails: a toast shows the google_error text and the animator stays on child 0.
        connect.findViewById(R.id.connect_google).performClick();
        answerGoogleSignIn(connect);
        assertEquals(connect.getString(R.string.google_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewAnimator) connect.findViewById(R.id.view_animator)).getDisplayedChild());

        // With an account set, the same tap and answer log in as 1004, as in the linked Facebook
        // case.
        Auth.setSignInAccount(new GoogleSignInAccount("google-token-dev", "dev@example.com", "Dev"));
        connect.findViewById(R.id.connect_google).performClick();
        answerGoogleSignIn(connect);
        Harness.runUntil("the log-in", () -> accounts().length == 1);
        assertEquals("1004", accounts()[0].name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(connect.isFinishing());
    }

    @Test
    public void turningTheScreenWhileTheGoogleLogInIsAnsweredLeavesTheButtonsToTapAgain() {
        Auth.setSignInAccount(new GoogleSignInAccount("google-token-dev", "dev@example.com", "Dev"));
        final HomeWikiActivity home = Harness.startHome(server);
        Harness.tapDrawerEntry(home, home.getString(R.string.navigation_profile));
        // Built through a controller from the intent that the drawer tap started, so the activity
        // can be recreated in the middle of the flow.
        final ActivityController<ConnectActivity> controller = Robolectric.buildActivity(ConnectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.connect_google).performClick();
        final Intent signIn = shadowOf(controller.get()).getNextStartedActivity();
        // The sign-in intent itself is handed back as its result data.
        shadowOf(controller.get()).receiveResult(signIn, Activity.RESULT_OK, signIn);

        // Recreated after the answer but before the token request completes; the new screen must
        // show child 0 so Google can be tapped again.
        controller.recreate();
        Harness.runUntil("the token request", () -> server.requests().contains("POST services.cydanix.com/external-auth/google/token"));
        final ConnectActivity connect = controller.get();
        assertEquals(0, ((ViewAnimator) connect.findViewById(R.id.view_animator)).getDisplayedChild());
        connect.findViewById(R.id.connect_google).performClick();
        answerGoogleSignIn(connect);
        Harness.runUntil("the log-in", () -> accounts().length == 1);
    }

    @Test
    public void newGoogleAccountSignsUpWithItsName() {
        Auth.setSignInAccount(new GoogleSignInAccount("google-token-hana", "hana@example.com", "Hana"));
        final ConnectActivity connect = openConnect();
        connect.findViewById(R.id.connect_google).performClick();
        answerGoogleSignIn(connect);

        final LoginActivity signUp = next(connect, LoginActivity.class);
        // The same flow as the Facebook sign-up, with GoogleSignUpFragment and the Google
        // registration endpoint.
        assertTrue(fragment(signUp) instanceof GoogleSignUpFragment);
        assertEquals("Hana", text(signUp, R.id.login_input_username));
        signUp.findViewById(R.id.login_large_button).performClick();

        Harness.runUntil("the registration", signUp::isFinishing);
        assertEquals("Hana", AccountManager.get(signUp).getUserData(accounts()[0], "username"));
        assertTrue(server.requests().contains("POST services.cydanix.com/user-registration/users/google"));
        giveResult(connect, signUp);
        assertTrue(connect.isFinishing());
    }

    @Test
    public void googleAccountConnectsToAnExistingAccount() {
        Auth.setSignInAccount(new GoogleSignInAccount("google-token-cleo", "cleo.g@example.com", "Cleo G"));
        final ConnectActivity connect = openConnect();
        connect.findViewById(R.id.connect_google).performClick();
        answerGoogleSignIn(connect);
        final LoginActivity login = next(connect, LoginActivity.class);
        login.findViewById(R.id.login_footer_link).performClick();
        Harness.runUntil("the connect form", () -> fragment(login) instanceof GoogleConnectFragment);

        type(login, R.id.login_input_username, "Cleo");
        type(login, R.id.login_input_password, "cleo-secret");
        login.findViewById(R.id.login_large_button).performClick();

        Harness.runUntil("the connection", login::isFinishing);
        assertEquals("1003", accounts()[0].name);
        assertTrue(server.requests().contains("PUT services.cydanix.com/external-auth/google/users/1003"));
        // Here the result is not passed back to connect; only the login screen's RESULT_OK is
        // checked.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /**
     * The log-in entry, as a user who isn't logged in opens it: the drawer's profile entry.
     */
    private static ConnectActivity openConnect() {
        final HomeWikiActivity home = Harness.startHome(server);
        Harness.tapDrawerEntry(home, home.getString(R.string.navigation_profile));
        return Harness.startNext(ConnectActivity.class);
    }

    /**
     * The Facebook account that the log-in answers with, granting the e-mail address.
     */
    private static void facebookUser(String token, String email, String name) throws JSONException {
        // The token grants email and public_profile, and the me data gives the e-mail and the name
        // that a sign-up form's username field starts with.
        LoginManager.setLogInAccessToken(new AccessToken(token, ImmutableSet.of("email", "public_profile")));
        GraphRequest.setMeData(new JSONObject().put("email", email).put("name", name));
    }

    /**
     * The Google sign-in screen ends, handing back its intent.
     */
    private static void answerGoogleSignIn(ConnectActivity connect) {
        final Intent signIn = shadowOf(connect).getNextStartedActivity();
        shadowOf(connect).receiveResult(signIn, Activity.RESULT_OK, signIn);
        // The condition is already true, so this wait only lets Harness run the work that
        // receiving the result queued.
        Harness.runUntil("the sign-in's answer", () -> true);
    }

    private static <T extends Activity> T next(ConnectActivity connect, Class<T> type) {
        // Peeks first so the wait leaves the intent in place; it is then taken, its class is
        // checked, and a new activity of that type is built and set up from it.
        Harness.runUntil("the next screen", () -> shadowOf(connect).peekNextStartedActivity() != null);
        final Intent intent = shadowOf(connect).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void giveResult(ConnectActivity connect, Activity finished) {
        // Hands connect the finished activity's own intent, result code and result data, as a
        // returning activity would.
        shadowOf(connect).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    private static Object fragment(LoginActivity login) {
        // The fragment now shown in the login screen's container; tests compare its type to tell
        // sign-up and connect forms apart.
        return login.getSupportFragmentManager().findFragmentById(R.id.dialog_fragment_root_container);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static Account[] accounts() {
        // Accounts of the app's type; an account's name is the user number the tests compare, such
        // as 1004.
        return AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(WikiaAccountManager.ACCOUNT_TYPE);
    }
}
