/*
 * Gives the discussion tests a user's view of the app under Robolectric. It opens a thread from
 * the app's own intent, taps the discussions tab, finds a list by id and adapter type, reaches
 * rows and menu items, and checks the services server's request log. Each helper that needs
 * something on screen waits for it through Harness.runUntil. logOut is meant for a test's
 * teardown.
 */
package com.cydanix.discussions;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.discussions.adapter.PostListAdapter;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import services.ServicesServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The user's side of the discussion screens in tests: the thread as a card opens it, the bottom
 * bar's discussions tab, the lists' rows and what the app sent; and the log-out that leaves no
 * account to the next test's start.
 */
public final class DiscussionsHarness {

    public static final String DOMAIN = "https://taylorswift.cydanix.com";

    private DiscussionsHarness() {
    }

    /**
     * Logs out, if anyone is logged in, so that the next test's application does not start with
     * this test's account.
     */
    public static void logOut() {
        // Waits until the account manager reports no one logged in, so the next test never starts
        // while the log-out is still pending.
        final WikiaAccountManager accountManager = WikiaAccountManager.get(RuntimeEnvironment.getApplication());
        accountManager.logOut();
        Harness.runUntil("the log-out", () -> !accountManager.isLoggedIn());
    }

    /**
     * Whether the app sent a request of the method to a path ending so (queries left out).
     */
    public static boolean sent(ServicesServer server, String method, String pathEnd) {
        for (String request : server.requests()) {
            // A logged request starts with its method and a space. For PUT /posts/4002/delete?x=1,
            // the part before ? is PUT /posts/4002/delete, which matches method PUT and end
            // /posts/4002/delete. Any matching request in the log counts, not only the latest.
            final String path = request.split("\\?")[0];
            if (path.startsWith(method + " ") && path.endsWith(pathEnd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the thread as a tap on its card does (the app's thread intent).
     */
    public static DiscussionsActivity openThread(ServicesServer server, String threadId) {
        final Intent intent = IntentUtils.getIndividualThreadIntent(RuntimeEnvironment.getApplication(), DOMAIN,
                server.wikiId(), threadId, null);
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(DiscussionsActivity.class, intent).setup().get();
    }

    /**
     * The posts of an opened thread.
     */
    public static RecyclerView posts(DiscussionsActivity thread) {
        return list(thread, R.id.post_list_recycler_view, PostListAdapter.class);
    }

    /**
     * Chooses the item of the post's menu (its more button).
     */
    public static void choose(View post, int item) {
        post.findViewById(R.id.more_button).performClick();
        // The more button's click is expected to open a popup menu. Its click listener is then
        // called directly with the item, so the item is chosen whether or not it is visible.
        final PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * Taps the bottom bar's discussions tab of the home screen.
     */
    public static void openDiscussionsTab(HomeWikiActivity home) {
        final AHBottomNavigation navigation = (AHBottomNavigation) home.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < navigation.getItemsCount(); i++) {
            // The tab is found by its title, not by its position, so a change in the order of tabs
            // does not break this.
            if (home.getString(R.string.tab_discussions).equals(navigation.getItem(i).getTitle(home))) {
                navigation.getViewAtPosition(i).performClick();
                return;
            }
        }
        throw new AssertionError("no discussions tab");
    }

    /**
     * The list with the given id whose adapter is of the given type (a pager holds several), once
     * it shows.
     */
    public static RecyclerView list(Activity activity, int id, Class<?> adapterType) {
        final List<RecyclerView> found = new ArrayList<>();
        // Each pass walks the whole view tree again, since the list may be added or given its
        // adapter only after the screen opens. The first match in depth-first order is returned.
        Harness.runUntil("the list " + adapterType.getSimpleName(), () -> {
            collect(activity.getWindow().getDecorView(), id, adapterType, found);
            return !found.isEmpty();
        });
        return found.get(0);
    }

    private static void collect(View view, int id, Class<?> adapterType, List<RecyclerView> found) {
        if (view.getId() == id && view instanceof RecyclerView
                && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            found.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, adapterType, found);
            }
        }
    }

    /**
     * The row at the adapter position, scrolled into view.
     */
    public static View row(RecyclerView list, int position) {
        // scrollToPosition alone does not bind the row, so this waits until a view holder exists
        // for the position.
        list.scrollToPosition(position);
        Harness.runUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scrolls the list down as the user does, half a screen at a time, until its last row shows.
     */
    public static void scrollToEnd(RecyclerView list) {
        Harness.runUntil("the end of the list", () -> {
            // The last position is read anew on each pass, because loading a page can add rows
            // while the list scrolls.
            list.scrollBy(0, list.getHeight() / 2);
            return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null;
        });
    }

    /**
     * Ids of the threads (or posts) that the list's rows show, in order; the other rows (sorting,
     * guidelines, placeholders) are left out.
     */
    public static List<String> postIds(RecyclerView list, boolean threadIds) {
        final List<String> ids = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getItems()) {
            // Exact class comparison leaves out any subclass and every other row type. Both kinds
            // are read through Post's getters, with threadIds choosing the thread id over the post
            // id.
            if (item.getClass() == Thread.class || item.getClass() == Post.class) {
                ids.add(threadIds ? ((Post) item).getThreadId() : ((Post) item).getPostId());
            }
        }
        return ids;
    }
}
