/*
 * Tests the invite-friends flow end to end against a local services server started once for the
 * class. The first test opens the screen from the home drawer and taps the Text entry twice: with
 * no app to take an SMS it checks the failure toast, then registers one and checks the SMS intent
 * and the generated link's query. The second test builds the same link the way the screen does,
 * opens it as a browser tap would, and checks that the splash start saves its beacon id and
 * reports exactly one invite install.
 */
package com.cydanix.library.ui.invitefriends;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.invitefriends.BranchInviteFriendsLinkGenerator;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    /**
     * Shared by both tests; started before the first and stopped after the last, so every test
     * runs against the same server process.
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
    public void theInviteLinkIsMadeAndSharedToTheChosenApp() {
        final Application app = RuntimeEnvironment.getApplication();
        final HomeWikiActivity home = Harness.startHome(server);
        Harness.tapDrawerEntry(home, app.getString(R.string.drawer_invite_friends));
        final InviteFriendsActivity invite = Harness.startNext(InviteFriendsActivity.class);
        // The grid entry whose subtree shows the Text app label; the same view is clicked twice,
        // before and after a messaging app exists.
        final View text = Harness.childWithText(invite.findViewById(R.id.invite_friends_gridlayout),
                app.getString(R.string.invite_friends_app_text));

        // no messaging app to take it
        text.performClick();
        // The share runs asynchronously, so the looper is turned until a toast appears rather than
        // checked at once.
        Harness.runUntil("the error", () -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.invite_friends_share_failed), ShadowToast.getTextOfLatestToast());
        // Peek leaves the queue untouched; an empty queue proves the failed share started nothing.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // A fake compose activity that answers ACTION_SENDTO with the smsto scheme in the default
        // category, so the second tap resolves to it.
        final ComponentName messages = new ComponentName("org.example.messages", "org.example.messages.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messages);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smsto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messages, filter);
        text.performClick();
        Harness.runUntil("the share", () -> shadowOf(app).peekNextStartedActivity() != null);

        final Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, share.getAction());
        assertEquals("smsto", share.getData().getScheme());
        final String message = share.getStringExtra("sms_body");
        // The message formatted with an empty link: the shared message must start with exactly
        // this, and the rest of it is the link.
        final String prefix = app.getString(R.string.invite_friends_share_message, app.getString(R.string.app_name), "");
        assertTrue(message, message.startsWith(prefix));
        // Example: with prefix "Join X " the text after those characters is the link parsed here.
        final Uri link = Uri.parse(message.substring(prefix.length()));
        // Channel, feature, campaign, deep-link path and title must match what the Text entry
        // passed to the link generator.
        assertEquals("Text", link.getQueryParameter("~channel"));
        assertEquals("invite", link.getQueryParameter("~feature"));
        assertEquals("InviteFriends", link.getQueryParameter("~campaign"));
        assertEquals("invite_friends/Text", link.getQueryParameter("$deeplink_path"));
        assertEquals(app.getString(R.string.app_name), link.getQueryParameter("$og_title"));
    }

    @Test
    public void aTapOnAnInviteLinkStartsTheAppAndReportsTheInviteInstall() {
        final Application app = RuntimeEnvironment.getApplication();
        // Only the network redirect is set up; the splash activity is built by hand below, with
        // the link as its intent.
        Harness.pointAppAt(server);
        // the link that Invite friends shares through Text, with a beacon id as Branch links may carry
        final String link = new BranchInviteFriendsLinkGenerator(app)
                .generateLink("invite_friends/Text", app.getString(R.string.app_name), "Text", "invite")
                .toBlocking().first() + "&beacon_id=b3ac0n";
        final Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest must route a browsable view of this link to the splash activity, or the tap
        // would open something else.
        assertEquals(new ComponentName(app, SplashActivity.class), view.resolveActivity(app.getPackageManager()));

        final List<Map<String, String>> installs = new ArrayList<>();
        // Collects the parameters of every InviteInstall event; other events are ignored.
        final Trackable tracker = new Trackable() {
            @Override
            public void onEvent(String eventName, Map<String, String> params) {
                if ("InviteInstall".equals(eventName)) {
                    installs.add(params);
                }
            }

            @Override
            public boolean canBeLimited() {
                return false;
            }
        };
        // The tracker is registered only for the splash start and removed in the finally block, so
        // a failing wait does not leave it receiving events in later tests.
        EventTracker.get().register(tracker);
        try {
            Robolectric.buildActivity(SplashActivity.class, view).setup();
            // Waiting for the next started activity means the splash has finished and asked for
            // the home screen.
            Harness.runUntil("the home screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        } finally {
            EventTracker.get().unregister(tracker);
        }

        // Consumes the queued intent and fails unless it is the home activity.
        Harness.startNext(HomeWikiActivity.class);
        assertEquals("b3ac0n", app.getSharedPreferences("beacon_id", Context.MODE_PRIVATE).getString("beacon_id", null));
        // Exactly one install event, whose only parameter is the type taken from the link's
        // channel.
        assertEquals(Collections.singletonList(Collections.singletonMap("type", "Text")), installs);
    }
}
