/*
 * Base fragment for a paged list of discussion threads. Subclasses supply the load-more data type,
 * clearLoadMoreData and the tracker context. It switches a ViewAnimator between progress, list,
 * error and no-connection children, depending on whether the adapter holds items and whether the
 * network is up. Loading and pull-to-refresh go through BaseLoadMoreFragment's loadItems and
 * refreshItems, which report back through onSuccess, onEmptyData, onError and onNoConnection. Edit
 * broadcasts, up-vote login changes, post-state notifications and account callbacks keep adapter
 * rows in sync. Listeners registered in onViewCreated are removed in onDestroyView, and the
 * account callback lives only between onResume and onPause.
 */
package com.cydanix.discussions.ui.threadlist;

import android.accounts.Account;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.PostCreatorTransformation;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.model.discussion.ThreadContent;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.response.discussion.EditPostResponse;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.ads.AdsProviderFactory;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.listeners.BottomBarLayoutCallback;
import com.cydanix.commons.recycler.loadmore.BaseLoadMoreFragment;
import com.cydanix.commons.recycler.loadmore.MoreItems;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.commons.ui.lightbox.LightboxTrackerUtil;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;
import com.cydanix.commons.utils.CoordinatorLayoutUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.commons.view.ListSpacingItemDecoration;
import com.cydanix.commons.view.MaxWidthItemDecoration;
import com.cydanix.discussions.R;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.adapter.BaseThreadListAdapter;
import com.cydanix.discussions.adapter.ThreadListEmptyViewHolder;
import com.cydanix.discussions.adapter.ThreadViewHolder;
import com.cydanix.discussions.following.FollowLoginIntentHelper;
import com.cydanix.discussions.following.FollowingAuthorizationCallback;
import com.cydanix.discussions.helper.DiscussionsIntentHelper;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.receiver.EditPostBroadcastReceiver;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.tracker.OptimizelyTrackerUtil;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.discussions.utils.PostListUtils;
import com.cydanix.discussions.view.ReportConfirmationDialog;
import com.cydanix.login.WikiaAccountManager;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseThreadListFragment<T extends MoreItems<Thread>>
    extends BaseLoadMoreFragment<Thread, BaseThreadListAdapter, T>
    implements SwipeRefreshLayout.OnRefreshListener, TabbedPagerFragment.FragmentInTabbedPagerCallback, OnResetUiStateListener,
    ThreadViewHolder.OnThreadClickedListener, ThreadViewHolder.OnThreadOptionClickedListener, FollowingAuthorizationCallback,
    PostStateChangedNotifier.OnPostStateChangedListener, UpVoteManager.OnLoggedStatusChangedListener,
    WikiaAccountManager.OnAccountManagerCallback {

    /**
     * Argument keys read in onCreate. siteId must be supplied, because onThreadNotExists calls
     * equals on it.
     */
    public static final String KEY_SITE_ID = "siteId";
    public static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";

    /**
     * Child indexes of the ViewAnimator, so the layout's child order must match them.
     * isContentOrSpinner treats 0 and 1 as content, and 2 and 3 as error states.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_RECYCLER = 1;
    private static final int VIEW_ERROR = 2;
    private static final int VIEW_NO_CONNECTION = 3;

    /**
     * Set by injection. onResume, onPause and the click handlers dereference these fields, so
     * injection has to happen before those run.
     */
    @Inject
    DiscussionSessionManager sessionManager;

    @Inject
    CategoryManager categoryManager;

    @Inject
    DiscussionActionHandler discussionActionHandler;

    @Inject
    WikiaAccountManager wikiaAccountManager;

    protected String siteId;
    protected String discussionDomain;

    protected AdsProvider threadsAdsProvider;
    private CoordinatorLayout coordinatorLayout;
    private ViewAnimator viewAnimator;
    private SwipeRefreshLayout swipeRefreshLayout;

    protected ThreadListEmptyViewHolder.OnNewThreadClickListener onNewThreadClickListener;

    /**
     * Holds the pending category lookups from refreshThreadContent. onDestroyView uses clear()
     * rather than unsubscribe(), which in RxJava 1 leaves the composite usable for a view that is
     * created again later.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * The most recent moderation snackbar, kept so the next moderation action can dismiss it
     * first.
     */
    private Snackbar snackbar;
    /**
     * Reacts to completed post edits that arrive through LocalBroadcastManager. It is registered
     * in onViewCreated and unregistered in onDestroyView.
     */
    private BroadcastReceiver postBroadcastReceiver = new EditPostBroadcastReceiver() {
        @Override
        protected void onEditedPostReceived(EditPostResponse response) {
            // This position only serves as a presence check, so edits to posts that are not listed
            // skip the category lookup. The adapter position is looked up again inside the
            // subscription.
            int position = mAdapter.getThreadPositionInViewByPostId(response.getPostId());
            if (position >= 0) {
                refreshThreadContent(response);
            }
        }
    };

    /**
     * The category is looked up asynchronously, and again on each category refresh, so by the
     * time call runs the adapter may have changed; the thread is looked up by its post id there.
     * The subscription is kept in compositeSubscription so onDestroyView can cancel it.
     */
    private void refreshThreadContent(final EditPostResponse response) {
        // findCategory maps each emitted category list to the category for the edited post's forum
        // id.
        compositeSubscription.add(categoryManager.categoryListObservable(siteId)
                .map(CategoryManager.findCategory(response.getForumId()))
                .subscribe(new Action1<Category>() {
                    @Override
                    public void call(Category category) {
                        final int position = mAdapter.getThreadPositionInAdapterByPostId(response.getPostId());
                        // The thread may have been removed while the category lookup was pending,
                        // and then the edit is dropped.
                        if (position < 0) {
                            return;
                        }
                        // with() builds the updated thread from the new title, content, open
                        // graph, images, last editor and category. The editor stays null when the
                        // response has none.
                        Thread threadWithUpdatedContent = mAdapter.getItem(position).with(
                                new ThreadContent(response.getTitle(), response.getRawContent(), response.getOpenGraph(),
                                        ContentImage.transformStatic(response.getContentImages())),
                                response.getLastEditor() != null ? PostCreatorTransformation.transform(response.getLastEditor()) : null,
                                category);
                        // Replacing the item and then notifying only that position rebinds just
                        // this row.
                        mAdapter.replaceItem(position, threadWithUpdatedContent);
                        mAdapter.notifyItemChanged(position);
                    }
                })
        );
    }

    /**
     * Called before each reload and refresh so paging starts again from the first page.
     */
    public abstract void clearLoadMoreData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement OnNewThreadClickListener or this cast throws. A
        // fragment with no parent gets null.
        onNewThreadClickListener = (ThreadListEmptyViewHolder.OnNewThreadClickListener) getParentFragment();
        threadsAdsProvider = AdsProviderFactory.getThreadsAdsProvider(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so siteId and discussionDomain are already
        // set for anything the superclass does there. Missing arguments fail here with a
        // NullPointerException.
        Bundle args = getArguments();

        siteId = args.getString(KEY_SITE_ID);
        discussionDomain = args.getString(KEY_DISCUSSION_DOMAIN);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int spaceBetweenItems = getResources().getDimensionPixelSize(R.dimen.thread_list_item_divider);
        mRecyclerView.addItemDecoration(new ListSpacingItemDecoration(spaceBetweenItems));
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.discussions_max_width);
        mRecyclerView.addItemDecoration(new MaxWidthItemDecoration(maxWidth));

        // The host activity must implement AppBarLayoutCallback. Its coordinator layout hosts the
        // moderation snackbars.
        coordinatorLayout = ((AppBarLayoutCallback) getActivity()).getCoordinatorLayout();

        viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator_community);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.discussion_refresh_spinner_color);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.discussion_refresh_spinner_background);

        ImageView warningImage = (ImageView) view.findViewById(R.id.warning_image);
        StyleUtils.setColorMask(getActivity(), warningImage.getDrawable(), android.R.color.darker_gray);

        // Both retry views call loadData, which shows the list directly if items already exist and
        // otherwise checks the network again.
        view.findViewById(R.id.error_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        view.findViewById(R.id.no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        // These registrations are mirrored in onDestroyView. The notifier also receives the
        // adapter's thread response time along with the listener.
        UpVoteManager.get().registerOnLoggedStatusChangedListeners(getActivity(), this);
        PostStateChangedNotifier
                .get()
                .registerOnPostStateChangedListener(this, mAdapter.getThreadResponseTime());
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(postBroadcastReceiver,
                new IntentFilter(EditPostBroadcastReceiver.ACTION_EDIT_POST_COMPLETED));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming picks up login changes that happened while paused. The account callback then
        // tracks further changes until onPause removes it.
        UpVoteManager.get().updateUpVotesIfLoginStateChanged(getActivity());
        wikiaAccountManager.addAccountManagerCallback(this);
        mAdapter.setLoggedIn(wikiaAccountManager.isLoggedIn());
    }

    @Override
    public void onPause() {
        wikiaAccountManager.removeAccountManagerCallback(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregistering and clearing the subscriptions before super.onDestroyView stops edit
        // callbacks from touching the adapter once the view is gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(postBroadcastReceiver);
        UpVoteManager.get().unregisterOnLoggedStatusChangedListeners(this);
        PostStateChangedNotifier.get().unregisterOnPostStateChangedListener(this);
        compositeSubscription.clear();
        super.onDestroyView();

        // View references are nulled after the view is destroyed. isDisplayingContentOrSpinner
        // checks viewAnimator for null for this reason.
        coordinatorLayout = null;
        snackbar = null;
        viewAnimator = null;
        swipeRefreshLayout = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Native ads are released only when the fragment itself is destroyed, not with each view.
        mAdapter.unregisterNativeAds();
    }

    /**
     * Existing items are shown without reloading. An empty list loads with the spinner when
     * online, and otherwise shows the no-connection view without trying.
     */
    private void loadData() {
        if (mAdapter.getItemCount() > 0) {
            showContent();
        } else {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                showProgress();
                loadItems();
            } else {
                showNoConnectionError();
            }
        }
    }

    /**
     * Unlike onRefresh, this empties the adapter first, so the full-screen spinner stands in while
     * refreshItems runs.
     */
    public void reloadData() {
        mAdapter.clearItems();
        clearLoadMoreData();

        if (NetworkUtils.isNetworkConnected(getActivity())) {
            showProgress();
            refreshItems();
        } else {
            showNoConnectionError();
        }
    }

    @Override
    public void onRefresh() {
        DiscussionsTrackerUtil.pullToRefresh(getTrackerContext());
        // Items stay visible during a pull refresh. When offline, the spinner is stopped at once
        // and refreshItems is not called.
        clearLoadMoreData();

        if (NetworkUtils.isNetworkConnected(getActivity())) {
            refreshItems();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onEmptyData() {
        showContent();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onSuccess(boolean fadeInAnimation) {
        // The fade runs only when the list is already showing, as a 50 ms fade to alpha 0 followed
        // by a 400 ms fade back to 1. Coming from the spinner, the list simply appears.
        if (fadeInAnimation && viewAnimator.getDisplayedChild() == VIEW_RECYCLER) {
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mRecyclerView, "alpha", 1f, 0f).setDuration(50);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mRecyclerView, "alpha", 0f, 1f).setDuration(400);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(fadeOut, fadeIn);
            animatorSet.start();
        }
        showContent();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onError(Exception exception) {
        // Priority order: an active pull refresh only stops its spinner and keeps the current
        // view. An empty adapter gets the no-connection or error view, depending on the network.
        // Otherwise a toast appears, but only when the fragment is visible to the user.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        } else if (mAdapter.getItemCount() == 0) {
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                showView(VIEW_NO_CONNECTION);
            } else {
                showView(VIEW_ERROR);
            }
        } else {
            if (getUserVisibleHint()) {
                Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onNoConnection() {
        // An empty list switches to the no-connection view. With items present they stay shown and
        // only a toast is displayed.
        if (mAdapter.getItemCount() == 0) {
            showView(VIEW_NO_CONNECTION);
        } else {
            Toast.makeText(getContext(), R.string.connection_offline, Toast.LENGTH_SHORT).show();
        }
    }

    private void showNoConnectionError() {
        showView(VIEW_NO_CONNECTION);
    }

    protected void showProgress() {
        showView(VIEW_PROGRESS);
    }

    protected void showContent() {
        showView(VIEW_RECYCLER);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thread_list;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.thread_list_recycler_view;
    }

    /**
     * Whether the child is content or spinner, and the visibility hint, are passed to the utility
     * together with the index. When the list holds only the empty-thread item, the activity must
     * also implement BottomBarLayoutCallback.
     */
    private void showView(int viewId) {
        CoordinatorLayoutUtils.displayViewAnimatorChild(viewAnimator, (AppBarLayoutCallback) getActivity(), viewId,
                isContentOrSpinner(viewId), getUserVisibleHint());
        if (viewId == VIEW_RECYCLER && mAdapter.hasOnlyEmptyThreadItem()) {
            ((BottomBarLayoutCallback)getActivity()).showBottomBarLayout();
        }
    }

    @Override
    public boolean isDisplayingContentOrSpinner() {
        return viewAnimator != null && isContentOrSpinner(viewAnimator.getDisplayedChild());
    }

    private boolean isContentOrSpinner(int viewId) {
        return viewId == VIEW_RECYCLER || viewId == VIEW_PROGRESS;
    }

    protected abstract String getTrackerContext();

    @Override
    protected void onItemClick(View v, int position) {
        // item is handled by onThreadItemClicked
    }

    /**
     * An empty adapter is not scrolled.
     */
    @Override
    public void onResetUi() {
        if (mAdapter.getItemCount() > 0) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onThreadItemClicked(Thread thread) {
        DiscussionsTrackerUtil.postCardTapped(getTrackerContext());
        OptimizelyTrackerUtil.postViewed();
        // Opening a thread passes its id and title along with this fragment's domain and site.
        discussionActionHandler.onPostItemClicked(getContext(), discussionDomain, siteId, thread.getThreadId(), thread.getContent().getTitle());
    }

    @Override
    public void onReplyButtonClicked(String threadId, String source) {
        // The source parameter is not used; the handler always receives "post list".
        discussionActionHandler.onReplyButtonClicked(getContext(), discussionDomain, siteId, threadId, "post list");
    }

    @Override
    public void onUserProfileClicked(String userId, String userName, String userAvatarUrl, @Nullable PostCreator.Badge badge) {
        discussionActionHandler.onUserProfileClicked(getContext(), userId, userName, userAvatarUrl, discussionDomain, siteId, badge);
    }

    @Override
    public void onPostShared(String threadId) {
        Intent intent = DiscussionsIntentHelper.getThreadShareIntent(getString(R.string.post_share_text), discussionDomain, threadId);
        getActivity().startActivity(intent);
    }

    @Override
    public void onThreadFollowRequestLogin(Thread thread) {
        DiscussionsTrackerUtil.landingModalOpened("post list");
        FollowLoginIntentHelper.startLoginActivity(this, thread);
    }

    @Override
    public void onUnauthorizedFollowRequest(Thread thread, boolean wantFollow) {
        // An unauthorized follow logs the account out before the helper handles the follow
        // request.
        wikiaAccountManager.logOut();
        FollowLoginIntentHelper.handleUnauthorizeFollowRequest(this, thread, wantFollow);
    }

    @Override
    public boolean isThreadFollowed(Thread thread) {
        return sessionManager.followingManager().isFollowed(thread);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (FollowLoginIntentHelper.isFollowLoginSuccessful(requestCode, resultCode)) {
            // The follow action waits for a successful login result and is then replayed from the
            // returned intent data.
            FollowLoginIntentHelper.handleFollowActionAfterLogin(data, sessionManager.followingManager(), "home card");
        }
    }

    @Override
    public boolean onUpVoteClicked(Post post, boolean wantUpVote, int position) {
        // The parameters are positional: site, thread id, domain, post id, true, the requested
        // up-vote state, and two tracking strings. The manager's boolean result is returned to the
        // caller unchanged.
        UpVoteManager.UpVoteParameters params = new UpVoteManager.UpVoteParameters(siteId, post.getThreadId(), discussionDomain,
                post.getPostId(), true, wantUpVote, "post list", "label");
        return UpVoteManager
                .get()
              .onUpVoteClicked(getActivity(), this, params);
    }

    @Override
    public void refreshAllUpVotesAfterLoggedStatusChanged() {
        // A change in login state rebuilds the whole list through reloadData, clearing the adapter
        // and paging.
        reloadData();
    }

    @Override
    public void onRebindAllPostItems() {
        mAdapter.notifyItemRangeChanged(0, mAdapter.getSize());
    }

    @Override
    public void onRebindOnePostItem(String postId) {
        // An unknown post id gives a negative position, and then nothing is rebound.
        int position = mAdapter.getThreadPositionInViewByPostId(postId);
        if (position >= 0) {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onPostNotExists(String siteId, String postId) {
        // no op
    }

    @Override
    public void onThreadNotExists(String siteId, String threadId) {
        // Notifications for other sites are ignored. A thread of this site is removed only if the
        // adapter still holds it.
        if (this.siteId.equals(siteId)) {
            int threadPosition = mAdapter.getThreadPositionInAdapterByThreadId(threadId);
            if (threadPosition >= 0) {
                mAdapter.removeItem(threadPosition);
            }
        }
    }

    @Override
    public void onMoreClicked(String postId, int position) {
        DiscussionsTrackerUtil.morePostActions("post list");
    }

    @Override
    public void onEditClicked(Post post, int position) {
        // Edit works only on list items that are Thread instances. Any other Post makes this cast
        // throw ClassCastException.
        Thread thread = (Thread) post;
        startActivity(DiscussionsReplyActivity.getEditThreadIntent(getContext(), thread, discussionDomain, "post list"));
    }

    @Override
    public void onReportClicked(final Post post, final ModerationType moderationType, final int position) {
        DiscussionsTrackerUtil.postReport("post list", "post");
        // Reporting waits for the confirmation dialog. Approve, delete and lock go straight to
        // onModerationClicked.
        ReportConfirmationDialog.show(getContext(), "post list", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onModerationClicked(post, moderationType);
            }
        });
    }

    @Override
    public void onApproveClicked(final Post post, final ModerationType moderationType, int position) {
        DiscussionsTrackerUtil.postApprove("post list", "post");
        onModerationClicked(post, moderationType);
    }

    @Override
    public void onDeleteClicked(final Post post, final ModerationType moderationType, int position) {
        DiscussionsTrackerUtil.postModeration("post list", moderationType);
        onModerationClicked(post, moderationType);
    }

    @Override
    public void onLockClicked(Post post, ModerationType moderationType, int position) {
        DiscussionsTrackerUtil.postModeration("post list", moderationType);
        onModerationClicked(post, moderationType);
    }

    private void onModerationClicked(Post post, ModerationType moderationType) {
        // The previous snackbar is dismissed first, so at most one moderation snackbar from this
        // fragment stays up.
        PostListUtils.dismissSnackbar(snackbar);
        int position = mAdapter.getThreadPositionInAdapterByPostId(post.getPostId());
        Thread thread = mAdapter.getItem(position);
        // The operation carries the moderation type, site, thread id, post id and creator id. Its
        // current state is built from the thread, and each snackbar it shows is stored in snackbar
        // for later dismissal.
        sessionManager.moderationStateManager().onModerationClicked(getActivity(),
                new ModerationStateManager.ModerationOperation(moderationType, siteId, true, thread.getThreadId(), thread.getPostId(),
                        thread.getCreator().getId()), ModerationStateManager.ModerationState.from(thread), new ModerationStateManager.OnDisplaySnackbarListener() {
            @Override
            public void displaySnackbarWithAction(String text, String action, View.OnClickListener listener) {
                snackbar = PostListUtils.displayModerationSnackbar(coordinatorLayout, text, action, listener);
            }

            @Override
            public void displaySnackbar(String text) {
                snackbar = Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });
    }

    @Override
    public void onImageClicked(ContentImage image, String threadId, boolean isOriginalPost) {
        // The lightbox is tracked as "post" for the original post and as "reply" otherwise.
        LightboxTrackerUtil.lightboxOpened("post list", isOriginalPost ? "post" : "reply");
        startActivity(IntentUtils.getLightboxIntent(getContext(), discussionDomain, threadId, image));
    }

    @Override
    public void onPostItemClicked(Post post) {
        // action handled by onThreadItemClicked
    }

    @Override
    public void onAccountRemoved(Account account, boolean isLoggedIn) {
        // Any account removal marks the adapter as logged out, whatever the isLoggedIn value
        // passed in.
        mAdapter.setLoggedIn(false);
    }

    @Override
    public void onAccountCreated() {
        mAdapter.setLoggedIn(true);
    }

    /**
     * The layout manager must be a LinearLayoutManager. With 20 items, a last fully visible
     * position of 19 gives true. With an empty adapter, a missing position (-1) equals 0 - 1, so
     * it also gives true.
     */
    public boolean isScrolledToBottom() {
        return ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition()
                == mAdapter.getItemCount() - 1;
    }
}
