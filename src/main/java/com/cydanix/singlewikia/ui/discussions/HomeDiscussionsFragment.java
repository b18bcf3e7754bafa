/*
 * Shows a home-screen section of trending discussion threads in a staggered grid, with one ad slot
 * when ads are available. onAttach picks the ads provider and the parent callback, and
 * onViewCreated builds the grid and shows any restored list. Each onResume runs loadData: a Bolts
 * chain fetches threads and waits for ads on a background executor, then fills the grid on the UI
 * thread. Either way the parent fragment is told the section finished loading. Post-state, up-vote
 * and deletion callbacks either redraw the grid from the cached threadList or reload it.
 */
package com.cydanix.singlewikia.ui.discussions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.google.common.base.Preconditions;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.commons.ads.AdPreferences;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.ads.AdsProviderFactory;
import com.cydanix.commons.ads.NativeAdUtil;
import com.cydanix.commons.ads.WaitForAdsContinuation;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.ui.BaseWikiDataFragment;
import com.cydanix.commons.ui.lightbox.LightboxTrackerUtil;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.utils.TabletUtils;
import com.cydanix.commons.view.StaggeredGridSpacingItemDecoration;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.adapter.ThreadViewHolder;
import com.cydanix.discussions.following.FollowLoginIntentHelper;
import com.cydanix.discussions.following.FollowingAuthorizationCallback;
import com.cydanix.discussions.helper.DiscussionsIntentHelper;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.ThreadsStateManager;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.tracker.OptimizelyTrackerUtil;
import com.cydanix.discussions.utils.DiscussionsUtils;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.Loadable;
import com.cydanix.library.OnLoadedCallback;
import com.cydanix.library.model.Ad;
import com.cydanix.library.ui.profile.ThreadAdapterItem;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.util.IntentHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

public class HomeDiscussionsFragment extends BaseWikiDataFragment implements ThreadViewHolder.OnThreadClickedListener,
    ThreadViewHolder.OnThreadOptionClickedListener, FollowingAuthorizationCallback,
    PostStateChangedNotifier.OnPostStateChangedListener, UpVoteManager.OnLoggedStatusChangedListener,
    ModerationStateProvider, Loadable {

    public static final String TAG = "TrendingFragment";

    private static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    private static final String KEY_SITE_ID = "siteId";

    private static final String STATE_THREAD_LIST = "threadList";
    private static final String STATE_DISCUSSIONS_AD_ID = "discussionsAdId";

    /**
     * Rows of threads requested and shown; times threadColumnCount it caps both the request limit
     * and the grid size, e.g. 2 columns give 8 cells.
     */
    private static final int THREADS_ROWS_LIMIT = 4;
    /**
     * Zero-based grid index of the ad cell, i.e. the third cell.
     */
    private static final int AD_POSITION = 2;

    private RecyclerView recyclerView;
    private HomeDiscussionsAdapter adapter;
    private ViewAnimator viewAnimator;
    private String adId;

    /**
     * Child indexes for ViewAnimator.setDisplayedChild; they must match the child order in the
     * inflated section layout.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_RECYCLER = 1;
    private static final int VIEW_NO_CONNECTION = 2;
    private int threadColumnCount;

    private String discussionDomain;
    private String siteId;

    /**
     * Last list loaded or restored from saved state; null until then. The rebind callbacks and
     * click tracking read it.
     */
    @Nullable
    private List<Thread> threadList;

    /**
     * Becomes true once any list, even an empty one, has been displayed; after that onError leaves
     * the current content on screen.
     */
    private boolean wasDataSuccessfullyLoaded = false;
    /**
     * Parent fragment cast in onAttach and cleared in onDetach; it may be null, which
     * onFragmentLoaded checks for.
     */
    private OnLoadedCallback onLoadedCallback;

    @Inject
    CategoryManager categoryManager;

    @Inject
    WikiaAccountManager wikiaAccountManager;

    @Inject
    DiscussionActionHandler discussionActionHandler;

    @Inject
    DiscussionSessionManager sessionManager;

    /**
     * Chosen in onAttach; on tablets it is the empty provider, so in practice no ad cell is shown
     * there.
     */
    private AdsProvider adsProvider;

    /**
     * Reported through isLoaded(); set by onFragmentLoaded after a restore or after each load
     * attempt, whether it succeeded or failed.
     */
    private boolean isLoaded = false;

    /**
     * wikiData must be non-null (Guava throws NullPointerException) and siteId passes through
     * checkNotEmpty; discussionDomain is stored without a check.
     */
    public static HomeDiscussionsFragment newInstance(@Nonnull WikiData wikiData, @Nonnull String discussionDomain,
                                                      @Nonnull String siteId) {
        HomeDiscussionsFragment fragment = new HomeDiscussionsFragment();
        Bundle data = new Bundle();
        data.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        data.putString(KEY_DISCUSSION_DOMAIN, discussionDomain);
        data.putString(KEY_SITE_ID, com.cydanix.api.util.Preconditions.checkNotEmpty(siteId));
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the parent fragment does not implement
        // OnLoadedCallback; a missing parent gives null.
        onLoadedCallback = (OnLoadedCallback) getParentFragment();

        if (!TabletUtils.isInTabletMode(context)) {
            adsProvider = AdsProviderFactory.getHomeDiscussionsAdsProvider(context);
        } else {
            adsProvider = AdsProviderFactory.EMPTY_ADS_PROVIDER;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getArguments();
        discussionDomain = data.getString(KEY_DISCUSSION_DOMAIN);
        siteId = data.getString(KEY_SITE_ID);

        // Column count comes from resources, so it can differ by configuration; the layout
        // manager, spacing and request limit all use it.
        threadColumnCount = getResources().getInteger(R.integer.home_discussions_column_count);
    }

    @Override
    protected void onCreateComponent() {
        ((HomeDiscussionsFragmentComponent.Builder) BaseApplication.get(getContext())
                .getFragmentComponentBuilder(HomeDiscussionsFragment.class))
                .module(new HomeDiscussionsFragmentComponent.HomeDiscussionsFragmentModule(this))
                .build()
                .injectMembers(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the parent here means a load finishing after detach reports to nobody.
        onLoadedCallback = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_discussions_section, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(threadColumnCount,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        int spacing = getResources().getDimensionPixelSize(R.dimen.discussions_item_margin);
        recyclerView.addItemDecoration(new StaggeredGridSpacingItemDecoration(threadColumnCount, spacing));

        // This fragment serves as the thread-click, option-click and moderation-state listener for
        // every card.
        adapter = new HomeDiscussionsAdapter(getContext(), adsProvider, discussionDomain, this, this, categoryManager, this);
        recyclerView.setAdapter(adapter);

        ((TextView) view.findViewById(R.id.view_all_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscussionsTrackerUtil.homeCardViewMoreTapped();
                // Opens the full thread list for this wiki's language, discussion domain and site.
                Intent intent = IntentHelper.getThreadListsIntent(getActivity(), getWikiData().getLangCode(),
                        discussionDomain, siteId);
                startActivity(intent);
            }
        });

        ((LinearLayout) view.findViewById(R.id.no_network)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the no-connection view: show the spinner again and repeat the
                // request.
                showView(VIEW_PROGRESS);
                loadData();
            }
        });

        // State has priority over cache.
        if (savedInstanceState != null) {
            // Saved as an ArrayList in onSaveInstanceState; a null saved list leaves threadList
            // null and falls through to the spinner.
            threadList = (List<Thread>) savedInstanceState.getSerializable(STATE_THREAD_LIST);
            adId = savedInstanceState.getString(STATE_DISCUSSIONS_AD_ID);
        }
        // A restored or still-held list is shown at once and reported as loaded; onResume still
        // reloads fresh data afterwards.
        if (threadList != null) {
            displayThreadList(threadList); // shows the list or hides the section when empty
            onFragmentLoaded(onLoadedCallback);
        } else {
            showView(VIEW_PROGRESS);
        }
        // We will always update upVoted posts states
        UpVoteManager.get().registerOnLoggedStatusChangedListeners(getActivity(), this);
        // The timestamp is that of the first thread card now in the adapter, or 0 when the grid is
        // empty.
        PostStateChangedNotifier.get().registerOnPostStateChangedListener(this, getLoadedDataTimestamp());
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter and layout manager and drops the view references, so no view work
        // may follow until onCreateView runs again.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        viewAnimator = null;
        recyclerView = null;

        // Mirrors the two registrations made in onViewCreated.
        UpVoteManager.get().unregisterOnLoggedStatusChangedListeners(this);
        PostStateChangedNotifier.get().unregisterOnPostStateChangedListener(this);

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        UpVoteManager.get().updateUpVotesIfLoginStateChanged(getActivity());
        // Runs on every resume, so returning to the screen always refreshes the trending list.
        loadData();
    }

    @Override
    public void onDestroy() {
        // Releases the native ad that the provider maps to adId.
        NativeAdUtil.unregister(adsProvider.getAdById(adId));
        super.onDestroy();
    }

    /**
     * Walks the adapter items, skips ad wrappers and returns the response timestamp of the first
     * thread card. For items [thread A, thread B, ad, ...] it returns A's timestamp; with no
     * thread cards it returns 0.
     */
    private long getLoadedDataTimestamp() {
        if (adapter.getItemCount() > 0) {
            List<ItemWrapper> items = adapter.getItems();
            for (ItemWrapper wrapper : items) {
                Object item = wrapper.getItem();
                if (item instanceof ThreadAdapterItem) {
                    ThreadAdapterItem threadAdapterItem = (ThreadAdapterItem) item;
                    return threadAdapterItem.getThread().getResponseTimestamp();
                }
            }
        }
        return 0L;
    }

    /**
     * Requests the first page of trending threads, newest first, in the small response group,
     * limited to threadColumnCount * THREADS_ROWS_LIMIT and to viewable threads. onSuccess skips
     * the ad wait when the request faulted and passes the fault on, so the UI step still runs and
     * reaches onError.
     */
    private void loadData() {
        Task.call(new Callable<ThreadListResponse>() {
            @Override
            public ThreadListResponse call() throws ParseResponseException, IOException {
                return ThreadListRequest
                        .create(siteId)
                        .sortType(ThreadListRequest.SortType.TRENDING)
                        .sortDirection(ThreadListRequest.SortDirection.DESCENDING)
                        .responseGroup(ThreadListRequest.ResponseGroup.SMALL)
                        .limit(threadColumnCount * THREADS_ROWS_LIMIT)
                        .viewableOnly(true)
                        .page(0)
                        .call();
            }
        }, Task.BACKGROUND_EXECUTOR)
                .onSuccess(new WaitForAdsContinuation(adsProvider), Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<ThreadListResponse, Void>() {
                    @Override
                    public Void then(Task<ThreadListResponse> task) throws Exception {
                        // The result counts only if the task finished and the response reports
                        // success; a thrown IOException, a parse error or an unsuccessful response
                        // all go to onError.
                        if (BoltsUtils.isFinished(task) && task.getResult().isSuccess()) {
                            onSuccess(task.getResult());
                        } else {
                            onError();
                        }
                        // Reported after both outcomes so the parent never waits on a failed
                        // section.
                        onFragmentLoaded(onLoadedCallback);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        // Catches an exception thrown by the UI step itself, such as one from
                        // displayThreadList, and routes it to onError.
                        if (!BoltsUtils.isFinished(task)) {
                            onError();
                        }
                        return null;
                    }
                });
    }

    private void onSuccess(ThreadListResponse result) {
        // The response can arrive after the fragment was removed; in that case it is dropped
        // without touching the views.
        if (isAdded()) {
            ThreadsStateManager.get().onThreadListLoaded(this, result, true);
            threadList = result.getThreadList();
            displayThreadList(threadList);
        }
    }

    /**
     * Rebuilds the grid from scratch. For 2 columns, 8 threads and an ad: 8 cells (9 capped to 8),
     * holding threads at 0 and 1, the ad at 2 and threads at 3 to 7, so 7 threads appear. With no
     * ad, 8 threads appear.
     */
    private void displayThreadList(@Nonnull List<Thread> threadList) {
        wasDataSuccessfullyLoaded = true;

        // Clearing first keeps repeated rebinds from appending duplicate cards.
        adapter.replaceItems(Collections.<ItemWrapper>emptyList());

        if (threadList.isEmpty()) {
            // An empty list hides the whole section, spinner included, rather than showing an
            // empty grid.
            viewAnimator.setVisibility(View.GONE);
        } else {
            int gridItemsNumber = calculateGridItemsCount(threadList);

            Iterator<Thread> iterator = threadList.iterator();

            for (int i = 0; i < gridItemsNumber; i++) {
                // Non-ad cells never outnumber the threads, because the count adds a cell only
                // when an ad is expected at index 2.
                if (isGridItemAd(i) && hasAd()) {
                    adapter.addItem(new ItemWrapper(new Ad()));
                } else {
                    adapter.addItem(new ItemWrapper(new ThreadAdapterItem(iterator.next())));
                }
            }

            viewAnimator.setVisibility(View.VISIBLE);
            showView(VIEW_RECYCLER);
        }
    }

    /**
     * An ad cell needs all three: ads enabled in preferences, the provider finished loading, and
     * at least one ad held.
     */
    private boolean hasAd() {
        return new AdPreferences(getContext()).isAdEnabled() &&
                adsProvider.isAdLoaded() &&
                adsProvider.getAdsCount() > 0;
    }

    private boolean isGridItemAd(int gridPosition) {
        return gridPosition == AD_POSITION;
    }

    /**
     * Adds one cell for the ad when at least AD_POSITION threads exist, so the ad follows them;
     * then caps at the grid size. With 1 thread and an ad the count stays 1 and no ad shows; with
     * 2 threads it becomes 3.
     */
    private int calculateGridItemsCount(@Nonnull List<Thread> threads) {
        int gridItems = threads.size();
        boolean hasAd = hasAd();
        if (hasAd && threads.size() >= AD_POSITION) {
            gridItems += 1;
        }
        return Math.min(gridItems, threadColumnCount * THREADS_ROWS_LIMIT);
    }

    private void onError() {
        // Errors change the view only before the first successful display and while attached; the
        // network check picks between the retry view and hiding the section.
        if (!wasDataSuccessfullyLoaded && getActivity() != null) {
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                showView(VIEW_NO_CONNECTION);
            } else {
                viewAnimator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null list is stored as null, and a restore then falls back to the spinner.
        outState.putSerializable(STATE_THREAD_LIST, (ArrayList<Thread>) threadList);
        outState.putString(STATE_DISCUSSIONS_AD_ID, adId);
    }

    @Override
    public void onThreadItemClicked(Thread thread) {
        // The index is the thread's position in threadList, not its grid cell, since the ad cell
        // is not in the list; it is -1 if the thread is absent.
        DiscussionsTrackerUtil.homeCardTapped(threadList.indexOf(thread));
        OptimizelyTrackerUtil.postViewed();
        discussionActionHandler.onPostItemClicked(getContext(), discussionDomain, siteId, thread.getThreadId(),
                thread.getContent().getTitle());
    }

    @Override
    public void onReplyButtonClicked(String threadId, String source) {
        // The source argument is not used; "home card" is always passed.
        discussionActionHandler.onReplyButtonClicked(getContext(), discussionDomain, siteId, threadId, "home card");
    }

    @Override
    public void onPostShared(String threadId) {
        startActivity(DiscussionsIntentHelper.getThreadShareIntent(getString(R.string.post_share_text), discussionDomain,
                threadId));

    }

    @Override
    public void onThreadFollowClicked(Thread thread) {
        DiscussionsTrackerUtil.follow("home card");
        sessionManager.followingManager().follow(thread, this, this, false);
    }

    @Override
    public void onThreadUnfollowClicked(Thread thread) {
        DiscussionsTrackerUtil.unfollow("home card");
        sessionManager.followingManager().unfollow(thread, this, this, false);
    }

    @Override
    public void onThreadFollowRequestLogin(Thread thread) {
        DiscussionsTrackerUtil.landingModalOpened("home card");
        FollowLoginIntentHelper.startLoginActivity(this, thread);
    }

    @Override
    public void onUnauthorizedFollowRequest(Thread thread, boolean follow) {
        // The session is logged out before the helper continues with the rejected follow or
        // unfollow.
        wikiaAccountManager.logOut();
        FollowLoginIntentHelper.handleUnauthorizeFollowRequest(this, thread, follow);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the login started for a follow succeeds, the pending follow action is completed
        // with the "home card" source.
        if (FollowLoginIntentHelper.isFollowLoginSuccessful(requestCode, resultCode)) {
            FollowLoginIntentHelper.handleFollowActionAfterLogin(data, sessionManager.followingManager(), "home card");
        }
    }

    @Override
    public boolean isThreadFollowed(Thread thread) {
        return sessionManager.followingManager().isFollowed(thread);
    }

    @Override
    public void onUserProfileClicked(String userId, String username, String avatarUrl,
                                     @Nullable PostCreator.Badge badge) {
        discussionActionHandler.onUserProfileClicked(getContext(), userId, username, avatarUrl, discussionDomain,
                siteId, badge);
    }

    @Override
    public boolean onUpVoteClicked(Post post, boolean upVoted, int position) {
        // Builds the vote request for this thread's post with the "home card" source; the up-vote
        // manager's return value is passed on to the caller.
        UpVoteManager.UpVoteParameters param = new UpVoteManager.UpVoteParameters(siteId, post.getThreadId(),
                discussionDomain, post.getPostId(), true, upVoted, "home card", "label");
        return UpVoteManager.get().onUpVoteClicked(getActivity(), this, param);
    }

    @Override
    public void onMoreClicked(String postId, int position) {
        // not implemented
    }

    @Override
    public void onEditClicked(Post post, int parentPosition) {
        // not implemented
    }

    @Override
    public void onReportClicked(Post post, ModerationType moderationType, int parentPosition) {
        // not implemented
    }

    @Override
    public void onApproveClicked(Post post, ModerationType moderationType, int parentPosition) {
        // not implemented
    }

    @Override
    public void onDeleteClicked(Post post, ModerationType moderationType, int parentPosition) {
        // not implemented
    }

    @Override
    public void onPostItemClicked(Post post) {
        // not implemented
    }

    @Override
    public void onLockClicked(Post post, ModerationType moderationType, int parentPosition) {
        // not implemented
    }

    @Override
    public void onImageClicked(ContentImage image, String elementId, boolean isPost) {
        LightboxTrackerUtil.lightboxOpened("home", isPost ? "post" : "reply");
        startActivity(IntentUtils.getLightboxIntent(getContext(), discussionDomain, elementId, image));
    }

    @Override
    public void refreshAllUpVotesAfterLoggedStatusChanged() {
        loadData(); // force refresh of upVoted posts
    }

    @Override
    public void onRebindAllPostItems() {
        // Redraws the whole grid from the cached list so changed post states appear.
        if (threadList != null) {
            displayThreadList(threadList);
        }
    }

    @Override
    public void onRebindOnePostItem(String postId) {
        // Redraws only when the changed post is in the shown list, i.e. its position is 0 or more.
        if (threadList != null && DiscussionsUtils.getPostPositionInThreadList(threadList, postId) >= 0) {
            displayThreadList(threadList);
        }
    }

    @Override
    public void onPostNotExists(String siteId, String postId) {
        // Reloads only for deletions on this section's site; the notifier reports them for any
        // site.
        if (this.siteId.equals(siteId)) {
            loadData();
        }
    }

    @Override
    public void onThreadNotExists(String siteId, String threadId) {
        if (this.siteId.equals(siteId)) {
            loadData();
        }
    }

    @Override
    public void onFragmentLoaded(OnLoadedCallback onLoadedCallback) {
        // The flag is set even without a parent callback, so isLoaded stays accurate after detach.
        isLoaded = true;
        if (onLoadedCallback != null) {
            onLoadedCallback.onLoaded(this);
        }
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Valid only while the view exists, between onViewCreated and onDestroyView, because
     * viewAnimator is null outside that span.
     */
    protected void showView(int position) {
        viewAnimator.setDisplayedChild(position);
    }

    @Override
    public ModerationStateManager.ModerationState getModerationState(Post post) {
        return sessionManager.moderationStateManager().getModerationState(post);
    }
}
