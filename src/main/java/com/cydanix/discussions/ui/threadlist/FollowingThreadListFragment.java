/*
 * Shows the threads that the logged-in user follows on one site, fetched page by page in blocks of
 * 20. The base class drives loading through getLoadItemsCallable and handleSuccessfulResponse;
 * this class keeps the page cursor nextPageNumber, which the callable advances after each
 * successful request and clearLoadMoreData resets, and lastBatchItemsCount, which hasMoreData uses
 * to decide whether another page may exist. The cursor survives recreation through the saved state
 * bundle. While resumed the fragment listens to the session's follow manager, and any follow
 * change, whether it is noticed at resume or reported live, resets that manager's flag and reloads
 * the list.
 */
package com.cydanix.discussions.ui.threadlist;

import android.os.Bundle;
import android.view.View;

import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.request.discussion.FollowedThreadsListRequest;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.discussions.adapter.BaseThreadListAdapter;
import com.cydanix.discussions.adapter.FollowingListAdapter;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.discussions.following.FollowManager;
import com.cydanix.discussions.following.FollowStateChangedListener;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.login.WikiaAccountManager;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

public class FollowingThreadListFragment extends BaseThreadListFragment<FollowingThreadResponse>
    implements FollowStateChangedListener, ModerationStateProvider {

  private static final String KEY_NEXT_PAGE_NUMBER = "next_page_number";

  /**
   * Zero-based index of the next page to request; 0 marks the first page, which the callable
   * treats differently.
   */
  protected int nextPageNumber;
  /**
   * Size of the latest successful batch; it is not saved, so after recreation it is 0 and
   * hasMoreData reports false until a new page arrives.
   */
  protected int lastBatchItemsCount;

  public static FollowingThreadListFragment newInstance(@Nonnull String discussionDomain,
      @Nonnull String siteId) {

    FollowingThreadListFragment followingThreadListFragment = new FollowingThreadListFragment();

    Bundle bundle = new Bundle();
    bundle.putString(KEY_SITE_ID, Preconditions.checkNotEmpty(siteId));
    bundle.putString(KEY_DISCUSSION_DOMAIN, Preconditions.checkNotEmpty(discussionDomain));
    followingThreadListFragment.setArguments(bundle);

    return followingThreadListFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      // Only the cursor is restored; items already requested are not fetched again.
      nextPageNumber = savedInstanceState.getInt(KEY_NEXT_PAGE_NUMBER);
    }
  }

  @Override
  protected BaseThreadListAdapter getAdapter() {
    // The login state is passed as a value, so this adapter keeps the state that held when it was
    // built.
    boolean isUserLoggedIn = wikiaAccountManager.isLoggedIn();

    return new FollowingListAdapter(getActivity(), this, this,
        onNewThreadClickListener, discussionDomain,
        isUserLoggedIn, categoryManager, this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // A view that is recreated over a populated adapter reuses its items instead of requesting
    // page 0 again.
    if (mAdapter.isEmpty()) {
      loadItems();
    } else {
      showContent();
    }
  }

  @Override
  protected void onCreateComponent() {
    // The application context must implement SubcomponentBuilders and hold a
    // FollowingThreadListFragmentComponent builder for this class, or a cast fails with
    // ClassCastException.
    SubcomponentBuilders subcomponentBuilders =
        (SubcomponentBuilders) getContext().getApplicationContext();
    FollowingThreadListFragmentComponent.Builder builder =
        (FollowingThreadListFragmentComponent.Builder) subcomponentBuilders
            .getFragmentComponentBuilder(FollowingThreadListFragment.class);

    FollowingThreadListFragmentComponent component = builder.module(
        new FollowingThreadListFragmentComponent.FollowingThreadListFragmentModule(this))
        .build();

    component.injectMembers(this);
  }

  @Override
  protected String getTrackerContext() {
    return ThreadPagerAdapter.ThreadListType.FOLLOWING.getType();
  }

  @Override
  protected boolean hasMoreData() {
    // a full page of 20 items means there may be more to load
    return lastBatchItemsCount == 20;
  }

  @Override
  protected void handleSuccessfulResponse(FollowingThreadResponse response,
      boolean isMorePagePresent) {
    // The count is stored before the base handling runs, so a hasMoreData call made during that
    // handling already sees this batch.
    lastBatchItemsCount = response.getItems().size();
    super.handleSuccessfulResponse(response, isMorePagePresent);
  }

  @Override
  public void onResume() {
    super.onResume();

    FollowManager followManager = sessionManager.followingManager();

    // While paused the listener is unregistered, so a change made then is caught here rather than
    // through the callback.
    if (followManager.hasFollowingStateChanged()) {
      onFollowStateChanged();
    }

    followManager.registerFollowStateChangedListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Unregistering here pairs with the registration in onResume, so callbacks arrive only while
    // the fragment is resumed.
    sessionManager.followingManager().unregisterFollowStateChangedListener(this);
  }

  @Override
  protected Callable<FollowingThreadResponse> getLoadItemsCallable() {
    return new LoadFollowedItemsCallable();
  }

  @Override
  public void clearLoadMoreData() {
    // Only the cursor is reset; lastBatchItemsCount keeps its value until the next successful
    // response.
    nextPageNumber = 0;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_NEXT_PAGE_NUMBER, nextPageNumber);
  }

  @Override
  public void onFollowStateChanged() {
    // The flag is cleared before reloading so that the next onResume does not reload a second time
    // for the same change.
    sessionManager.followingManager().resetFollowingState();
    reloadData();
  }

  @Override
  public void onThreadFollowClicked(Thread thread) {
    DiscussionsTrackerUtil.follow("post list");
    sessionManager.followingManager().follow(
        thread,
        this,
        this,
        true);
  }

  @Override
  public void onThreadUnfollowClicked(Thread thread) {
    DiscussionsTrackerUtil.unfollow("post list");
    sessionManager.followingManager().unfollow(
        thread,
        this,
        this,
        true);
  }

  @Override
  public ModerationStateManager.ModerationState getModerationState(Post post) {
    return sessionManager.moderationStateManager().getModerationState(post);
  }

  private class LoadFollowedItemsCallable implements Callable<FollowingThreadResponse> {

    @Override
    public FollowingThreadResponse call() throws ParseResponseException, IOException {
      // When no user is logged in, no request is made, and an empty response with status 200 is
      // returned instead.
      WikiaAccountManager accountManager = WikiaAccountManager.get(getContext());
      if (accountManager.isLoggedIn()) {
        String userId = accountManager.getAccountForLoggedUser().getUserId();

        // The page size of 20 must match the full-page test in hasMoreData, or paging stops early
        // or runs on.
        FollowedThreadsListRequest request = new FollowedThreadsListRequest(siteId,
            userId, 20, nextPageNumber);

        ThreadListResponse threadListResponse = request.call();
        // These side effects run before the success check, so a failed first page still waits for
        // ads, and a failed later page is still tracked.
        if (nextPageNumber == 0) {
          threadsAdsProvider.waitForAdsToLoad();
        } else {
          DiscussionsTrackerUtil.postMore();
        }

        if (!threadListResponse.isSuccess()) {
          throw new IOException(
              "Request finished with " + threadListResponse.getStatusCode());
        }

        // Incremented after the success check, so a retry of a failed page asks for it again.
        ++nextPageNumber;

        return new FollowingThreadResponse(threadListResponse);
      } else {
        return new FollowingThreadResponse(
            new ThreadListResponse(Collections.emptyList(), null, 200));
      }
    }
  }
}
