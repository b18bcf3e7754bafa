/*
 * Drives the screen for one discussion thread. Two factories build the argument bundle, and
 * onCreate reads it back. Every full load goes through loadThread. Its response handler refills
 * the adapter, stores the links to older and newer pages, switches the ViewAnimator between
 * progress, content, error and not-found, and then runs the one-time start actions. Older and
 * newer pages are fetched separately and handed to the adapter. Vote, post-state, account and
 * moderation changes arrive through the listener interfaces and become row rebinds, reloads or the
 * not-found view. onDestroyView tears down the view and its thread load, while the adapter, thread
 * and page loads live until onDestroy, so a recreated view over a retained thread shows it without
 * loading again.
 */
package com.cydanix.discussions.ui.postlist;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.request.discussion.PermalinkRequest;
import com.cydanix.api.request.discussion.PostListRequest;
import com.cydanix.api.response.discussion.PostListResponse;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.recycler.loadmore.BaseLoadMoreRecyclerAdapter;
import com.cydanix.commons.ui.BaseWikiDataFragment;
import com.cydanix.commons.ui.lightbox.LightboxTrackerUtil;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.discussions.R;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.adapter.PostListAdapter;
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
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.discussions.utils.DiscussionsUtils;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.discussions.utils.PostListUtils;
import com.cydanix.discussions.view.ReportConfirmationDialog;
import com.cydanix.login.WikiaAccountManager;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

import static com.cydanix.api.util.Preconditions.checkNotEmpty;

/**
 * One thread: its first post and its replies, oldest first. A thread opens on its latest replies
 * and the first post offers the older ones; opened at one reply, it shows that reply's page and
 * loads the newer replies as the list is scrolled down. The posts can be upvoted, moderated,
 * edited and replied to, the thread followed and shared.
 */
public class PostListFragment extends BaseWikiDataFragment implements
        ThreadViewHolder.OnThreadOptionClickedListener, PostListAdapter.LoadMoreInterface,
        BaseLoadMoreRecyclerAdapter.OnLoadMoreListener, ModerationStateProvider, FollowingAuthorizationCallback,
        PostStateChangedNotifier.OnPostStateChangedListener, UpVoteManager.OnLoggedStatusChangedListener,
        WikiaAccountManager.OnAccountManagerCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Context label passed with every tracking event, with the reply and edit intents and with the
     * report dialog from this screen.
     */
    private static final String TRACKING_CONTEXT = "individual post";

    /**
     * Argument keys written by getArguments and the two factories, and read back in onCreate and
     * runStartActions.
     */
    private static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_THREAD_ID = "threadId";
    private static final String KEY_POST_ID = "postId";
    private static final String KEY_THREAD_TITLE = "threadTitle";
    private static final String KEY_JUST_ADDED_REPLY = "justAddedReply";
    private static final String KEY_START_EDIT = "startEdit";
    private static final String KEY_START_REPLY = "startReply";
    private static final String KEY_START_UPVOTE = "startUpvote";
    private static final String KEY_FROM_PUSH = "fromPush";
    /**
     * Saved-state key, not an argument: it keeps the start actions from running again after the
     * fragment is recreated.
     */
    private static final String STATE_START_ACTIONS_DONE = "startActionsDone";

    /**
     * Page size set on the thread and permalink requests in loadThread; page loads only follow the
     * links the server returns.
     */
    private static final int PAGE_LIMIT = 10;

    /**
     * Request codes that let onActivityResult tell a finished reply from a finished edit; both
     * lead to a reload.
     */
    private static final int REQUEST_ADD_REPLY = 6001;
    private static final int REQUEST_EDIT_POST = 6002;

    /**
     * Indices of the ViewAnimator children, so they must match the order of the children in
     * fragment_post_list; showView compares and sets them directly.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_CONTENT = 1;
    private static final int VIEW_ERROR = 2;
    private static final int VIEW_NOT_FOUND = 3;

    /**
     * onCreate already reads wikiaAccountManager and categoryManager, so injection through
     * onCreateComponent must have happened by then.
     */
    @Inject
    CategoryManager categoryManager;

    @Inject
    WikiaAccountManager wikiaAccountManager;

    @Inject
    DiscussionActionHandler discussionActionHandler;

    @Inject
    DiscussionSessionManager sessionManager;

    /**
     * Read from the arguments in onCreate and kept for the fragment's life.
     */
    private String discussionDomain;
    private String siteId;
    private String threadId;
    /**
     * Set only by newExactPostInstance; when present, the first load is a permalink load, and this
     * is the post that scrolling and the start actions target.
     */
    @Nullable
    private String postId;
    /**
     * Replaced by the loaded thread's trimmed title whenever that title is not blank.
     */
    @Nullable
    private String threadTitle;

    /**
     * The actions asked for in the arguments run once, after the first load.
     */
    private boolean startActionsDone;
    /**
     * Set when the screen opens right after the user's own reply, or when a reply returns OK;
     * onThreadLoaded scrolls to the last row once and clears it. onCreate leaves it false when the
     * saved state says the start actions already ran, so a recreated screen does not jump again.
     */
    private boolean scrollToNewestReply;
    /**
     * Opened at one reply, the thread is loaded around it until the user adds a reply.
     */
    private boolean loadAroundPost;

    /**
     * Created once in onCreate and kept across view recreation; it holds the thread row, the reply
     * rows and the load-more rows.
     */
    private PostListAdapter adapter;
    /**
     * The last loaded thread: null until the first successful load, and set back to null by
     * loadThread when no view exists, so that onViewCreated loads again.
     */
    @Nullable
    private Thread thread;
    /**
     * Links to the pages of older and newer replies than those shown; null when there are none.
     */
    @Nullable
    private String olderRepliesLink;
    /**
     * Taken from the response's previous link, while olderRepliesLink comes from its next link, so
     * the server's paging runs from newest to oldest.
     */
    @Nullable
    private String newerRepliesLink;
    /**
     * True while a newer page is in flight, so onLoadMore starts only one request however often it
     * is called; onThreadLoaded resets it because it also cancels that request.
     */
    private boolean isLoadingNewerReplies;

    /**
     * Holds at most one thread load: setting a new one unsubscribes the one before, so a late
     * response from an older load never overwrites a newer one.
     */
    private final SerialSubscription threadSubscription = new SerialSubscription();
    /**
     * All older and newer page loads. They are cleared when a new thread arrives, because their
     * links belong to the replaced set of pages, and again in onDestroy.
     */
    private final CompositeSubscription pageSubscriptions = new CompositeSubscription();

    /**
     * View references are nulled in onDestroyView; code that can run without a view checks them
     * for null first.
     */
    private ViewAnimator viewAnimator;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View replyButton;
    /**
     * The moderation snackbar shown last, kept so the next moderation and onDestroyView can
     * dismiss it.
     */
    @Nullable
    private Snackbar snackbar;

    /**
     * Opens the thread at its latest replies; justAddedReply makes the first load scroll to the
     * newest one.
     */
    public static PostListFragment newInstance(@NotNull String discussionDomain,
                                               @NotNull String siteId,
                                               @NotNull String threadId,
                                               @Nullable String threadTitle,
                                               boolean justAddedReply,
                                               boolean startEdit,
                                               boolean startReply) {
        Bundle args = getArguments(discussionDomain, siteId, threadId, threadTitle, startEdit, startReply);
        args.putBoolean(KEY_JUST_ADDED_REPLY, justAddedReply);

        PostListFragment fragment = new PostListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The thread shown at one of its posts.
     *
     * @param startUpvote whether the post is upvoted once shown
     * @param fromPush    whether a notification opened the post
     */
    public static PostListFragment newExactPostInstance(@NotNull String discussionDomain,
                                                        @NotNull String siteId,
                                                        @NotNull String threadId,
                                                        @NotNull String postId,
                                                        @Nullable String threadTitle,
                                                        boolean startEdit,
                                                        boolean startReply,
                                                        boolean startUpvote,
                                                        boolean fromPush) {
        Bundle args = getArguments(discussionDomain, siteId, threadId, threadTitle, startEdit, startReply);
        // The post id is what later turns on loadAroundPost in onCreate.
        args.putString(KEY_POST_ID, checkNotEmpty(postId));
        args.putBoolean(KEY_START_UPVOTE, startUpvote);
        args.putBoolean(KEY_FROM_PUSH, fromPush);

        PostListFragment fragment = new PostListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments shared by both factories: the domain and the ids pass through checkNotEmpty, while
     * the title may be null.
     */
    private static Bundle getArguments(String discussionDomain, String siteId, String threadId,
                                       @Nullable String threadTitle, boolean startEdit, boolean startReply) {
        Bundle args = new Bundle();
        args.putString(KEY_DISCUSSION_DOMAIN, checkNotEmpty(discussionDomain));
        args.putString(KEY_SITE_ID, checkNotEmpty(siteId));
        args.putString(KEY_THREAD_ID, checkNotEmpty(threadId));
        args.putString(KEY_THREAD_TITLE, threadTitle);
        args.putBoolean(KEY_START_EDIT, startEdit);
        args.putBoolean(KEY_START_REPLY, startReply);
        return args;
    }

    @Override
    protected void onCreateComponent() {
        // The application context must implement SubcomponentBuilders and return a
        // PostListFragmentComponent.Builder for this class, or the casts throw ClassCastException.
        SubcomponentBuilders builders = (SubcomponentBuilders) getContext().getApplicationContext();
        PostListFragmentComponent.Builder builder =
                (PostListFragmentComponent.Builder) builders.getFragmentComponentBuilder(PostListFragment.class);
        builder.module(new PostListFragmentComponent.PostListFragmentModule(this))
                .build()
                .injectMembers(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        discussionDomain = args.getString(KEY_DISCUSSION_DOMAIN);
        siteId = args.getString(KEY_SITE_ID);
        threadId = args.getString(KEY_THREAD_ID);
        postId = args.getString(KEY_POST_ID);
        threadTitle = args.getString(KEY_THREAD_TITLE);
        // Decided once here: a permalink fragment loads around its post until onActivityResult
        // clears this after a new reply.
        loadAroundPost = postId != null;
        // Only restored state can mark the start actions as done, so a fresh fragment always runs
        // them after its first load.
        startActionsDone = savedInstanceState != null && savedInstanceState.getBoolean(STATE_START_ACTIONS_DONE);
        scrollToNewestReply = !startActionsDone && args.getBoolean(KEY_JUST_ADDED_REPLY);

        // The adapter takes this fragment as its listeners and gets the login state at creation;
        // onResume refreshes that state.
        adapter = new PostListAdapter(getActivity(), this, this, wikiaAccountManager.isLoggedIn(),
                categoryManager, this);
        adapter.setOnLoadMoreListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewAnimator = (ViewAnimator) view.findViewById(R.id.post_list_view_animator);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.post_list_swipe_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.post_list_recycler_view);
        replyButton = view.findViewById(R.id.post_list_reply_button);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The error and not-found views both retry the whole load, showing the progress view
        // meanwhile.
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showView(VIEW_PROGRESS);
                loadThread();
            }
        };
        view.findViewById(R.id.post_list_error).setOnClickListener(retryListener);
        view.findViewById(R.id.post_list_not_found).setOnClickListener(retryListener);
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscussionsTrackerUtil.repliesTapped(TRACKING_CONTEXT);
                openReplyScreen("button");
            }
        });

        if (!Strings.isNullOrEmpty(threadTitle)) {
            getActivity().setTitle(threadTitle);
        }

        // Unregistered in onDestroyView.
        UpVoteManager.get().registerOnLoggedStatusChangedListeners(getActivity(), this);
        // A view recreated over a retained thread passes that thread's response timestamp; a fresh
        // view passes 0L.
        PostStateChangedNotifier.get().registerOnPostStateChangedListener(this,
                thread != null ? thread.getResponseTimestamp() : 0L);

        // A retained thread is shown at once with no request, because the adapter still holds its
        // rows.
        if (thread == null) {
            showView(VIEW_PROGRESS);
            loadThread();
        } else {
            updateReplyButton();
            showView(VIEW_CONTENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user may have logged in or out while the screen was away.
        UpVoteManager.get().updateUpVotesIfLoginStateChanged(getActivity());
        // Paired with the removal in onPause, so account callbacks reach the adapter only while
        // resumed; the setLoggedIn call below covers changes made while paused.
        wikiaAccountManager.addAccountManagerCallback(this);
        adapter.setLoggedIn(wikiaAccountManager.isLoggedIn());
    }

    @Override
    public void onPause() {
        wikiaAccountManager.removeAccountManagerCallback(this);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only this flag is saved; a recreated fragment starts with no thread and loads again.
        outState.putBoolean(STATE_START_ACTIONS_DONE, startActionsDone);
    }

    @Override
    public void onDestroyView() {
        UpVoteManager.get().unregisterOnLoggedStatusChangedListeners(this);
        PostStateChangedNotifier.get().unregisterOnPostStateChangedListener(this);
        // A thread load shows its result in the view, so it goes with the view; the new view loads
        // again if no thread is shown. Pages only fill the adapter, which outlives the view.
        threadSubscription.set(Subscriptions.empty());
        PostListUtils.dismissSnackbar(snackbar);
        // Detaches the adapter, which lives until onDestroy, from the view that is going away.
        recyclerView.setAdapter(null);

        // With these nulled, loadThread, showView and loadMoreIfLastRowShown treat the fragment as
        // having no view.
        snackbar = null;
        viewAnimator = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        replyButton = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        pageSubscriptions.clear();
        // Cleared so the adapter no longer calls onLoadMore on a destroyed fragment.
        adapter.setOnLoadMoreListener(null);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.post_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.post_list_menu_share) {
            DiscussionsTrackerUtil.postShare(TRACKING_CONTEXT);
            // Shares by the thread id from the arguments, so sharing works before the thread has
            // loaded.
            onPostShared(threadId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Follow-login results are checked first; the reply and edit codes are compared only for
        // other results.
        if (FollowLoginIntentHelper.isFollowLoginSuccessful(requestCode, resultCode)) {
            FollowLoginIntentHelper.handleFollowActionAfterLogin(data, sessionManager.followingManager(),
                    TRACKING_CONTEXT);
        } else if (requestCode == REQUEST_ADD_REPLY && resultCode == Activity.RESULT_OK) {
            // The new reply is the newest one: the thread's latest replies are loaded and shown.
            loadAroundPost = false;
            scrollToNewestReply = true;
            loadThread();
        } else if (requestCode == REQUEST_EDIT_POST && resultCode == Activity.RESULT_OK) {
            // An edit reloads the same range: loadAroundPost is left as it is, so a permalink
            // screen comes back to the same post.
            loadThread();
        }
    }

    @Override
    public void onRefresh() {
        DiscussionsTrackerUtil.pullToRefresh(TRACKING_CONTEXT);
        // Offline, no request is made and the refresh spinner stops at once.
        if (NetworkUtils.isNetworkConnected(getContext())) {
            loadThread();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), R.string.connection_offline, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the thread with one page of replies, in place of what is shown.
     */
    private void loadThread() {
        if (viewAnimator == null) {
            // No view (a result delivered before the view is back): the view loads when created.
            thread = null;
            return;
        }
        // postId is non-null whenever loadAroundPost is true, because onCreate derives the flag
        // from it and only onActivityResult changes it, and then only to false.
        PostListRequest request = loadAroundPost
                ? new PermalinkRequest(siteId, postId)
                : new PostListRequest(siteId, threadId);
        // Moderators see the deleted replies too; the server decides who is one.
        request.limit(PAGE_LIMIT).viewableOnly(false);

        // Subscribed on the io scheduler and observed on the main thread, so both handlers touch
        // the views and the adapter on the main thread.
        threadSubscription.set(request.callObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PostListResponse>() {
                    @Override
                    public void call(PostListResponse response) {
                        onThreadLoaded(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error has no status code; 0 never equals 404, so it ends in the
                        // error view or a toast.
                        onThreadLoadFailed(0);
                    }
                }));
    }

    /**
     * Runs only while the view exists, since onDestroyView empties threadSubscription; that is why
     * swipeRefreshLayout and recyclerView are used here without null checks.
     */
    private void onThreadLoaded(PostListResponse response) {
        Thread loadedThread = response.getThread();
        // A response that reports failure or carries no thread goes down the failure path with its
        // status code, so a 404 shows the not-found view.
        if (!response.isSuccess() || loadedThread == null) {
            onThreadLoadFailed(response.getStatusCode());
            return;
        }
        swipeRefreshLayout.setRefreshing(false);

        thread = loadedThread;
        olderRepliesLink = response.getNextLink();
        newerRepliesLink = response.getPreviousLink();
        // Old page loads are cancelled before the new rows arrive; a page landing afterwards would
        // otherwise be added with links from the old set, and a cancelled newer load would leave
        // isLoadingNewerReplies stuck.
        pageSubscriptions.clear();
        isLoadingNewerReplies = false;

        // The thread row goes in first and this page of replies after it; the footer then shows
        // progress only if a newer page exists.
        adapter.insertThread(loadedThread);
        adapter.addAllItems(response.getPostList());
        if (newerRepliesLink != null) {
            adapter.showLoadMoreProgress();
        } else {
            adapter.hideLoadMore();
        }

        ThreadsStateManager.get().onThreadLoaded(this, loadedThread);
        String title = Strings.nullToEmpty(loadedThread.getContent().getTitle()).trim();
        if (!title.isEmpty()) {
            threadTitle = title;
            getActivity().setTitle(title);
        }
        updateReplyButton();
        showView(VIEW_CONTENT);

        if (scrollToNewestReply) {
            scrollToNewestReply = false;
            // getSize() - 1 is the position of the last item, which is the newest reply.
            recyclerView.scrollToPosition(adapter.getSize() - 1);
        } else if (loadAroundPost && postId != null) {
            int position = DiscussionsUtils.getPostPositionInPostList(adapter.getItems(), postId);
            // Position 0 is the thread row, already at the top, and a negative position means the
            // post is not among the loaded rows, so only positions above 0 scroll; offset 0 puts
            // the reply at the top edge.
            if (position > 0) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        }
        // Start actions wait for the first successful load, since they need the thread and the
        // target post in the adapter.
        runStartActions();
    }

    private void onThreadLoadFailed(int statusCode) {
        swipeRefreshLayout.setRefreshing(false);
        if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
            showView(VIEW_NOT_FOUND);
            // A missing reply says nothing of its thread; a missing thread goes from every list.
            if (!loadAroundPost) {
                PostStateChangedNotifier.get().notifyOnThreadNotExists(siteId, threadId);
            }
        } else if (adapter.isEmpty()) {
            showView(VIEW_ERROR);
        } else {
            Toast.makeText(getContext(), NetworkUtils.isNetworkConnected(getContext())
                    ? R.string.loading_error : R.string.connection_offline, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Edit, reply and upvote asked for by the link or notification that opened the thread.
     */
    private void runStartActions() {
        if (startActionsDone) {
            return;
        }
        // Marked done before acting, so the reload that follows a returning edit or reply does not
        // run the actions again.
        startActionsDone = true;
        Bundle args = getArguments();

        // Null when no postId was given or the post is not among the loaded rows; the upvote is
        // then skipped and the edit falls back to the thread.
        Post exactPost = findPost(postId);
        if (args.getBoolean(KEY_START_UPVOTE) && exactPost != null
                && !UpVoteManager.get().getUpVotesState(exactPost).isUpVoted()) {
            // The row is redrawn only when UpVoteManager reports that it took the vote.
            if (onUpVoteClicked(exactPost, true, findPosition(exactPost.getPostId()))) {
                adapter.notifyItemChanged(findPosition(exactPost.getPostId()));
            }
        }
        if (args.getBoolean(KEY_START_EDIT)) {
            // thread is non-null here, because this runs from onThreadLoaded after thread is set.
            Post postToEdit = exactPost != null ? exactPost : thread;
            if (postToEdit.getPermissions().canEdit()) {
                onEditClicked(postToEdit, findPosition(postToEdit.getPostId()));
            }
        } else if (args.getBoolean(KEY_START_REPLY) && isReplyAllowed()) {
            openReplyScreen("deep link");
        }
    }

    @Override
    public void onLoadMoreClicked() {
        // A null link means no older page is left, which hasOlderData already reports to the
        // adapter.
        final String link = olderRepliesLink;
        if (link == null) {
            return;
        }
        DiscussionsTrackerUtil.postMore();
        adapter.setLoadMoreBarToProgress();
        pageSubscriptions.add(new PostListRequest(link).callObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PostListResponse>() {
                    @Override
                    public void call(PostListResponse response) {
                        if (response.isSuccess()) {
                            // Each older page's next link points further back, and null ends the
                            // older paging.
                            olderRepliesLink = response.getNextLink();
                            adapter.insertOlderPosts(response.getPostList());
                        } else {
                            // A failed page leaves olderRepliesLink unchanged, so the retry button
                            // repeats the same request.
                            adapter.setLoadMoreBarToRetryButton();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        adapter.setLoadMoreBarToRetryButton();
                    }
                }));
    }

    @Override
    public boolean hasOlderData() {
        return olderRepliesLink != null;
    }

    /**
     * The row at the end of a thread opened at one reply came into view: the next newer replies
     * are added after those shown.
     */
    @Override
    public void onLoadMore() {
        final String link = newerRepliesLink;
        // The flag keeps a second request from starting while the footer asks again for the same
        // page.
        if (link == null || isLoadingNewerReplies) {
            return;
        }
        isLoadingNewerReplies = true;
        pageSubscriptions.add(new PostListRequest(link).callObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PostListResponse>() {
                    @Override
                    public void call(PostListResponse response) {
                        isLoadingNewerReplies = false;
                        if (response.isSuccess()) {
                            // Each newer page's previous link points further forward; while one
                            // remains, the footer stays and may need to load again at once.
                            newerRepliesLink = response.getPreviousLink();
                            adapter.addAllItems(response.getPostList());
                            if (newerRepliesLink != null) {
                                loadMoreIfLastRowShown();
                            } else {
                                adapter.hideLoadMore();
                            }
                        } else {
                            // Errors keep newerRepliesLink, so a retry repeats the same page.
                            adapter.showLoadMoreError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isLoadingNewerReplies = false;
                        adapter.showLoadMoreError();
                    }
                }));
    }

    /**
     * A short page leaves the loading row on screen without binding it again.
     */
    private void loadMoreIfLastRowShown() {
        if (recyclerView == null) {
            return;
        }
        // Posted so the check runs after the rows just added are laid out; the view may be gone by
        // then, hence the second null check.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The footer is the last adapter position. After a short page, such as two replies
                // that all fit on screen, it is still the last visible row, so onLoadMore is
                // called directly, since an already bound footer is not bound again.
                if (recyclerView != null && adapter.hasFooter()
                        && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                        == adapter.getItemCount() - 1) {
                    onLoadMore();
                }
            }
        });
    }

    private void showView(int child) {
        if (viewAnimator != null && viewAnimator.getDisplayedChild() != child) {
            viewAnimator.setDisplayedChild(child);
        }
        // Only updateReplyButton makes the reply button visible, so leaving the content view
        // always hides it.
        if (replyButton != null && child != VIEW_CONTENT) {
            replyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Replies can be added while the thread is neither locked nor deleted.
     */
    private void updateReplyButton() {
        if (replyButton != null) {
            replyButton.setVisibility(isReplyAllowed() ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isReplyAllowed() {
        // With no loaded thread there is nothing to reply to: the button stays hidden and the
        // start reply action is skipped.
        if (thread == null) {
            return false;
        }
        ModerationStateManager.ModerationState moderationState = getModerationState(thread);
        return !moderationState.isLocked() && !moderationState.isDeleted();
    }

    private void openReplyScreen(String trackingType) {
        // Started for a result so that onActivityResult can reload the thread and scroll to the
        // new reply.
        startActivityForResult(DiscussionsReplyActivity.getAddReplyIntent(getContext(), siteId, threadId,
                discussionDomain, true, TRACKING_CONTEXT, trackingType), REQUEST_ADD_REPLY);
    }

    @Nullable
    private Post findPost(@Nullable String postId) {
        if (postId == null) {
            return null;
        }
        int position = findPosition(postId);
        // A negative position means the post is not loaded.
        return position >= 0 ? adapter.getItem(position) : null;
    }

    /**
     * The post's row; rows of posts come first, in the order of the items.
     */
    private int findPosition(String postId) {
        return DiscussionsUtils.getPostPositionInPostList(adapter.getItems(), postId);
    }

    @Override
    public ModerationStateManager.ModerationState getModerationState(Post post) {
        return sessionManager.moderationStateManager().getModerationState(post);
    }

    @Override
    public boolean isThreadFollowed(Thread thread) {
        return sessionManager.followingManager().isFollowed(thread);
    }

    @Override
    public void onReplyButtonClicked(String threadId, String source) {
        openReplyScreen(source);
    }

    @Override
    public void onThreadFollowClicked(Thread thread) {
        DiscussionsTrackerUtil.follow(TRACKING_CONTEXT);
        sessionManager.followingManager().follow(thread, this, this, false);
    }

    @Override
    public void onThreadUnfollowClicked(Thread thread) {
        DiscussionsTrackerUtil.unfollow(TRACKING_CONTEXT);
        sessionManager.followingManager().unfollow(thread, this, this, false);
    }

    @Override
    public void onThreadFollowRequestLogin(Thread thread) {
        DiscussionsTrackerUtil.landingModalOpened(TRACKING_CONTEXT);
        FollowLoginIntentHelper.startLoginActivity(this, thread);
    }

    /**
     * The follow button showed the wished state at once; it is put back before the user logs in
     * again.
     */
    @Override
    public void onUnauthorizedFollowRequest(Thread thread, boolean wantFollow) {
        // Row 0 is the thread row, which holds the follow button.
        adapter.notifyItemChanged(0);
        wikiaAccountManager.logOut();
        FollowLoginIntentHelper.handleUnauthorizeFollowRequest(this, thread, wantFollow);
    }

    @Override
    public boolean onUpVoteClicked(Post post, boolean isPositiveAction, int postPosition) {
        // The thread id comes from the post, and isThread tells the manager whether the thread or
        // a reply is voted on; the boolean result comes straight from UpVoteManager.
        UpVoteManager.UpVoteParameters params = new UpVoteManager.UpVoteParameters(siteId, post.getThreadId(),
                discussionDomain, post.getPostId(), post.isThread(), isPositiveAction, TRACKING_CONTEXT, "label");
        return UpVoteManager.get().onUpVoteClicked(getActivity(), this, params);
    }

    @Override
    public void onEditClicked(Post post, int postPosition) {
        // The thread row is a Thread and gets the thread editor, while replies get the reply
        // editor; both return through REQUEST_EDIT_POST.
        Intent intent = post instanceof Thread
                ? DiscussionsReplyActivity.getEditThreadIntent(getContext(), (Thread) post, discussionDomain,
                TRACKING_CONTEXT)
                : DiscussionsReplyActivity.getEditReplyIntent(getContext(), post, discussionDomain, TRACKING_CONTEXT);
        startActivityForResult(intent, REQUEST_EDIT_POST);
    }

    @Override
    public void onReportClicked(final Post post, final ModerationType moderationType, int postPosition) {
        DiscussionsTrackerUtil.postReport(TRACKING_CONTEXT, getTrackingType(post));
        // A report starts the moderation request only when the user confirms the dialog, whereas
        // approve, delete and lock start it at once.
        ReportConfirmationDialog.show(getContext(), TRACKING_CONTEXT, post.isThread(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onModerationClicked(post, moderationType);
                    }
                });
    }

    @Override
    public void onApproveClicked(Post post, ModerationType moderationType, int postPosition) {
        DiscussionsTrackerUtil.postApprove(TRACKING_CONTEXT, getTrackingType(post));
        onModerationClicked(post, moderationType);
    }

    @Override
    public void onDeleteClicked(Post post, ModerationType moderationType, int postPosition) {
        DiscussionsTrackerUtil.postModeration(TRACKING_CONTEXT, moderationType);
        onModerationClicked(post, moderationType);
    }

    @Override
    public void onLockClicked(Post post, ModerationType moderationType, int position) {
        DiscussionsTrackerUtil.postModeration(TRACKING_CONTEXT, moderationType);
        onModerationClicked(post, moderationType);
    }

    private static String getTrackingType(Post post) {
        return post.isThread() ? "post" : "reply";
    }

    /**
     * Only one moderation snackbar shows at a time.
     */
    private void onModerationClicked(Post post, ModerationType moderationType) {
        PostListUtils.dismissSnackbar(snackbar);
        // The host activity must implement AppBarLayoutCallback, whose coordinator layout anchors
        // the snackbar.
        final CoordinatorLayout coordinatorLayout = ((AppBarLayoutCallback) getActivity()).getCoordinatorLayout();
        // The operation carries the post's current state from ModerationState.from. The manager
        // shows the outcome through the two callbacks, and each stores the new snackbar for the
        // next dismissal.
        sessionManager.moderationStateManager().onModerationClicked(getActivity(),
                new ModerationStateManager.ModerationOperation(moderationType, siteId, post.isThread(),
                        post.getThreadId(), post.getPostId(), post.getCreator().getId()),
                ModerationStateManager.ModerationState.from(post),
                new ModerationStateManager.OnDisplaySnackbarListener() {
                    @Override
                    public void displaySnackbar(String snackbarMessage) {
                        snackbar = Snackbar.make(coordinatorLayout, snackbarMessage, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }

                    @Override
                    public void displaySnackbarWithAction(String snackbarMessage, String actionLabel,
                                                          View.OnClickListener clickListener) {
                        snackbar = PostListUtils.displayModerationSnackbar(coordinatorLayout, snackbarMessage,
                                actionLabel, clickListener);
                    }
                });
    }

    @Override
    public void onMoreClicked(String postId, int position) {
        DiscussionsTrackerUtil.morePostActions(TRACKING_CONTEXT);
    }

    @Override
    public void onUserProfileClicked(String userId, String username, String avatarUrl,
                                     @Nullable PostCreator.Badge badge) {
        discussionActionHandler.onUserProfileClicked(getContext(), userId, username, avatarUrl, discussionDomain,
                siteId, badge);
    }

    @Override
    public void onPostShared(String threadId) {
        startActivity(DiscussionsIntentHelper.getThreadShareIntent(getString(R.string.post_share_text),
                discussionDomain, threadId));
    }

    @Override
    public void onImageClicked(ContentImage image, String threadId, boolean isOriginalPost) {
        LightboxTrackerUtil.lightboxOpened(TRACKING_CONTEXT, isOriginalPost ? "post" : "reply");
        startActivity(IntentUtils.getLightboxIntent(getContext(), discussionDomain, threadId, image));
    }

    /**
     * A login change alters which posts show as upvoted, so the whole thread is loaded again;
     * without a view, this only clears thread for the next view.
     */
    @Override
    public void refreshAllUpVotesAfterLoggedStatusChanged() {
        loadThread();
    }

    @Override
    public void onRebindAllPostItems() {
        // Every row is redrawn, and the reply button follows the thread's possibly changed lock or
        // delete state.
        adapter.notifyDataSetChanged();
        updateReplyButton();
    }

    @Override
    public void onRebindOnePostItem(String postId) {
        int position = findPosition(postId);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
        // Only a change to the thread's own post can lock or delete it, so only then is the reply
        // button checked again.
        if (thread != null && postId.equals(thread.getPostId())) {
            updateReplyButton();
        }
    }

    /**
     * A post of this thread that the server no longer has: the thread is loaded again.
     */
    @Override
    public void onPostNotExists(String siteId, String postId) {
        // Notices for other sites, or for posts not loaded here, are ignored.
        if (this.siteId.equals(siteId) && findPosition(postId) >= 0) {
            loadThread();
        }
    }

    @Override
    public void onThreadNotExists(String siteId, String threadId) {
        // Both the site and the thread must match; the not-found view then shows while the adapter
        // keeps its rows, and showView hides the reply button.
        if (this.siteId.equals(siteId) && this.threadId.equals(threadId)) {
            showView(VIEW_NOT_FOUND);
        }
    }

    /**
     * Keeps the adapter's login state in step while the fragment is resumed, since this callback
     * is registered only in onResume.
     */
    @Override
    public void onAccountCreated() {
        adapter.setLoggedIn(true);
    }

    @Override
    public void onAccountRemoved(Account account, boolean isLoggedIn) {
        adapter.setLoggedIn(false);
    }

}
