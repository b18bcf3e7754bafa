/*
 * Loads a site's threads page by page, in one fixed order and filtered by the selected category
 * ids. Each view subscribes to the category selection. The first emission chooses between a first
 * load, a reload and showing kept items, and later changes reload. Every load snapshots the
 * next-page link and the filter into a LoadThreadsCallable, which runs the request off the main
 * thread. handleSuccessfulResponse then stores the next link that hasMoreData checks. Following a
 * thread can also lay a one-time tooltip over the window, pointing at the followed-threads tab of
 * the parent pager.
 */
package com.cydanix.discussions.ui.threadlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.recycler.loadmore.MoreItems;
import com.cydanix.discussions.R;
import com.cydanix.discussions.adapter.BaseThreadListAdapter;
import com.cydanix.discussions.adapter.ThreadListAdapter;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.discussions.following.FollowingTooltipPreferences;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * All threads of a site in one order (latest or trending), filtered by the categories selected
 * for the site and paged by the next-page link of each response. A change of the selected
 * categories reloads the list; a change of order makes the pager build a new fragment.
 */
public class ThreadListFragment extends BaseThreadListFragment<ThreadListFragment.ThreadsPage>
    implements ModerationStateProvider {

  /**
   * Argument key under which newInstance stores the order; onCreate reads it back.
   */
  private static final String KEY_SORT_TYPE = "sortType";
  /**
   * Threads asked for on the first page only; later pages follow the server's next link as given.
   */
  private static final int PAGE_SIZE = 20;

  /**
   * Set during onCreateComponent; it is read only to decide whether the following tooltip is still
   * due.
   */
  @Inject
  FollowingTooltipPreferences followingTooltipPreferences;

  /**
   * Fixed for the life of the fragment; it is passed to the adapter and to every first-page
   * request.
   */
  private ThreadListRequest.SortType sortType;

  /**
   * Link of the page to load next; null before the first page and after the last one.
   */
  @Nullable
  private String nextPage;

  /**
   * Sorted ids of the categories the list is filtered by; empty for all categories.
   */
  private List<String> selectedCategoryIds = Collections.emptyList();

  /**
   * Whether the current view has started its first load; the first selection emitted for a new
   * view decides between loading and showing the kept items.
   */
  private boolean isViewLoadStarted;

  /**
   * Lives only as long as one view: it is filled in onViewCreated and cleared in onDestroyView.
   */
  private final CompositeSubscription viewSubscriptions = new CompositeSubscription();

  /**
   * Arguments survive fragment recreation, unlike constructor parameters. Guava's checkNotNull
   * throws for a null sort type, and the ids go through checkNotEmpty before they are stored.
   */
  public static ThreadListFragment newInstance(@Nonnull String discussionDomain, @Nonnull String siteId,
      @Nonnull ThreadListRequest.SortType sortType) {
    ThreadListFragment fragment = new ThreadListFragment();

    Bundle bundle = new Bundle();
    bundle.putString(KEY_SITE_ID, Preconditions.checkNotEmpty(siteId));
    bundle.putString(KEY_DISCUSSION_DOMAIN, Preconditions.checkNotEmpty(discussionDomain));
    bundle.putSerializable(KEY_SORT_TYPE, com.google.common.base.Preconditions.checkNotNull(sortType));
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Read before super.onCreate, which builds the adapter that shows the order.
    sortType = (ThreadListRequest.SortType) getArguments().getSerializable(KEY_SORT_TYPE);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onCreateComponent() {
    // The application object must implement SubcomponentBuilders, or this cast throws
    // ClassCastException; the Builder is looked up by this fragment's class.
    SubcomponentBuilders subcomponentBuilders =
        (SubcomponentBuilders) getContext().getApplicationContext();
    ThreadListFragmentComponent.Builder builder =
        (ThreadListFragmentComponent.Builder) subcomponentBuilders
            .getFragmentComponentBuilder(ThreadListFragment.class);

    ThreadListFragmentComponent component = builder.module(
        new ThreadListFragmentComponent.ThreadListFragmentModule(this))
        .build();

    // Must run before getAdapter and before any load, because both read the injected managers.
    component.injectMembers(this);
  }

  @Override
  protected BaseThreadListAdapter getAdapter() {
    // Login state is read once, when the adapter is built, so the adapter is not told if the user
    // logs in or out later.
    return new ThreadListAdapter(getActivity(), this, this, onNewThreadClickListener,
        discussionDomain, wikiaAccountManager.isLoggedIn(), categoryManager, sortType, this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Reset for each new view, so the first selection emitted for this view decides how its
    // content appears.
    isViewLoadStarted = false;
    // The selection is held by a behaviour subject, so the current one arrives at once.
    viewSubscriptions.add(categoryManager.selectedCategoriesObservable(siteId)
        .map(new Func1<Set<Category>, List<String>>() {
          @Override
          public List<String> call(Set<Category> categories) {
            // The ids are sorted so that the same selection compares equal whatever the set's
            // iteration order. For example, {b, a} and then {a, b} both give [a, b], and no reload
            // follows.
            List<String> ids = new ArrayList<>();
            for (Category category : categories) {
              ids.add(category.getId());
            }
            Collections.sort(ids);
            return ids;
          }
        })
        .subscribe(new Action1<List<String>>() {
          @Override
          public void call(List<String> categoryIds) {
            onSelectedCategoriesChanged(categoryIds);
          }
        }));
  }

  /**
   * Example: the first emission has an empty adapter, so loadItems runs. If the adapter kept items
   * and [a] equals the stored [a], showContent runs. A later emission of [a, c] against [a] calls
   * reloadData, and a later equal emission does nothing.
   */
  private void onSelectedCategoriesChanged(List<String> categoryIds) {
    boolean isChanged = !categoryIds.equals(selectedCategoryIds);
    // Stored before any load starts, so that getLoadItemsCallable builds the request with the new
    // filter.
    selectedCategoryIds = categoryIds;

    if (!isViewLoadStarted) {
      isViewLoadStarted = true;
      // Items kept from an earlier view are shown as they are, unless the filter changed
      // meanwhile.
      if (mAdapter.isEmpty()) {
        loadItems();
      } else if (isChanged) {
        reloadData();
      } else {
        showContent();
      }
    } else if (isChanged) {
      reloadData();
    }
  }

  @Override
  public void onDestroyView() {
    // clear unsubscribes but keeps the CompositeSubscription usable, so the next onViewCreated can
    // add to it again. Calling unsubscribe instead would make later additions unsubscribe at once.
    viewSubscriptions.clear();
    super.onDestroyView();
  }

  @Override
  protected String getTrackerContext() {
    // Reports under the all-threads list type, which is the same list type getFollowingTabView
    // resolves against for FOLLOWING.
    return ThreadPagerAdapter.ThreadListType.ALL.getType();
  }

  @Override
  protected boolean hasMoreData() {
    // Paging ends once a response comes back without a next link.
    return nextPage != null;
  }

  @Override
  protected void handleSuccessfulResponse(ThreadsPage response, boolean isMorePagePresent) {
    // Recorded before the superclass handles the page, so hasMoreData sees this page's link.
    nextPage = response.getNextLink();
    super.handleSuccessfulResponse(response, isMorePagePresent);
  }

  @Override
  protected Callable<ThreadsPage> getLoadItemsCallable() {
    // The link and the filter are copied now, so a later change cannot alter a load that is
    // already in flight.
    return new LoadThreadsCallable(nextPage, selectedCategoryIds);
  }

  @Override
  public void clearLoadMoreData() {
    // With no link, the next callable builds the full first-page request again.
    nextPage = null;
  }

  @Override
  public void onThreadFollowClicked(Thread thread) {
    // Tracked under the same label as an unfollow.
    DiscussionsTrackerUtil.follow("post list");
    // The followed-threads tab is told, so it shows the thread the next time it is resumed.
    sessionManager.followingManager().follow(thread, this, this, false);
    // Tried after every follow; the preferences decide whether it is still due.
    showFollowingTooltipOnce();
  }

  @Override
  public void onThreadUnfollowClicked(Thread thread) {
    DiscussionsTrackerUtil.unfollow("post list");
    sessionManager.followingManager().unfollow(thread, this, this, false);
  }

  @Override
  public ModerationStateManager.ModerationState getModerationState(Post post) {
    return sessionManager.moderationStateManager().getModerationState(post);
  }

  /**
   * The first follow points the user once at the tab where followed threads are listed: the
   * screen is dimmed around that tab until tapped.
   */
  private void showFollowingTooltipOnce() {
    View followingTab = getFollowingTabView();
    // Nothing happens when the list is not inside the thread tabs, or when the tooltip was already
    // shown.
    if (followingTab == null || !followingTooltipPreferences.shouldShowTooltip()) {
      return;
    }

    // Added to the decor view so the tooltip covers the whole window, tab bar included; it removes
    // itself when tapped.
    final ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
    final TooltipView tooltipView = new TooltipView(getContext(), followingTab);
    tooltipView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        decorView.removeView(tooltipView);
      }
    });
    decorView.addView(tooltipView, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Marked as shown when it is added, not when it is dismissed, so a tooltip left open is not
    // shown a second time.
    followingTooltipPreferences.markTooltipAsShown();
  }

  /**
   * The tab of the followed threads in the thread tabs that hold this list, or null when the list
   * is shown elsewhere.
   */
  @Nullable
  private View getFollowingTabView() {
    Fragment parent = getParentFragment();
    View parentView = parent != null ? parent.getView() : null;
    if (parentView == null) {
      return null;
    }
    // Both views are looked up by id in the parent's layout; a missing view, or one of another
    // type, yields null.
    View tabLayout = parentView.findViewById(R.id.tab_layout);
    View viewPager = parentView.findViewById(R.id.thread_view_pager);
    if (!(tabLayout instanceof ViewGroup) || ((ViewGroup) tabLayout).getChildCount() == 0
        || !(viewPager instanceof ViewPager)
        || !(((ViewPager) viewPager).getAdapter() instanceof ThreadPagerAdapter)) {
      return null;
    }
    // A TabLayout holds one strip whose children are the tabs, in pager order.
    View tabStrip = ((ViewGroup) tabLayout).getChildAt(0);
    // Index of the FOLLOWING page in the pager; out-of-range values are rejected below.
    int position = ((ThreadPagerAdapter) ((ViewPager) viewPager).getAdapter())
        .getFragmentPosition(ThreadPagerAdapter.ThreadListType.FOLLOWING);
    // Guards against a negative index, or a strip that holds fewer tabs than the pager has pages.
    if (!(tabStrip instanceof ViewGroup) || position < 0 || position >= ((ViewGroup) tabStrip).getChildCount()) {
      return null;
    }
    return ((ViewGroup) tabStrip).getChildAt(position);
  }

  /**
   * One page of threads with the link to the page after it.
   */
  public static class ThreadsPage implements MoreItems<Thread> {

    /**
     * Kept whole so that the items and the next link both come from the same response.
     */
    private final ThreadListResponse threadListResponse;

    ThreadsPage(ThreadListResponse threadListResponse) {
      this.threadListResponse = threadListResponse;
    }

    @Override
    public List<Thread> getItems() {
      return threadListResponse.getThreadList();
    }

    /**
     * Null on the last page, which ends paging through hasMoreData.
     */
    @Nullable
    String getNextLink() {
      return threadListResponse.getNextLink();
    }
  }

  /**
   * Takes the paging state and the filter when it is made, on the main thread, and runs the
   * request off it.
   */
  private class LoadThreadsCallable implements Callable<ThreadsPage> {

    /**
     * Null means the first page is requested.
     */
    @Nullable
    private final String nextPage;
    private final List<String> categoryIds;

    LoadThreadsCallable(@Nullable String nextPage, List<String> categoryIds) {
      this.nextPage = nextPage;
      this.categoryIds = categoryIds;
    }

    @Override
    public ThreadsPage call() throws ParseResponseException, IOException {
      // Example: with nextPage null, the request asks for page 0, limited to 20 threads, in
      // descending order. Otherwise the stored link is followed unchanged, and it carries its own
      // filter and order.
      boolean isFirstPage = nextPage == null;
      ThreadListRequest request = isFirstPage
          ? ThreadListRequest.create(siteId, categoryIds)
              .sortType(sortType)
              .sortDirection(ThreadListRequest.SortDirection.DESCENDING)
              .responseGroup(ThreadListRequest.ResponseGroup.SMALL)
              // Moderators also get deleted threads, which they may undelete.
              .viewableOnly(false)
              .limit(PAGE_SIZE)
              .page(0)
          : ThreadListRequest.createForNextPage(nextPage);

      ThreadListResponse threadListResponse = request.call();
      // The first page waits for ads so they can be placed between its threads.
      if (isFirstPage) {
        threadsAdsProvider.waitForAdsToLoad();
      } else {
        // Counted before the status check, so a next page that fails is still tracked.
        DiscussionsTrackerUtil.postMore();
      }

      if (!threadListResponse.isSuccess()) {
        // A failed status is thrown as IOException, the same type that call() declares for network
        // failures.
        throw new IOException("Request finished with " + threadListResponse.getStatusCode());
      }

      return new ThreadsPage(threadListResponse);
    }
  }
}
