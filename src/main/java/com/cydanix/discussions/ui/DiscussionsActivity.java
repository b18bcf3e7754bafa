/*
 * Hosts the discussion screens, picking a fragment by intent action on first creation and on each
 * new intent: the thread tabs or a single thread's post list. onCreate builds a per-activity
 * component and injects the fields before handling the intent, because handleIntent relies on
 * inviteFriendsBridge, schedulerProvider and threadListTypeStorage. Any intent may also schedule
 * an invite-friends modal on a timer, and that subscription is cancelled in onPause. Up-vote
 * results go through UpVoteManager, and a login made for an up-vote can open the voted thread.
 */
package com.cydanix.discussions.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cydanix.api.request.discussion.ThreadListRequest.SortType;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.listeners.BottomBarLayoutCallback;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.commons.ui.BaseToolbarActivity;
import com.cydanix.discussions.R;
import com.cydanix.discussions.adapter.ThreadListEmptyViewHolder;
import com.cydanix.discussions.adapter.ThreadPagerAdapter.ThreadListType;
import com.cydanix.discussions.helper.ThreadListTypeStorage;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.discussions.ui.postlist.PostListFragment;
import com.cydanix.discussions.ui.tab.ThreadTabFragment;
import com.cydanix.discussions.ui.threadlist.DiscussionsActivityComponent;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.login.WikiaLoginIntent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.cydanix.api.util.Preconditions.checkNotEmpty;

public class DiscussionsActivity extends BaseToolbarActivity
        implements BottomBarLayoutCallback, ThreadListEmptyViewHolder.OnNewThreadClickListener {

    @Inject InviteFriendsBridge inviteFriendsBridge;
    @Inject SchedulerProvider schedulerProvider;
    @Inject ThreadListTypeStorage threadListTypeStorage;

    /**
     * This is the pending modal timer. It stays null until the first schedule, and each new
     * scheduling intent overwrites it.
     */
    private Subscription modalSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreateComponent();

        // On restore the intent is not handled again, because the fragment manager restores the
        // fragments that were already added.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    private void onCreateComponent() {
        // The application context must implement SubcomponentBuilders, or this cast throws. The
        // builder is looked up by this activity's class and cast to the discussions component
        // builder.
        SubcomponentBuilders application = ((SubcomponentBuilders) getBaseContext().getApplicationContext());

        DiscussionsActivityComponent activityComponent = ((DiscussionsActivityComponent.Builder) application
                .getActivityComponentBuilder(DiscussionsActivity.class))
                .module(new DiscussionsActivityComponent.DiscussionsActivityModule(this))
                .build();

        activityComponent.injectMembers(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showNavigationButton();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // Replacing the stored intent with an empty one means a later getIntent() no longer
        // returns the extras just handled.
        setIntent(new Intent());
    }

    private void handleIntent(final Intent intent) {
        // This runs for every action, before the action is checked.
        handleInviteFriendsModal(intent);

        if ("com.cydanix.discussions.ui.VIEW_THREADS".equals(intent.getAction())) {
            // A null name with the inclusive flag pops the whole back stack, so the thread list
            // replaces any stacked screens.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            setTitle(R.string.thread_list_title);
            addThreadsFragment(intent);
        } else if ("com.cydanix.discussions.ui.VIEW_INDIVIDUAL_THREAD".equals(intent.getAction())) {
            addIndividualThreadFragment(intent);
        } else if ("com.cydanix.discussions.ui.VIEW_DEEPLINK_INDIVIDUAL_THREAD".equals(intent.getAction())) {
            addIndividualThreadFragment(intent);
            // The deep-link action differs from the plain thread action only by also showing the
            // back button.
            showBackButton();
        } else {
            // Any other action, including a null action, ends here with an exception.
            throw new IllegalStateException("Wrong intent");
        }
    }

    private void handleInviteFriendsModal(final Intent intent) {
        if (shouldShowInviteFriendsModal(intent)) {
            // The intent is captured by the callback. After five seconds the callback runs on the
            // main scheduler.
            modalSubscription = Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(schedulerProvider.main())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long interval) {
                            // Is checked again to see if it was changed after 5 seconds. If so it shouldn't be shown
                            if (shouldShowInviteFriendsModal(intent)) {
                                inviteFriendsBridge.startInviteFriendsModal(DiscussionsActivity.this);
                            }
                        }
                    });
        }
    }

    /**
     * This is true only when the intent carries the modal action and the modal has not been opened
     * yet.
     */
    private boolean shouldShowInviteFriendsModal(Intent intent) {
        return inviteFriendsBridge.isIntentWithModalAction(intent)
                && !inviteFriendsBridge.wasModalOpened();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause stops the modal from opening over a paused activity. onResume does
        // not reschedule it, so a cancelled timer is gone for good.
        if (modalSubscription != null && !modalSubscription.isUnsubscribed()) {
            modalSubscription.unsubscribe();
        }
    }

    private void addThreadsFragment(Intent intent) {
        // Missing extras come back as null and are passed to the fragment without checks.
        String discussionDomain = intent.getStringExtra("discussionDomain");
        String siteId = intent.getStringExtra("siteId");
        SortType sortType = (SortType) intent.getSerializableExtra("sortType");
        ThreadListType threadListType = (ThreadListType) intent.getSerializableExtra("threadListType");
        // The requested list type is kept in the injected storage, not in the fragment arguments.
        threadListTypeStorage.setRequestedThreadListType(threadListType);
        ArrayList<String> selectedCategories = intent.getStringArrayListExtra("selectedCategories");
        ThreadTabFragment tabFragment = ThreadTabFragment.newInstance(discussionDomain, siteId,
                sortType, selectedCategories);
        addFragment(tabFragment, "ThreadTabFragment");
    }

    private void addIndividualThreadFragment(Intent intent) {
        // The intent must have extras, or checkNotNull throws. It needs a threadId key, and
        // siteId, threadId and discussionDomain must be non-empty. The thread title may be null.
        Bundle bundle = checkNotNull(intent.getExtras());

        if (!bundle.containsKey("threadId")) {
            throw new IllegalStateException("Individual thread intent should contain at least thread id");
        }

        String siteId = checkNotEmpty(bundle.getString("siteId"));
        String threadId = checkNotEmpty(bundle.getString("threadId"));
        String threadTitle = bundle.getString("thread_title");
        String discussionDomain = checkNotEmpty(bundle.getString("discussionDomain"));
        boolean justAddedReply = bundle.getBoolean("just_added_reply", false);
        boolean startEdit = bundle.getBoolean("edit");
        boolean startReply = bundle.getBoolean("reply");
        boolean startUpvote = bundle.getBoolean("upvote");
        boolean fromPush = bundle.getBoolean("fromPush", false);

        Fragment fragment;
        // If postId is present, the exact-post instance is used: it takes the upvote and push
        // flags but not justAddedReply. Otherwise the plain instance takes justAddedReply and
        // drops upvote and fromPush.
        if (bundle.containsKey("postId")) {
            String postId = checkNotEmpty(bundle.getString("postId"));
            fragment = PostListFragment.newExactPostInstance(discussionDomain,
                    siteId,
                    threadId,
                    postId,
                    threadTitle,
                    startEdit,
                    startReply,
                    startUpvote,
                    fromPush);
        } else {
            fragment = PostListFragment.newInstance(discussionDomain,
                    siteId,
                    threadId,
                    threadTitle,
                    justAddedReply,
                    startEdit,
                    startReply
            );
        }
        addFragment(fragment, "postList");
    }

    @Override
    public String getTrackingName() {
        return "DiscussionsActivity";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UpVoteManager sees every result before super passes it on to the fragments.
        UpVoteManager.get().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes marked as login-for-upvote also get the extra handling below.
        if (UpVoteManager.isLoginForUpdateRequest(requestCode)) {
            onLoginForUpvoteActivityResult(resultCode, data);
        }
    }

    private void onLoginForUpvoteActivityResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // This acts only after a successful login while the thread tabs are present. It reads
            // the site, domain and thread from the returned login bundle and opens that thread,
            // with null as the last argument.
            if (getSupportFragmentManager().findFragmentByTag("ThreadTabFragment") != null) {
                Bundle bundle = WikiaLoginIntent.getLoginBundle(data);
                String siteId = UpVoteManager.getSiteId(bundle);
                String domain = UpVoteManager.getDiscussionDomain(bundle);
                String threadId = UpVoteManager.getThreadId(bundle);
                startActivity(IntentUtils.getIndividualThreadIntent(this,
                        domain,
                        siteId,
                        threadId,
                        null));
            }
        }
    }

    @Override
    public void onNewThreadClick() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ThreadTabFragment");
        // instanceof also covers the case where no fragment with that tag exists.
        if (fragment instanceof ThreadTabFragment) {
            ((ThreadTabFragment) fragment).onNewThreadClick();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_discussions;
    }

    /**
     * The bottom-bar callbacks do nothing here, and the visible rect is an empty zero-size Rect.
     */
    @Override
    public void showBottomBarLayout() {

    }

    @Override
    public void hideBottomBarLayout() {

    }

    @Override
    public Rect getBottomBarGlobalVisibleRect() {
        return new Rect();
    }
}
