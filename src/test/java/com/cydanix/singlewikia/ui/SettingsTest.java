/*
 * Opens the settings screen from the home drawer against a local services server and checks what
 * each setting does. Sign-out removes the account, and limit tracking keeps events from limitable
 * trackers and is remembered. The guideline and feedback rows start the right intents, the email
 * switch is read from and written to the service, and a language change restarts the app on
 * another wiki. Logged-in tests sign in through Harness.logIn first, and taps go through
 * HomeHarness, so rows are scrolled into view before they are pressed.
 */
package com.cydanix.singlewikia.ui;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.splash.SplashActivity;
import com.cydanix.tracker.EventTracker;
import com.cydanix.tracker.Trackable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Shared by all tests in the class, so its request log grows across them.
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
    public void signingOutFromSettingsLogsTheAccountOut() {
        final Application app = RuntimeEnvironment.getApplication();
        Harness.logIn(server, "1001", "Ally");
        final RecyclerView list = openSettingsFromTheDrawer();

        HomeHarness.tap(list, app.getString(R.string.sign_out));
        // Waited on before the checks below, which read the results of the sign-out.
        Harness.runUntil("the sign-out", () -> !WikiaAccountManager.get(app).isLoggedIn());

        assertEquals(0, AccountManager.get(app).getAccountsByType(WikiaAccountManager.ACCOUNT_TYPE).length);
        assertEquals(app.getString(R.string.logged_out), ShadowToast.getTextOfLatestToast());
        // The sign-out and email rows belong to a logged-in user, so the open list must drop both.
        assertFalse(Harness.texts(list).contains(app.getString(R.string.sign_out)));
        assertFalse(Harness.texts(list).contains(app.getString(R.string.email_notifications)));
    }

    @Test
    public void limitTrackingTurnsTheLimitableTrackersOff() {
        final Application app = RuntimeEnvironment.getApplication();
        final RecyclerView list = openSettingsFromTheDrawer();
        // logged out: nothing to sign out of
        assertFalse(Harness.texts(list).contains(app.getString(R.string.sign_out)));
        // Collects the names of events sent to a tracker that reports it can be limited.
        final List<String> limitableEvents = new ArrayList<>();
        final Trackable limitable = new Trackable() {
            @Override
            public void onEvent(String eventName, Map<String, String> params) {
                limitableEvents.add(eventName);
            }

            @Override
            public boolean canBeLimited() {
                return true;
            }
        };
        // Registered on the global tracker, so it is unregistered in finally to keep it from
        // receiving events in later tests.
        EventTracker.get().register(limitable);
        try {
            final Intent licence = HomeHarness.tap(list, app.getString(R.string.licensing));
            // The licensing row starts an intent whose data is the wiki's licensing page.
            assertEquals("https://taylorswift.cydanix.com/wiki/Licensing", licence.getDataString());
            // Opening a setting sends one SettingOpened event, which reaches the limitable tracker
            // while limiting is off.
            assertEquals(Collections.singletonList("SettingOpened"), limitableEvents);

            final SwitchCompat limit = limitSwitch(list);
            assertFalse(limit.isChecked());
            // Turning the switch on means the second licensing tap adds no event, so the list
            // still holds only the first.
            limit.performClick();
            HomeHarness.tap(list, app.getString(R.string.licensing));
            assertEquals(Collections.singletonList("SettingOpened"), limitableEvents);
        } finally {
            EventTracker.get().unregister(limitable);
        }

        // the choice is kept
        final RecyclerView again = Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.recycler_view);
        // A new SettingsActivity is built, so the switch state comes from what was stored and not
        // from the old view.
        Harness.runUntil("the settings", () -> again.getChildCount() > 0);
        assertTrue(limitSwitch(again).isChecked());
    }

    @Test
    public void theGuidelinesAndFeedbackRowsOpenTheirPages() {
        final Application app = RuntimeEnvironment.getApplication();
        final RecyclerView list = openSettingsFromTheDrawer();

        final Intent guidelines = HomeHarness.tap(list, app.getString(R.string.community_discussion_guidelines));
        // The guidelines row opens the wiki's discussion guidelines page as the intent data.
        assertEquals("https://taylorswift.cydanix.com/d/g", guidelines.getDataString());

        final Intent feedback = HomeHarness.tap(list, app.getString(R.string.send_feedback));
        // Feedback is a SENDTO mail intent whose address and subject come from string resources;
        // the subject is formatted with the app name.
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:" + app.getString(R.string.feedback_email), feedback.getDataString());
        assertEquals(app.getString(R.string.feedback_subject, app.getString(R.string.app_name)),
                feedback.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theEmailNotificationsChoiceIsKeptByTheService() {
        final Application app = RuntimeEnvironment.getApplication();
        Harness.logIn(server, "1003", "Cleo");
        final RecyclerView list = openSettingsFromTheDrawer();
        final SwitchCompat email = Harness.childWithText(list, app.getString(R.string.email_notifications))
                .findViewById(R.id.setting_switch);
        // The checked state is read only after the preference GET has gone out.
        Harness.runUntil("the stored choice", () -> server.requests().stream().anyMatch(r -> r.startsWith("GET ") && r.contains("user-preference")));
        assertTrue(email.isChecked());

        email.performClick();
        // Clicking flips the switch, and the change goes to the service as a PUT.
        Harness.runUntil("the change stored", () -> server.requests().stream().anyMatch(r -> r.startsWith("PUT ") && r.contains("user-preference")));

        final RecyclerView again = Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.recycler_view);
        // A new screen must show the switch unchecked, as stored by the service.
        Harness.runUntil("the stored choice shown", () -> again.getChildCount() > 0
                && !((SwitchCompat) Harness.childWithText(again, app.getString(R.string.email_notifications))
                .findViewById(R.id.setting_switch)).isChecked());
    }

    @Test
    public void choosingAnotherLanguageRestartsTheAppOnItsWiki() {
        final Application app = RuntimeEnvironment.getApplication();
        Harness.logIn(server, "1001", "Ally");
        final RecyclerView list = openSettingsFromTheDrawer();

        HomeHarness.tap(list, app.getString(R.string.language));
        // The language dialog is the latest dialog. Tapping its Deutsch entry yields the restart
        // intent to the splash screen.
        final Intent restart = HomeHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Deutsch");
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Running the splash with that intent makes it start home, whose intent startNext then
        // takes.
        Robolectric.buildActivity(SplashActivity.class, restart).setup();
        Harness.runUntil("the home screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        // the other wiki's curated content (it has no home feed), from its own domain
        final HomeWikiActivity home = Harness.startNext(HomeWikiActivity.class);
        final View tab = home.findViewById(R.id.fragment_container);
        // Waits for the other wiki's section and main-page titles; the English section title must
        // not be shown.
        Harness.runUntil("the other wiki's home", () -> Harness.texts(tab).containsAll(Arrays.asList("Musik", "Hauptseite")));
        assertFalse(Harness.texts(tab).contains("Music"));

        // No forum has this wiki's language: the profile entry opens nothing, and the settings
        // have no discussion guidelines.
        Harness.tapDrawerEntry(home, app.getString(R.string.navigation_profile));
        assertNull(shadowOf(app).peekNextStartedActivity());
        Harness.tapDrawerEntry(home, app.getString(R.string.drawer_settings));
        final RecyclerView settings = Harness.startNext(SettingsActivity.class).findViewById(R.id.recycler_view);
        Harness.runUntil("the settings", () -> settings.getChildCount() > 0);
        assertFalse(Harness.texts(settings).contains(app.getString(R.string.community_discussion_guidelines)));
    }

    /**
     * Starts home against the server, opens settings from the drawer and waits for at least one
     * laid-out row, so callers can read texts at once.
     */
    private RecyclerView openSettingsFromTheDrawer() {
        final HomeWikiActivity home = Harness.startHome(server);
        Harness.tapDrawerEntry(home, home.getString(R.string.drawer_settings));
        final RecyclerView list = Harness.startNext(SettingsActivity.class).findViewById(R.id.recycler_view);
        Harness.runUntil("the settings", () -> list.getChildCount() > 0);
        return list;
    }

    private static SwitchCompat limitSwitch(RecyclerView list) {
        // The limit-tracking switch, found through the row that shows its label.
        return Harness.childWithText(list, list.getContext().getString(R.string.limit_tracking)).findViewById(R.id.setting_switch);
    }
}
