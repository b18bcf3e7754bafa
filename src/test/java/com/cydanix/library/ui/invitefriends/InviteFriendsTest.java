package com.cydanix.library.ui.invitefriends;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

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
        final View text = Harness.childWithText(invite.findViewById(R.id.invite_friends_gridlayout),
                app.getString(R.string.invite_friends_app_text));

        // no messaging app to take it
        text.performClick();
        Harness.runUntil("the error", () -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.invite_friends_share_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());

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
        final String prefix = app.getString(R.string.invite_friends_share_message, app.getString(R.string.app_name), "");
        assertTrue(message, message.startsWith(prefix));
        final Uri link = Uri.parse(message.substring(prefix.length()));
        assertEquals("Text", link.getQueryParameter("~channel"));
        assertEquals("invite", link.getQueryParameter("~feature"));
        assertEquals("InviteFriends", link.getQueryParameter("~campaign"));
        assertEquals("invite_friends/Text", link.getQueryParameter("$deeplink_path"));
        assertEquals(app.getString(R.string.app_name), link.getQueryParameter("$og_title"));
    }
}
