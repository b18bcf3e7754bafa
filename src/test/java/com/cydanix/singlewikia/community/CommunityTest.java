/*
 * Tests the communities screen for a logged-in user against the local services server. The user is
 * logged in first, the home screen is started and the communities entry is tapped in the drawer.
 * Once the list shows, a location query fills the autocomplete adapter with matching places
 * followed by an attribution row. Picking a place from the drop-down saves it to the stored
 * profile, and a shorter query empties the adapter again.
 */
package com.cydanix.singlewikia.community;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.helper.ProfileStorage;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.adapter.LocationAdapter;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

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
    public void aLocationQueryListsMatchingPlacesAndThePickedCityIsSaved() {
        final Application app = RuntimeEnvironment.getApplication();
        // The log-in comes before startHome so the account exists when the home screen starts; the
        // later reset drops only the manager singleton, and the account stays in the platform
        // account store.
        Harness.logIn(server, "1002", "Ben");
        final HomeWikiActivity home = Harness.startHome(server);
        Harness.tapDrawerEntry(home, app.getString(R.string.drawer_communities));
        final CommunityActivity community = Harness.startNext(CommunityActivity.class);
        final RecyclerView communities = community.findViewById(R.id.communities_list);
        // The list is filled asynchronously; a laid-out child means the communities arrived.
        Harness.runUntil("the communities", () -> communities.getChildCount() > 0);
        assertTrue(Harness.texts(communities).contains("Taylor Swift Wiki"));

        final AutoCompleteTextView location = community.findViewById(R.id.location_search);
        final LocationAdapter places = (LocationAdapter) location.getAdapter();
        // Setting the text triggers the adapter's filtering, which fetches places in the
        // background.
        location.setText("san");
        Harness.runUntil("the places", () -> places.getCount() > 0);
        assertEquals(Arrays.asList("San Francisco", "Santiago"), places.getItems());
        // The row after the two places is the attribution text, so index 2 holds it.
        assertEquals(app.getString(R.string.powered_by_google), places.getItem(2));

        location.showDropDown();
        Harness.runUntil("the suggestions", location::isPopupShowing);
        // The drop-down list belongs to the text view's private popup field, read by reflection to
        // reach its rows.
        final ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(location, "mPopup")).getListView();
        // Position 1 is the second place in the list above.
        suggestions.performItemClick(suggestions.getChildAt(1), 1, 1);
        Harness.runUntil("the saved city", () -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.community_location_saved), ShadowToast.getTextOfLatestToast());
        // The chosen city must be stored in the logged-in account's profile, not only shown.
        assertEquals("Santiago", new ProfileStorage()
                .getUserProfile(WikiaAccountManager.get(app).getAccountForLoggedUser()).getLocation());

        // too short a query asks for no places
        location.setText("Sa");
        // The earlier places must be cleared, so the count drops back to zero.
        Harness.runUntil("no places", () -> places.getCount() == 0);
    }
}
