/*
 * Drives the home screen's discussions tab under Robolectric against a ServicesServer that each
 * test starts and stops. The tests cover the thread list, its sort and category controls, the
 * following tab, and the home module of trending threads. Each test starts the home activity
 * through Harness and opens the tab through DiscussionsHarness. It then waits with
 * Harness.runUntil until the list shows the expected post ids, because rows arrive after a tap
 * rather than at once. The private list helper finds the thread list again on every call, by view
 * id and adapter class.
 */
package com.cydanix.discussions.ui.threadlist;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.api.OkHttpClientSingleton;
import com.cydanix.discussions.DiscussionsHarness;
import com.cydanix.singlewikia.ui.discussions.HomeDiscussionsAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydanix.discussions.adapter.FollowingListAdapter;
import com.cydanix.discussions.adapter.ThreadListAdapter;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discussions tab of the home screen lists the wiki's threads page by page, in the
 * order and of the categories the user picks, and opens the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadListTest {

    /**
     * Started anew before each test and stopped after it, so threads and configuration set by one
     * test are not served to the next.
     */
    private ServicesServer server;

    @Before
    public void startServices() {
        server = ServicesServer.start();
    }

    @After
    public void stopServices() {
        // Logs out before stopping the server, so no test begins with the user that a previous
        // test logged in.
        DiscussionsHarness.logOut();
        server.stop();
    }

    @Test
    public void threadListLoadsPageByPageAndOpensTheTappedThread() {
        // Each new id is put at the front, so after the loop added runs from Question 20 down to
        // Question 1, newest first as the tab shows them.
        final List<String> added = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            added.add(0, server.addThread("2001", "Ben", "Question " + i, "Body " + i));
        }
        final HomeWikiActivity home = Harness.startHome(server);
        DiscussionsHarness.openDiscussionsTab(home);
        final RecyclerView list = list(home);
        // The first page holds exactly the 20 added threads, all ahead of the six threads the
        // server had before.
        Harness.runUntil("the first page", () -> DiscussionsHarness.postIds(list, true).size() == 20);
        assertEquals(added, DiscussionsHarness.postIds(list, true));

        // Scrolling to the end asks for the next page: 20 + 6 = 26 rows, the last six in the same
        // order the next test sees them first.
        DiscussionsHarness.scrollToEnd(list);
        Harness.runUntil("the second page", () -> DiscussionsHarness.postIds(list, true).size() == 26);
        assertEquals(Arrays.asList("3005", "3004", "3003", "3002", "3001", "3006"),
                DiscussionsHarness.postIds(list, true).subList(20, 26));

        // Thread rows start at index 2, below the sorting and guidelines rows, so row 2 is
        // added.get(0), the newest thread, and its id must be in the started intent.
        DiscussionsHarness.row(list, 2).performClick();
        final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiscussionsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(added.get(0), intent.getStringExtra("threadId"));
    }

    @Test
    public void trendingOrderAndCategoryFilterChangeTheList() {
        final HomeWikiActivity home = Harness.startHome(server);
        DiscussionsHarness.openDiscussionsTab(home);
        // With no threads added, the list holds only the server's six threads in the default
        // order.
        Harness.runUntil("the threads", () -> DiscussionsHarness.postIds(list(home), true).size() == 6);
        assertEquals(Arrays.asList("3005", "3004", "3003", "3002", "3001", "3006"),
                DiscussionsHarness.postIds(list(home), true));

        // The sort buttons sit in row 0 of the list, so the trending button is looked up in that
        // row rather than on the activity.
        DiscussionsHarness.row(list(home), 0).findViewById(R.id.sort_trending).performClick();
        Harness.runUntil("the trending threads", () -> DiscussionsHarness.postIds(list(home), true)
                .equals(Arrays.asList("3002", "3001", "3003", "3006", "3004", "3005")));

        // The filter icon shows the category list; waiting for three children means the categories
        // have loaded, and the third, Tours, keeps only 3003 and 3006.
        home.findViewById(R.id.category_filter_icon).performClick();
        final RecyclerView categories = (RecyclerView) home.findViewById(R.id.category_list);
        assertEquals(View.VISIBLE, categories.getVisibility());
        Harness.runUntil("the categories", () -> categories.getChildCount() == 3);
        final TextView tours = (TextView) categories.getChildAt(2);
        assertEquals("Tours", tours.getText().toString());
        tours.performClick();
        Harness.runUntil("the threads of the category", () -> DiscussionsHarness.postIds(list(home), true)
                .equals(Arrays.asList("3003", "3006")));
    }

    @Test
    public void followedThreadGoesToTheFollowingTab() {
        // Logs in as user 1002 before the home screen starts, so the following tab has a user
        // whose followed threads can be asked for.
        Harness.logIn(server, "1002", "Ben");
        final HomeWikiActivity home = Harness.startHome(server);
        DiscussionsHarness.openDiscussionsTab(home);
        Harness.runUntil("the threads", () -> DiscussionsHarness.postIds(list(home), true).size() == 6);
        // The following list uses the same view id as the thread list; only the adapter class
        // tells the two apart.
        final RecyclerView following = DiscussionsHarness.list(home, R.id.thread_list_recycler_view,
                FollowingListAdapter.class);
        Harness.runUntil("the followed threads", () -> DiscussionsHarness.postIds(following, true)
                .equals(Arrays.asList("3002", "3001", "3006")));

        // 3004 is the second thread, below the sorting and guidelines rows.
        DiscussionsHarness.row(list(home), 3).findViewById(R.id.thread_follow_button).performClick();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Once tab 1 is selected, 3004, just followed, is expected at the head of the following
        // list, ahead of the three it held before.
        Harness.runUntil("the newly followed thread", () -> DiscussionsHarness.postIds(following, true)
                .equals(Arrays.asList("3004", "3002", "3001", "3006")));
    }

    @Test
    public void followedThreadsPageThatFailedIsAskedForAgain() {
        Harness.logIn(server, "1002", "Ben");
        final HomeWikiActivity home = Harness.startHome(server);
        final AtomicBoolean failed = new AtomicBoolean();
        // Installs an interceptor on the shared HTTP client before the tab opens; compareAndSet
        // flips failed only once, so exactly the first followed-by request gets a 503 JSON answer
        // and every later request goes through.
        OkHttpClientSingleton.init(OkHttpClientSingleton.get().newBuilder().addInterceptor(chain ->
                chain.request().url().encodedPath().contains("/followed-by/") && failed.compareAndSet(false, true)
                        ? new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(503)
                                .message("Service Unavailable").body(ResponseBody.create(MediaType.parse("application/json"),
                                        "{\"status\":503,\"title\":\"Service Unavailable\"}")).build()
                        : chain.proceed(chain.request())).build());
        DiscussionsHarness.openDiscussionsTab(home);
        final RecyclerView following = DiscussionsHarness.list(home, R.id.thread_list_recycler_view,
                FollowingListAdapter.class);
        // The error layout is found two parents above the following list, beside it rather than
        // inside it.
        final View error = ((View) following.getParent().getParent()).findViewById(R.id.error_layout);
        Harness.runUntil("the error", error::isShown);

        // Tapping the error asks for the page again; this second request passes the interceptor
        // and brings the three followed threads.
        error.performClick();
        Harness.runUntil("the followed threads", () -> DiscussionsHarness.postIds(following, true)
                .equals(Arrays.asList("3002", "3001", "3006")));
    }

    @Test
    public void followingTabAsksAnAnonymousUserToLogIn() {
        final HomeWikiActivity home = Harness.startHome(server);
        DiscussionsHarness.openDiscussionsTab(home);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        final RecyclerView following = DiscussionsHarness.list(home, R.id.thread_list_recycler_view,
                FollowingListAdapter.class);
        // With nobody logged in, the following list holds one row, whose message must be the
        // logged-out text.
        Harness.runUntil("the empty list", () -> following.getChildCount() == 1);
        final TextView message = (TextView) following.getChildAt(0).findViewById(R.id.empty_following_message);
        assertEquals(home.getString(R.string.empty_following_logged_out), message.getText().toString());
    }

    @Test
    public void homeShowsTrendingThreadsThatOpenAndLeadsToTheList() {
        // Gives every module of type home an empty JSON payload, then stores the edited
        // configuration back before the home screen starts and reads it.
        final JsonObject configuration = server.configuration();
        for (JsonElement module : configuration.getAsJsonArray("modules")) {
            if ("home".equals(module.getAsJsonObject().get("type").getAsString())) {
                module.getAsJsonObject().add("payload", new JsonObject());
            }
        }
        server.setConfiguration(configuration);
        final HomeWikiActivity home = Harness.startHome(server);
        final RecyclerView trending = DiscussionsHarness.list(home, R.id.recycler_view, HomeDiscussionsAdapter.class);
        // Six items, as many as the thread list, with 3002 first as in the trending order seen
        // above.
        Harness.runUntil("the trending threads", () -> trending.getAdapter().getItemCount() == 6);
        assertEquals("Which album has the best bridges?", ((TextView) DiscussionsHarness.row(trending, 0)
                .findViewById(R.id.thread_title)).getText().toString());

        DiscussionsHarness.row(trending, 0).performClick();
        final Intent thread = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiscussionsActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("3002", thread.getStringExtra("threadId"));

        ((View) trending.getParent()).findViewById(R.id.view_all_button).performClick();
        final Intent all = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeWikiActivity.class.getName(), all.getComponent().getClassName());
        // The home screen is on top and single-top: the host hands it the intent.
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performNewIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, all));
        // After the intent is handed over, the home screen shows the thread list with the same six
        // threads.
        Harness.runUntil("the thread list", () -> DiscussionsHarness.postIds(list(home), true).size() == 6);
    }

    /**
     * Matches on the adapter class as well as the view id, because the following tab's list has
     * the same id.
     */
    private static RecyclerView list(HomeWikiActivity home) {
        return DiscussionsHarness.list(home, R.id.thread_list_recycler_view, ThreadListAdapter.class);
    }
}
