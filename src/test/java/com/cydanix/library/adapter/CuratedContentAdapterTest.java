/*
 * Checks the curated-content grid end to end against a local ServicesServer. The home screen is
 * started first so that its wiki data can build the curated grid intent. The test then waits for
 * the cells to render and compares their texts, in order, with the adapter's item count. It
 * recreates the activity and checks that the cells are the same and that the server has logged no
 * further curated-content request. The server is shared by the whole class: it is started once
 * before the tests and stopped once after them.
 */
package com.cydanix.library.adapter;

import android.support.v7.widget.RecyclerView;

import com.cydanix.library.ui.ArticlesGridActivity;
import com.cydanix.library.util.IntentActions;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;

/**
 * The curated grid as CuratedContentFragment fills it: the sections first, then the loose items,
 * no ad cell while no ad has loaded, and the same cells again, without a new request, when the
 * screen is recreated.
 */
@RunWith(RobolectricTestRunner.class)
public class CuratedContentAdapterTest {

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
    public void sectionsComeFirstThenTheItemsAndStayAfterRecreation() {
        final HomeWikiActivity home = Harness.startHome(server);
        final ActivityController<ArticlesGridActivity> controller = Robolectric.buildActivity(ArticlesGridActivity.class,
                IntentActions.getCuratedContentGridIntent(home, home.getWikiData())).setup();
        // The wait is on "Main Page" because it is the last expected cell, so the earlier cells
        // are present once it shows.
        Harness.runUntil("the grid", () -> cells(controller).contains("Main Page"));
        final List<String> expected = Arrays.asList("Music", "Live", "Main Page");
        assertEquals(expected, cells(controller));
        final RecyclerView grid = controller.get().findViewById(R.id.recycler_view);
        // An item count equal to the three visible texts shows that the adapter holds no extra
        // cell, such as an empty ad slot.
        assertEquals(expected.size(), grid.getAdapter().getItemCount());

        // The count is taken after the first load, so equality after recreate proves that
        // recreation itself asked nothing.
        final long asked = curatedRequests();
        controller.recreate();
        Harness.runUntil("the grid again", () -> cells(controller).contains("Main Page"));
        assertEquals(expected, cells(controller));
        assertEquals(asked, curatedRequests());
    }

    private static List<String> cells(ActivityController<ArticlesGridActivity> controller) {
        return Harness.texts(controller.get().findViewById(R.id.recycler_view));
    }

    private static long curatedRequests() {
        // Matches any logged request line that contains the text, whatever its method, and counts
        // each occurrence.
        return server.requests().stream().filter(r -> r.contains("CuratedContentApi")).count();
    }
}
