/*
 * Drives the app's push registration against a local services server. Each test first hands the
 * server to Harness, fires the token-refresh service as Firebase would, and runs the main looper
 * until the stored installation or the server's received records show the effect. It then reads
 * the JSON bodies the server got. The server is started once and shared by both tests, so its
 * received lists grow across them. The lookups therefore search by token or user, except last(),
 * which takes the newest installation.
 */
package com.cydanix.singlewikia.push;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydanix.api.model.push.Installation;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.Harness;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;

/**
 * The device's registration with the push registry: Firebase tells the app of each new token, and
 * the installation kept follows the token and the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRegistrationTest {

    /**
     * Shared by every test in the class. It is started before the first test and stopped after the
     * last, so what it has received accumulates across tests.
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

    @Before
    public void pointApp() {
        Harness.pointAppAt(server);
    }

    @Test
    public void newTokenRegistersTheDeviceAndALaterOneMovesItsRegistration() throws IOException {
        // Read before the refresh, so it can be compared with what the service stores and sends.
        final String first = FirebaseInstanceId.getInstance().getToken();
        tokenRefreshed();
        // The wait ends only once local storage holds this token; the registry's installations are
        // read after that.
        Harness.runUntil("the installation", () -> first.equals(stored().getToken()));
        final JsonObject installation = last(server.received("installations"));
        assertEquals(first, installation.get("token").getAsString());
        assertEquals("147", installation.getAsJsonArray("siteIds").get(0).getAsString());
        assertEquals("com.cydanix.singlewikia.taylorswift", installation.get("appId").getAsString());

        // Deleting the instance id makes the next getToken give a different token, so the second
        // refresh has a new token to move the registration to.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        final String second = FirebaseInstanceId.getInstance().getToken();
        tokenRefreshed();
        Harness.runUntil("the new token", () -> movedTo(second) != null);
        // The registry's move record must name the earlier token as the one moved from.
        assertEquals(first, movedTo(second).get("from").getAsString());
    }

    @Test
    public void loggingInRegistersTheInstallationAgainWithTheUser() {
        tokenRefreshed();
        // Before any login, the stored installation has a token but no user id.
        Harness.runUntil("the installation", () -> stored().getToken() != null);
        assertEquals(null, stored().getUserId());

        // No refresh is fired again here, so the registration with the user follows from the
        // account creation alone.
        WikiaAccountManager.get(RuntimeEnvironment.getApplication())
                .createAccount("1002", "ben-secret", server.accessToken("Ben"), null);
        Harness.runUntil("the user's installation", () -> installationOf("1002") != null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), installationOf("1002").get("token").getAsString());
    }

    /**
     * Firebase's call when it has a new token.
     */
    private static void tokenRefreshed() {
        // Built and started directly with the action Firebase uses for instance-id events;
        // startCommand gets flags 0 and start id 1.
        Robolectric.buildService(FirebaseTokenRefreshService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
    }

    private static Installation stored() {
        // A new storage on the application context for each call, so nothing is cached between
        // reads in the test.
        return new LocalInstallationStorage(RuntimeEnvironment.getApplication()).getInstallation();
    }

    /**
     * The installation that the registry got with the user, or null.
     */
    private static JsonObject installationOf(String userId) {
        // Returns the first match in arrival order. Entries without a userId are skipped, so
        // registrations sent before login never match.
        for (JsonElement installation : server.received("installations")) {
            final JsonElement user = installation.getAsJsonObject().get("userId");
            if (user != null && userId.equals(user.getAsString())) {
                return installation.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The registry's record of the move of a registration to the token, or null.
     */
    private static JsonObject movedTo(String token) {
        for (JsonElement move : server.received("tokens")) {
            // Every tokens entry is expected to carry a to field, since getAsString is called on
            // it unchecked.
            if (token.equals(move.getAsJsonObject().get("to").getAsString())) {
                return move.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject last(List<JsonElement> received) {
        // An empty list throws IndexOutOfBoundsException, so callers first wait until something
        // has been received.
        return received.get(received.size() - 1).getAsJsonObject();
    }
}
