/*
 * Runs the lightbox activity from the same intent the home feed builds for a tapped image. It then
 * checks, in turn, the shown metadata, the share intent, the article link and the close button.
 * One services server is shared by all tests of the class, started once before them and stopped
 * after them.
 */
package com.cydanix.commons.ui.lightbox;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.DeepLinkLoadActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A feed image opened large in the lightbox, with its uploader and article; the article's
 * name opens the article in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LightboxTest {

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
    public void imageShowsItsMetadataAndOpensItsArticle() {
        // Points the app at the local server before the activity is built, so anything it loads
        // comes from there.
        Harness.pointAppAt(server);
        // As the home feed opens a tapped image.
        final Intent intent = LightboxActivity.getLightboxIntent(LightboxMode.METADATA, RuntimeEnvironment.getApplication(),
                "https://taylorswift.cydanix.com", new ContentImage("https://taylorswift.cydanix.com/images/red.png", 64, 48),
                "Ben", "Red (album)", new Date(), "Look at this photo: https://taylorswift.cydanix.com/images/red.png");
        final LightboxActivity lightbox = Robolectric.buildActivity(LightboxActivity.class, intent).setup().get();

        final TextView article = (TextView) lightbox.findViewById(R.id.lightbox_article);
        // Checked with contains rather than equals, since the row may hold more than the article's
        // name; the text itself is the failure message.
        assertTrue(article.getText().toString(), article.getText().toString().contains("Red (album)"));
        assertEquals("Ben", ((TextView) lightbox.findViewById(R.id.lightbox_uploader_top)).getText().toString());

        lightbox.findViewById(R.id.lightbox_share).performClick();
        // getNextStartedActivity hands out started intents in order, so the share intent must be
        // taken before the article tap starts another.
        final Intent shared = shadowOf(lightbox).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Look at this photo: https://taylorswift.cydanix.com/images/red.png", shared.getStringExtra(Intent.EXTRA_TEXT));

        article.performClick();
        final Intent opened = shadowOf(lightbox).getNextStartedActivity();
        assertEquals("https://taylorswift.cydanix.com/wiki/Red_%28album%29", opened.getDataString());
        // Resolving through the package manager shows that the app's own deep-link screen handles
        // the article address, so the article opens in the app.
        final ResolveInfo target = lightbox.getPackageManager().resolveActivity(opened, 0);
        assertEquals(DeepLinkLoadActivity.class.getName(), target.activityInfo.name);

        lightbox.findViewById(R.id.lightbox_close).performClick();
        assertTrue(lightbox.isFinishing());
    }
}
