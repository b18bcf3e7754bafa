/*
 * Checks that the bottom bar and the drawer follow the mobile configuration the server hands to
 * the splash. Each test edits a copy of the server's configuration JSON before starting the home
 * activity. A Before and After pair saves and restores that configuration around every test,
 * because the server is shared by the whole class. The JSON helpers find modules by their type
 * field and change the modules array in place.
 */
package com.cydanix.singlewikia.ui.splash;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.homefeed.HomeFeedFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start: the splash takes the configuration that the service gives, and the home screen's
 * bottom bar shows the tabs of its modules.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static ServicesServer server;
    private JsonObject original;

    @BeforeClass
    public static void startServices() {
        server = ServicesServer.start();
    }

    @AfterClass
    public static void stopServices() {
        server.stop();
    }

    @Before
    public void keepConfiguration() {
        original = server.configuration();
    }

    @After
    public void restoreConfiguration() {
        server.setConfiguration(original);
    }

    @Test
    public void theBottomBarShowsTheConfiguredModules() {
        final JsonObject configuration = server.configuration();
        // no discussions, and the link moved to the third place under another title
        removeModules(configuration, "discussions");
        // get(0) takes the first url module in the configuration.
        final JsonObject link = payloadsOf(configuration, "url").get(0);
        // The title is stored URL-encoded, and the bar shows it decoded, with a space.
        link.addProperty("title", "Tour%20dates");
        link.addProperty("bottomBarPosition", 2);
        server.setConfiguration(configuration);

        final HomeWikiActivity home = Harness.startHome(server);

        assertEquals(Arrays.asList("Home", "Articles", "Tour dates", "Videos"), texts(home.findViewById(R.id.bottom_navigation)));
        // The home tab opens first and shows the feed fragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFeedFragment);
        // The request log shows that the splash fetched the configuration for this app on Android.
        assertTrue(server.requests().toString(), server.requests().toString().contains("/mobile-configurations/platform/android/app/taylorswift"));
    }

    @Test
    public void linksBeyondTheBarsRoomGoToTheDrawer() {
        final JsonObject configuration = server.configuration();
        final JsonArray modules = configuration.getAsJsonArray("modules");
        // Two more bar links, asking for places 3 and 0, are added to the configuration's existing
        // link.
        modules.add(link("Quiz", "https://taylorswift.cydanix.com/wiki/Quiz", 3));
        modules.add(link("Shop", "https://taylorswift.cydanix.com/wiki/Shop", 0));
        server.setConfiguration(configuration);

        final HomeWikiActivity home = Harness.startHome(server);

        // five places: the four fixed tabs leave room for one link, the one asking for the lowest place
        assertEquals(Arrays.asList("Home", "Community guidelines", "Discussions", "Articles", "Videos"),
                texts(home.findViewById(R.id.bottom_navigation)));
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer is opened without animation, so the test only has to wait for the drawer list
        // to be shown.
        Harness.runUntil("the drawer", () -> home.findViewById(R.id.drawer_items).isShown());
        final List<String> drawer = texts(home.findViewById(R.id.drawer_items));
        // Links that find no room in the bar go to the drawer, and the link placed in the bar is
        // not repeated there.
        assertTrue(drawer.toString(), drawer.containsAll(Arrays.asList("Quiz", "Shop")));
        assertFalse(drawer.toString(), drawer.contains("Community guidelines"));
    }

    private static JsonObject link(String title, String url, int position) {
        // Builds a url module whose payload marks it as a bar module and asks for the given place.
        final JsonObject payload = new JsonObject();
        payload.addProperty("title", title);
        payload.addProperty("url", url);
        payload.addProperty("isBottomBarModule", true);
        payload.addProperty("bottomBarPosition", position);
        final JsonObject module = new JsonObject();
        module.addProperty("type", "url");
        module.add("payload", payload);
        return module;
    }

    private static void removeModules(JsonObject configuration, String type) {
        // Removes through the iterator, so the array can change while it is being walked.
        for (Iterator<JsonElement> it = configuration.getAsJsonArray("modules").iterator(); it.hasNext(); ) {
            if (type.equals(it.next().getAsJsonObject().get("type").getAsString())) {
                it.remove();
            }
        }
    }

    private static List<JsonObject> payloadsOf(JsonObject configuration, String type) {
        // Returns the payload objects that live inside the configuration, so editing them edits
        // the configuration itself.
        final List<JsonObject> payloads = new ArrayList<>();
        for (JsonElement module : configuration.getAsJsonArray("modules")) {
            if (type.equals(module.getAsJsonObject().get("type").getAsString())) {
                payloads.add(module.getAsJsonObject().getAsJsonObject("payload"));
            }
        }
        return payloads;
    }

    /** The texts shown under the view, in order, without the empty ones (e.g. badges). */
    private static List<String> texts(View view) {
        final List<String> texts = new ArrayList<>(Harness.texts(view));
        // removeAll drops every empty text, not only the first one.
        texts.removeAll(Collections.singleton(""));
        return texts;
    }
}
