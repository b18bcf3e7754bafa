/*
 * Shows a user's discussion contributions in one RecyclerView. Pages come from
 * PostContributionListRequest on the io scheduler, and onPageLoaded rebuilds the full row list
 * (header, contribution rows, an empty-state row when needed, and a loading footer) and swaps it
 * into an adapter that outlives the view. A ViewAnimator switches between progress, the list and a
 * retry view. The fragment is the listener for every row action: it passes votes, moderation,
 * follows and navigation to the injected discussion singletons. It reloads or rebinds rows when
 * UpVoteManager, PostStateChangedNotifier or ProfileManager report a change. A new avatar goes
 * through three steps: a gallery pick, a square crop to a fixed file, then an upload through
 * ProfileManager.
 */
package com.cydanix.singlewikia.ui.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.DiscussionContribution;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostContribution;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.model.discussion.ThreadContribution;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.request.discussion.PostContributionListRequest;
import com.cydanix.api.response.discussion.DiscussionContributionListResponse;
import com.cydanix.commons.ads.AdsProviderFactory;
import com.cydanix.commons.gallery.WikiGalleryActivity;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.commons.ui.BaseWikiDataFragment;
import com.cydanix.commons.ui.lightbox.LightboxTrackerUtil;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.adapter.ThreadViewHolder;
import com.cydanix.discussions.following.FollowLoginIntentHelper;
import com.cydanix.discussions.following.FollowingAuthorizationCallback;
import com.cydanix.discussions.helper.DiscussionsIntentHelper;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.discussions.utils.PostListUtils;
import com.cydanix.discussions.view.ReportConfirmationDialog;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.adapter.UniversalAdsAdapter;
import com.cydanix.library.manager.LoadingFooterHolderManager;
import com.cydanix.library.profile.OnProfileUpdatedListener;
import com.cydanix.library.profile.ProfileManager;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.ImageCropActivity;
import com.cydanix.library.ui.profile.PostContributionAdapterItem;
import com.cydanix.library.ui.profile.ThreadAdapterItem;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.helper.ProfileStorage;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A discussion user's profile: a header with the avatar, the name and the number of posts, then
 * the user's threads and replies, newest first, a page at a time as the list is scrolled. On the
 * logged-in user's own profile the avatar can be changed: a picked image is cropped square and
 * uploaded as the new avatar.
 */
public class MyContentProfileFragment extends BaseWikiDataFragment implements ThreadViewHolder.OnThreadClickedListener,
        ThreadViewHolder.OnThreadOptionClickedListener, ModerationStateProvider, FollowingAuthorizationCallback,
        PostStateChangedNotifier.OnPostStateChangedListener, UpVoteManager.OnLoggedStatusChangedListener,
        OnProfileUpdatedListener {

    public static final String TAG = "MyContentProfileFragment";

    /**
     * Keys written by newInstance and read back in onCreate; the two sides must stay in step.
     */
    private static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_AVATAR_URL = "avatarUrl";
    private static final String KEY_BADGE = "badge";

    private static final String TRACKING_CONTEXT = "profile";
    /**
     * Only the first request sets this limit; later pages follow the next link the server returns.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The next page is asked for when fewer rows than this are left below the last one shown.
     */
    private static final int ROWS_TO_END = 3;
    /**
     * Results whose request code matches neither this nor the cropper's go on to the follow-login
     * check in onActivityResult.
     */
    private static final int REQUEST_PICK_AVATAR = 4021;
    /**
     * Where the cropper writes the avatar, under the pictures directory; starts with a separator
     * because the cropper appends it to that directory's path as it is.
     */
    private static final String AVATAR_FILE_NAME = "/profile_avatar.png";

    /**
     * Indexes passed to setDisplayedChild, so each must match the position of its child in the
     * inflated layout.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_LIST = 1;
    private static final int VIEW_NO_CONNECTION = 2;

    /**
     * These four fields are filled by the subcomponent built in onCreateComponent.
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
     * Read from the arguments in onCreate. userName and avatarUrl are later overwritten in
     * onDataUpdated when the user's own profile changes.
     */
    private String discussionDomain;
    private String siteId;
    private String userId;
    private String userName;
    @Nullable
    private String avatarUrl;
    @Nullable
    private PostCreator.Badge badge;

    private ProfileManager profileManager;
    private UniversalAdsAdapter adapter;
    private RecyclerView recyclerView;
    private ViewAnimator viewAnimator;
    @Nullable
    private Snackbar snackbar;

    /**
     * Paging state: nextLink null means no further page is known, and isLoading stops loadNextPage
     * from starting a second page while one is loading.
     */
    @Nullable
    private Subscription loadSubscription;
    @Nullable
    private String nextLink;
    private boolean isLoading;

    public static MyContentProfileFragment newInstance(String discussionDomain,
                                                       String siteId,
                                                       String userId,
                                                       String userName,
                                                       @Nullable String avatarUrl,
                                                       @Nullable PostCreator.Badge badge) {
        // The values travel as arguments rather than constructor fields, so Android restores them
        // when it recreates the fragment; avatarUrl and badge may be null.
        MyContentProfileFragment fragment = new MyContentProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_DISCUSSION_DOMAIN, discussionDomain);
        arguments.putString(KEY_SITE_ID, siteId);
        arguments.putString(KEY_USER_ID, userId);
        arguments.putString(KEY_USERNAME, userName);
        arguments.putString(KEY_AVATAR_URL, avatarUrl);
        arguments.putSerializable(KEY_BADGE, badge);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        discussionDomain = arguments.getString(KEY_DISCUSSION_DOMAIN);
        siteId = arguments.getString(KEY_SITE_ID);
        userId = arguments.getString(KEY_USER_ID);
        userName = arguments.getString(KEY_USERNAME);
        avatarUrl = arguments.getString(KEY_AVATAR_URL);
        badge = (PostCreator.Badge) arguments.getSerializable(KEY_BADGE);

        // Taken from the app component directly rather than injected by the subcomponent.
        profileManager = SingleWikiaApplication.get(getContext()).appComponent().profileManager();

        // Kept with the fragment, so a view rebuilt from the back stack shows the pages loaded.
        adapter = new UniversalAdsAdapter(getContext(), Arrays.<ViewHolderManager>asList(
                new ProfileHeaderManager(),
                new NoContributionsManager(),
                new PostContributionAdapterManager(getContext(), this, this, this),
                new ThreadContributionManager(),
                new LoadingFooterHolderManager()),
                AdsProviderFactory.EMPTY_ADS_PROVIDER);
    }

    @Override
    protected void onCreateComponent() {
        ((MyContentProfileFragmentComponent.Builder) BaseApplication.get(getContext())
                .getFragmentComponentBuilder(MyContentProfileFragment.class))
                .module(new MyContentProfileFragmentComponent.MyContentProfileFragmentModule(this))
                .build()
                .injectMembers(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_content_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator);
        // The retry view reloads the first page.
        view.findViewById(R.id.no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(onScrollListener);

        // The adapter outlives the view, so only an empty adapter starts a load; rows kept from
        // before are shown at once.
        if (adapter.isEmpty()) {
            refresh();
        } else {
            viewAnimator.setDisplayedChild(VIEW_LIST);
        }

        // Registered here and unregistered in onDestroyView, so these listeners live exactly as
        // long as the view. The timestamp passed is the one from the first post row loaded, or 0
        // when nothing is loaded yet.
        UpVoteManager.get().registerOnLoggedStatusChangedListeners(getActivity(), this);
        PostStateChangedNotifier.get().registerOnPostStateChangedListener(this, getLoadedDataTimestamp());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so profile updates reach this fragment only while it is resumed.
        UpVoteManager.get().updateUpVotesIfLoginStateChanged(getActivity());
        profileManager.registerAccountUpdateListener(this);
    }

    @Override
    public void onPause() {
        profileManager.unregisterAccountUpdateListener(this);
        // A moderation message left on screen is dismissed when the fragment pauses.
        PostListUtils.dismissSnackbar(snackbar);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The load is cancelled before the views are cleared, so no page result reaches
        // onPageLoaded after viewAnimator has become null.
        cancelLoad();
        recyclerView.removeOnScrollListener(onScrollListener);
        // Detaching lets the adapter, which the fragment keeps, drop its hold on this
        // RecyclerView.
        recyclerView.setAdapter(null);
        recyclerView = null;
        viewAnimator = null;

        UpVoteManager.get().unregisterOnLoggedStatusChangedListeners(this);
        PostStateChangedNotifier.get().unregisterOnPostStateChangedListener(this);
        super.onDestroyView();
    }

    /**
     * Evaluated on every call, so a login or logout made since the last check shows at the next
     * bind or upload. An empty userId never counts as the owner.
     */
    private boolean isOwnerProfile() {
        return wikiaAccountManager.isLoggedIn()
                && !TextUtils.isEmpty(userId)
                && userId.equals(wikiaAccountManager.getLoggedInUserId());
    }

    /**
     * Loads the first page again, in place of what is shown.
     */
    private void refresh() {
        // Cancelling first stops an older page request from delivering its rows on top of the
        // fresh first page. It also clears isLoading, which load itself does not check.
        cancelLoad();
        nextLink = null;
        // The progress view covers only an empty list; when rows are already shown, they stay
        // visible until the new first page replaces them.
        if (adapter.isEmpty()) {
            viewAnimator.setDisplayedChild(VIEW_PROGRESS);
        }
        load(true);
    }

    private void loadNextPage() {
        // Does nothing while a page is loading, or when the last response carried no next link.
        if (!isLoading && nextLink != null) {
            load(false);
        }
    }

    private void load(final boolean firstPage) {
        // Being offline is handled like a failed response, and no request is made.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            onLoadError(firstPage);
            return;
        }

        isLoading = true;
        // Copied before the async call: the callable needs an effectively final value, and refresh
        // can null nextLink while the request is running.
        final String pageLink = nextLink;
        // The request runs on the io scheduler, and both result handlers run on the main thread,
        // where the adapter and views may be touched.
        loadSubscription = Observable.fromCallable(new Callable<DiscussionContributionListResponse>() {
            @Override
            public DiscussionContributionListResponse call() throws Exception {
                // A later page's link carries the query of the first one.
                if (firstPage) {
                    return new PostContributionListRequest(siteId, userId)
                            .limit(PAGE_SIZE)
                            .viewableOnly(true)
                            .call();
                }
                return new PostContributionListRequest(pageLink).call();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DiscussionContributionListResponse>() {
                    @Override
                    public void call(DiscussionContributionListResponse response) {
                        // isLoading is cleared in both handlers, so another page can be requested
                        // after a success or a failure.
                        isLoading = false;
                        if (response.isSuccess()) {
                            onPageLoaded(response, firstPage);
                        } else {
                            onLoadError(firstPage);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isLoading = false;
                        onLoadError(firstPage);
                    }
                });
    }

    private void onPageLoaded(DiscussionContributionListResponse response, boolean firstPage) {
        // A null next link ends paging: no footer is added, and loadNextPage does nothing from
        // then on.
        nextLink = response.getNextLink();
        final boolean ownerProfile = isOwnerProfile();

        // Example: a first page with two replies, one thread and a next link gives header, three
        // rows, footer. A later page copies those rows, drops the footer, appends its own rows and
        // adds a footer only if another link came back.
        final List<ItemWrapper> rows = new ArrayList<>();
        if (firstPage) {
            rows.add(new ItemWrapper<>(new ProfileHeader(response.getPostCount())));
        } else {
            rows.addAll(adapter.getItems());
            removeLoadingFooter(rows);
        }
        // Contributions that are neither posts nor threads are skipped.
        for (DiscussionContribution contribution : response.getDiscussionContributionList()) {
            if (contribution instanceof PostContribution) {
                rows.add(new ItemWrapper<>(new PostContributionAdapterItem((PostContribution) contribution, ownerProfile)));
            } else if (contribution instanceof ThreadContribution) {
                rows.add(new ItemWrapper<>(new ThreadAdapterItem(((ThreadContribution) contribution).getContribution())));
            }
        }
        // Only the header is present, which happens only for a first page with no usable
        // contributions; on later pages the copied rows already hold more than one entry.
        if (rows.size() == 1) {
            rows.add(new ItemWrapper<>(new NoContributions()));
        }
        if (nextLink != null) {
            rows.add(new ItemWrapper<>(new LoadingFooterHolderManager.LoadingFooter()));
        }
        // The whole list is swapped, never appended in place, so every page load goes through this
        // one call.
        adapter.replaceItems(rows);
        viewAnimator.setDisplayedChild(VIEW_LIST);
    }

    /**
     * A first page that fails leaves the retry view (or the list loaded before, on a refresh); a
     * later page that fails drops the loading row, and scrolling to the end tries again.
     */
    private void onLoadError(boolean firstPage) {
        // Nothing to update once the view is gone.
        if (viewAnimator == null) {
            return;
        }
        // A failed refresh over rows already shown changes nothing visible.
        if (firstPage && adapter.isEmpty()) {
            viewAnimator.setDisplayedChild(VIEW_NO_CONNECTION);
        } else if (!firstPage) {
            final List<ItemWrapper> rows = adapter.getItems();
            // replaceItems is called only when a footer was actually there to remove.
            if (removeLoadingFooter(rows)) {
                adapter.replaceItems(rows);
            }
            Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the last row only when it is the loading footer, and reports whether it did so.
     */
    private static boolean removeLoadingFooter(List<ItemWrapper> rows) {
        if (!rows.isEmpty() && rows.get(rows.size() - 1).getItem() instanceof LoadingFooterHolderManager.LoadingFooter) {
            rows.remove(rows.size() - 1);
            return true;
        }
        return false;
    }

    private void cancelLoad() {
        // isLoading is reset as well, so a cancelled page request does not block the next one.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = null;
        isLoading = false;
    }

    /**
     * Returns the response timestamp of the first thread or reply row in list order, or 0 when the
     * list holds none.
     */
    private long getLoadedDataTimestamp() {
        for (ItemWrapper wrapper : adapter.getItems()) {
            final Post post = getPost(wrapper.getItem());
            if (post != null) {
                return post.getResponseTimestamp();
            }
        }
        return 0L;
    }

    @Nullable
    private static Post getPost(Object row) {
        if (row instanceof ThreadAdapterItem) {
            return ((ThreadAdapterItem) row).getThread();
        } else if (row instanceof PostContributionAdapterItem) {
            return ((PostContributionAdapterItem) row).getPostContribution().getContribution();
        }
        return null;
    }

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Example: with 25 rows, the next page is requested once row 22 or a later one is
            // visible; the repeated calls during a scroll are dropped by loadNextPage.
            if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - ROWS_TO_END) {
                loadNextPage();
            }
        }
    };

    // Avatar

    private void pickAvatar() {
        TrackerUtil.avatarTapped();
        // The gallery's result comes back to onActivityResult under REQUEST_PICK_AVATAR.
        startActivityForResult(WikiGalleryActivity.getIntent(getContext(), TRACKING_CONTEXT), REQUEST_PICK_AVATAR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick hands the picked image to the cropper, which writes to
        // AVATAR_FILE_NAME; a successful crop then starts the upload. A cancelled step ends the
        // chain with nothing uploaded.
        if (requestCode == REQUEST_PICK_AVATAR && resultCode == Activity.RESULT_OK && data != null) {
            final File picked = new File(data.getStringExtra(WikiGalleryActivity.KEY_IMAGE_PATH));
            startActivityForResult(new Intent(getContext(), ImageCropActivity.class)
                            .putExtra(ImageCropActivity.KEY_INPUT_URI, Uri.fromFile(picked).toString())
                            .putExtra(ImageCropActivity.KEY_OUTPUT_FILENAME, AVATAR_FILE_NAME),
                    ImageCropActivity.REQUEST_CODE);
        } else if (requestCode == ImageCropActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            uploadAvatar();
        } else if (FollowLoginIntentHelper.isFollowLoginSuccessful(requestCode, resultCode)) {
            FollowLoginIntentHelper.handleFollowActionAfterLogin(data, sessionManager.followingManager(), TRACKING_CONTEXT);
        }
    }

    private void uploadAvatar() {
        // The owner check is repeated here because the login may have changed while the pick and
        // crop screens were open.
        if (!isOwnerProfile()) {
            return;
        }
        // The same path the cropper was told to write: the public pictures directory followed by
        // AVATAR_FILE_NAME.
        final File avatar = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + AVATAR_FILE_NAME);
        final UserProfile storedProfile = new ProfileStorage().getUserProfile(wikiaAccountManager.getAccountForLoggedUser());
        TrackerUtil.profileEditSave("avatar");
        // Sends the stored profile along with the cropped file for this user id.
        profileManager.updateProfile(userId, storedProfile, avatar);
    }

    @Override
    public void onDataUpdated() {
        // On another user's profile, a stored-profile change has nothing to show.
        if (!isOwnerProfile()) {
            return;
        }
        final UserProfile storedProfile = new ProfileStorage().getUserProfile(wikiaAccountManager.getAccountForLoggedUser());
        // An empty stored value keeps the one already shown, rather than blanking the header.
        if (!TextUtils.isEmpty(storedProfile.getAvatarUrl())) {
            avatarUrl = storedProfile.getAvatarUrl();
        }
        if (!TextUtils.isEmpty(storedProfile.getUsername())) {
            userName = storedProfile.getUsername();
        }
        if (!adapter.isEmpty()) {
            // When the list is not empty, row 0 is always the header, because every first page
            // starts with it.
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onDataUpdateError() {
        Toast.makeText(getContext(), R.string.profile_avatar_upload_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthorizationError() {
        // The session is no longer valid: the user signs in again before changing the profile.
        Toast.makeText(getContext(), R.string.profile_avatar_upload_error, Toast.LENGTH_SHORT).show();
        wikiaAccountManager.logOut();
    }

    // Post and thread rows

    @Override
    public void onThreadItemClicked(Thread thread) {
        DiscussionsTrackerUtil.postCardTapped(TRACKING_CONTEXT);
        // Threads open through the action handler, with the thread's title; replies open their
        // exact post below.
        discussionActionHandler.onPostItemClicked(getContext(), discussionDomain, siteId, thread.getThreadId(),
                thread.getContent().getTitle());
    }

    @Override
    public void onPostItemClicked(Post post) {
        startActivity(IntentUtils.getExactPostIntent(getContext(), discussionDomain, siteId, post.getThreadId(),
                post.getPostId()));
    }

    @Override
    public boolean onUpVoteClicked(Post post, boolean isPositiveAction, int postPosition) {
        UpVoteManager.UpVoteParameters parameters = new UpVoteManager.UpVoteParameters(siteId, post.getThreadId(),
                discussionDomain, post.getPostId(), post.isThread(), isPositiveAction, TRACKING_CONTEXT,
                post.isThread() ? "post" : "reply");
        return UpVoteManager.get().onUpVoteClicked(getActivity(), this, parameters);
    }

    @Override
    public void onEditClicked(Post post, int postPosition) {
        // A Thread is edited as a thread; any other Post is edited as a reply.
        if (post instanceof Thread) {
            startActivity(DiscussionsReplyActivity.getEditThreadIntent(getContext(), (Thread) post, discussionDomain,
                    TRACKING_CONTEXT));
        } else {
            startActivity(DiscussionsReplyActivity.getEditReplyIntent(getContext(), post, discussionDomain,
                    TRACKING_CONTEXT));
        }
    }

    @Override
    public void onReportClicked(final Post post, final ModerationType moderationType, int postPosition) {
        DiscussionsTrackerUtil.postReport(TRACKING_CONTEXT, post.isThread() ? "post" : "reply");
        // The moderation request is sent only after the user confirms the report dialog.
        ReportConfirmationDialog.show(getContext(), TRACKING_CONTEXT, post.isThread(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onModerationClicked(post, moderationType);
            }
        });
    }

    @Override
    public void onApproveClicked(Post post, ModerationType moderationType, int postPosition) {
        DiscussionsTrackerUtil.postApprove(TRACKING_CONTEXT, post.isThread() ? "post" : "reply");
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

    /**
     * The session's moderation state manager sends the request and tells every list showing the
     * post (this one too) to bind it again; its messages show at the bottom of the screen.
     */
    private void onModerationClicked(Post post, ModerationType moderationType) {
        // An earlier message is dismissed so that a new one does not stack on it.
        PostListUtils.dismissSnackbar(snackbar);
        sessionManager.moderationStateManager().onModerationClicked(getActivity(),
                new ModerationStateManager.ModerationOperation(moderationType, siteId, post.isThread(),
                        post.getThreadId(), post.getPostId(), post.getCreator().getId()),
                ModerationStateManager.ModerationState.from(post),
                new ModerationStateManager.OnDisplaySnackbarListener() {
                    @Override
                    public void displaySnackbar(String snackbarMessage) {
                        // Messages can arrive after the fragment has been detached; they are
                        // dropped then, because there is no activity to show them in.
                        if (isAdded()) {
                            snackbar = Snackbar.make(getCoordinatorLayout(), snackbarMessage, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    }

                    @Override
                    public void displaySnackbarWithAction(String snackbarMessage, String actionLabel,
                                                          View.OnClickListener clickListener) {
                        if (isAdded()) {
                            snackbar = PostListUtils.displayModerationSnackbar(getCoordinatorLayout(),
                                    snackbarMessage, actionLabel, clickListener);
                        }
                    }
                });
    }

    private CoordinatorLayout getCoordinatorLayout() {
        // The hosting activity must implement AppBarLayoutCallback, or this cast throws.
        return ((AppBarLayoutCallback) getActivity()).getCoordinatorLayout();
    }

    @Override
    public void onMoreClicked(String postId, int position) {
        // Only tracked here.
        DiscussionsTrackerUtil.morePostActions(TRACKING_CONTEXT);
    }

    @Override
    public void onUserProfileClicked(String userId, String username, String avatarUrl,
                                     @Nullable PostCreator.Badge badge) {
        // This profile is already shown.
        if (!TextUtils.equals(userId, this.userId)) {
            // Another user's profile opens through the action handler with this profile's domain
            // and site.
            discussionActionHandler.onUserProfileClicked(getContext(), userId, username, avatarUrl, discussionDomain,
                    siteId, badge);
        }
    }

    @Override
    public void onPostShared(String threadId) {
        DiscussionsTrackerUtil.postShare(TRACKING_CONTEXT);
        startActivity(DiscussionsIntentHelper.getThreadShareIntent(getString(R.string.post_share_text),
                discussionDomain, threadId));
    }

    @Override
    public void onImageClicked(ContentImage image, String threadId, boolean isOriginalPost) {
        LightboxTrackerUtil.lightboxOpened(TRACKING_CONTEXT, isOriginalPost ? "post" : "reply");
        startActivity(IntentUtils.getLightboxIntent(getContext(), discussionDomain, threadId, image));
    }

    @Override
    public boolean isThreadFollowed(Thread thread) {
        return sessionManager.followingManager().isFollowed(thread);
    }

    @Override
    public void onReplyButtonClicked(String threadId, String source) {
        discussionActionHandler.onReplyButtonClicked(getContext(), discussionDomain, siteId, threadId, TRACKING_CONTEXT);
    }

    @Override
    public void onThreadFollowClicked(Thread thread) {
        DiscussionsTrackerUtil.follow(TRACKING_CONTEXT);
        // This fragment is passed as both callback arguments, here and in unfollow.
        sessionManager.followingManager().follow(thread, this, this, false);
    }

    @Override
    public void onThreadFollowRequestLogin(Thread thread) {
        DiscussionsTrackerUtil.landingModalOpened(TRACKING_CONTEXT);
        FollowLoginIntentHelper.startLoginActivity(this, thread);
    }

    @Override
    public void onThreadUnfollowClicked(Thread thread) {
        DiscussionsTrackerUtil.unfollow(TRACKING_CONTEXT);
        sessionManager.followingManager().unfollow(thread, this, this, false);
    }

    @Override
    public void onUnauthorizedFollowRequest(Thread thread, boolean wantFollow) {
        // The stale login is dropped first; then the thread and the wanted action go to the login
        // helper.
        wikiaAccountManager.logOut();
        FollowLoginIntentHelper.handleUnauthorizeFollowRequest(this, thread, wantFollow);
    }

    @Override
    public ModerationStateManager.ModerationState getModerationState(Post post) {
        return sessionManager.moderationStateManager().getModerationState(post);
    }

    // Changes made elsewhere

    @Override
    public void refreshAllUpVotesAfterLoggedStatusChanged() {
        // A login change can alter the owner checks and the vote states of every row, so the whole
        // first page is reloaded.
        refresh();
    }

    @Override
    public void onRebindAllPostItems() {
        // Rebinding reads the current moderation and follow state for every row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRebindOnePostItem(String postId) {
        final List<ItemWrapper> rows = adapter.getItems();
        // Every matching row is rebound, so a post that appears twice is updated in both places.
        for (int i = 0; i < rows.size(); i++) {
            final Post post = getPost(rows.get(i).getItem());
            if (post != null && postId.equals(post.getPostId())) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onPostNotExists(String siteId, String postId) {
        // Only a missing post or thread on this profile's site triggers a reload.
        if (siteId.equals(this.siteId)) {
            refresh();
        }
    }

    @Override
    public void onThreadNotExists(String siteId, String threadId) {
        if (siteId.equals(this.siteId)) {
            refresh();
        }
    }

    // Rows of the list

    /**
     * The header row; the name and the avatar are the fragment's, which follow profile changes.
     */
    private static final class ProfileHeader implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Only the count is kept in the row; the header reads everything else from the fragment
         * when it binds.
         */
        private final int postCount;

        ProfileHeader(int postCount) {
            this.postCount = postCount;
        }
    }

    private static final class NoContributions implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    private class ProfileHeaderManager implements ViewHolderManager {

        @Override
        public boolean matches(Object data) {
            return data instanceof ProfileHeader;
        }

        @Override
        @Nonnull
        public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
            return new ProfileHeaderViewHolder(inflater.inflate(R.layout.item_profile_header, parent, false));
        }
    }

    private class ProfileHeaderViewHolder extends BaseViewHolder<ItemWrapper<ProfileHeader>> {

        private final AvatarView avatarView;
        private final TextView userNameView;
        private final TextView postCountView;
        private final TextView changeAvatarView;

        ProfileHeaderViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarView) itemView.findViewById(R.id.profile_avatar);
            avatarView.setUpAvatarSize(AvatarView.AvatarSize.X_LARGE_80, true);
            userNameView = (TextView) itemView.findViewById(R.id.profile_user_name);
            postCountView = (TextView) itemView.findViewById(R.id.profile_post_count);
            changeAvatarView = (TextView) itemView.findViewById(R.id.profile_change_avatar);
        }

        @Override
        public void bind(ItemWrapper<ProfileHeader> item) {
            final int postCount = item.getItem().postCount;
            // avatarUrl, badge and userName are read from the fragment's current fields, so
            // rebinding row 0 shows profile updates.
            avatarView.loadAvatar(avatarUrl, false);
            avatarView.loadBadge(badge);
            userNameView.setText(TextUtils.isEmpty(userName) ? getString(R.string.profile_anonymous) : userName);
            // The count both picks the plural form and fills the number, so 1 and 5 get different
            // wording.
            postCountView.setText(getResources().getQuantityString(R.plurals.profile_post_count, postCount, postCount));

            // Listeners and visibility are set on every bind, because holders are reused and the
            // owner state may change between binds.
            if (isOwnerProfile()) {
                final View.OnClickListener onChangeAvatarClicked = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickAvatar();
                    }
                };
                avatarView.setOnClickListener(onChangeAvatarClicked);
                changeAvatarView.setOnClickListener(onChangeAvatarClicked);
                changeAvatarView.setVisibility(View.VISIBLE);
            } else {
                avatarView.setOnClickListener(null);
                // setOnClickListener makes a view clickable even when given null, so clickability
                // is turned off separately here.
                avatarView.setClickable(false);
                changeAvatarView.setVisibility(View.GONE);
            }
        }

        @Override
        public void recycle() {
            avatarView.recycle();
        }
    }

    private class NoContributionsManager implements ViewHolderManager {

        @Override
        public boolean matches(Object data) {
            return data instanceof NoContributions;
        }

        @Override
        @Nonnull
        public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
            return new BaseViewHolder<ItemWrapper<NoContributions>>(
                    inflater.inflate(R.layout.item_profile_no_posts, parent, false)) {
                @Override
                public void bind(ItemWrapper<NoContributions> item) {
                    ((TextView) itemView).setText(isOwnerProfile()
                            ? R.string.profile_no_posts_owner : R.string.profile_no_posts);
                }
            };
        }
    }

    /**
     * The user's threads, as the thread lists show them.
     */
    private class ThreadContributionManager implements ViewHolderManager {

        @Override
        public boolean matches(Object data) {
            return data instanceof ThreadAdapterItem;
        }

        @Override
        @Nonnull
        public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
            return new ThreadContributionViewHolder(inflater.inflate(R.layout.thread_item_layout, parent, false));
        }
    }

    private class ThreadContributionViewHolder extends BaseViewHolder<ItemWrapper<ThreadAdapterItem>> {

        private final ThreadViewHolder threadViewHolder;

        ThreadContributionViewHolder(View itemView) {
            super(itemView);
            threadViewHolder = new ThreadViewHolder(itemView, getContext(), MyContentProfileFragment.this,
                    MyContentProfileFragment.this, TRACKING_CONTEXT, categoryManager);
        }

        @Override
        public void bind(ItemWrapper<ThreadAdapterItem> item) {
            // Ends the category subscription of the thread bound before.
            threadViewHolder.recycle();
            // The current login state is passed on every bind, so a login change shows once the
            // row is rebound.
            threadViewHolder.bindThread(item.getItem().getThread(), MyContentProfileFragment.this,
                    getAdapterPosition(), wikiaAccountManager.isLoggedIn(), true, true);
        }

        @Override
        public void recycle() {
            threadViewHolder.recycle();
        }
    }
}
