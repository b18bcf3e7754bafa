/*
 * Opens a discussion user's profile as a MyContentProfileFragment, built from intent extras
 * written by setProfileIntentData. onCreate injects dependencies and counts fresh opens of
 * profiles other than the user's own. On the second such open it schedules an invite-friends modal
 * after one second, which onPause cancels. handleIntent, run on first create and on each new
 * intent, adds or reuses a fragment tagged per user. A login started to allow an upvote sends the
 * user on to the thread or post.
 */
package com.cydanix.singlewikia.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.commons.ui.BaseToolbarActivity;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.library.ui.invitefriends.InviteFriendsActivity;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.WikiaLoginIntent;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.di.profile.ProfileActivityComponent;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class ProfileActivity extends BaseToolbarActivity {

    /**
     * Extra keys used both when writing intents in setProfileIntentData and when reading them in
     * handleIntent.
     */
    public static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    public static final String KEY_SITE_ID = "siteId";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_AVATAR_URL = "avatar";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_BADGE = "badge";
    /**
     * These fields are null until onCreateComponent has run.
     */
    @Inject InviteFriendsModalManager inviteFriendsModalManager;
    @Inject WikiaAccountManager wikiaAccountManager;
    @Inject SchedulerProvider schedulerProvider;

    /**
     * Pending one-second timer for the modal. It is null when no modal was scheduled.
     */
    @Nullable
    private Subscription modalSubscription;

    /**
     * Builds a new explicit intent. The argument checks in setProfileIntentData apply here too.
     */
    public static Intent getProfileIntent(@Nonnull Context context,
        @Nonnull String discussionDomain,
        @Nonnull String userId,
        @Nonnull String userName,
        @Nullable String avatarUrl,
        @Nonnull String siteId,
        @Nullable PostCreator.Badge badge) {
        Intent profileIntent = new Intent();
        setProfileIntentData(profileIntent, context, discussionDomain, userId, userName, avatarUrl, siteId, badge);
        return profileIntent;
    }

    /**
     * Each required string goes through checkNotEmpty before it is stored, and context goes
     * through checkNotNull. avatarUrl and badge may be null.
     */
    public static void setProfileIntentData(@Nonnull Intent profileIntent,
        @Nonnull Context context,
        @Nonnull String discussionDomain,
        @Nonnull String userId,
        @Nonnull String userName,
        @Nullable String avatarUrl,
        @Nonnull String siteId,
        @Nullable PostCreator.Badge badge) {
        profileIntent.setClass(Preconditions.checkNotNull(context), ProfileActivity.class);
        profileIntent.putExtra(KEY_USER_ID, com.cydanix.api.util.Preconditions.checkNotEmpty(userId));
        profileIntent.putExtra(KEY_USERNAME, com.cydanix.api.util.Preconditions.checkNotEmpty(userName));
        profileIntent.putExtra(KEY_AVATAR_URL, avatarUrl);
        profileIntent.putExtra(KEY_SITE_ID, com.cydanix.api.util.Preconditions.checkNotEmpty(siteId));
        profileIntent.putExtra(KEY_DISCUSSION_DOMAIN, com.cydanix.api.util.Preconditions.checkNotEmpty(discussionDomain));
        profileIntent.putExtra(KEY_BADGE, badge);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first, because the lines below read wikiaAccountManager and
        // inviteFriendsModalManager.
        onCreateComponent();

        // Counts only fresh launches, not recreations, and only when the target user ID differs
        // from the logged-in user's. TextUtils.equals treats two nulls as equal.
        if (savedInstanceState == null
            && getIntent() != null
            && !TextUtils
            .equals(getIntent().getStringExtra(KEY_USER_ID), wikiaAccountManager.getLoggedInUserId())) {
            inviteFriendsModalManager.incrementProfileOpenCounter();
        }

        super.onCreate(savedInstanceState);

        if (savedInstanceState == null && getIntent() != null) {
            // Checked before scheduling and again inside the timer callback, because the modal
            // state can change during the one-second delay.
            if (shouldShowInviteFriendsModal()) {
                // The timer result is delivered on the main scheduler because startModal launches
                // UI.
                modalSubscription = Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(schedulerProvider.main())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (shouldShowInviteFriendsModal()) {
                                inviteFriendsModalManager.startModal(ProfileActivity.this,
                                    InviteFriendsPresenter.SourceContext.VIEW_PROFILE,
                                    InviteFriendsActivity.InviteLabel.FAMILIAR_FACES);
                            }
                        }
                    });
            }

            // After a recreation this is skipped, since the fragment manager restores the existing
            // fragment.
            handleIntent(getIntent());
        }
    }

    private void onCreateComponent() {
        ((ProfileActivityComponent.Builder) SingleWikiaApplication.get(this)
            .getActivityComponentBuilder(ProfileActivity.class))
            .module(new ProfileActivityComponent.ProfileActivityModule(this))
            .build()
            .injectMembers(this);
    }

    @Override
    protected void initAdLoad() {
        // When the modal is due, the ad manager is destroyed instead of loading ads.
        if (shouldShowInviteFriendsModal()) {
            adManager.onDestroy();
        } else {
            super.initAdLoad();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A modal still pending when the activity pauses is dropped. It is not scheduled again on
        // resume.
        if (modalSubscription != null && !modalSubscription.isUnsubscribed()) {
            modalSubscription.unsubscribe();
        }
    }

    private boolean shouldShowInviteFriendsModal() {
        // The modal shows only on the exact second counted open, and only if it has never been
        // opened. Later opens, with counter 3 and up, never trigger it.
        return !inviteFriendsModalManager.wasModalOpened()
            && inviteFriendsModalManager.getProfileOpenCounter() == 2;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_base_transparent_toolbar;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // Replaces the stored intent with an empty one after handling. Later getIntent() calls
        // then no longer see the new intent's extras.
        setIntent(new Intent());
    }

    protected void handleIntent(Intent intent) {
        String userId;
        String userName;
        String avatarUrl = null;
        String siteId = null;
        String discussionDomain = null;
        PostCreator.Badge badge = null;

        // With no extras, userId is null and the fragment tag falls back to the bare TAG.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            userId = extras.getString(KEY_USER_ID, "");
            userName = extras.getString(KEY_USERNAME, "");
            avatarUrl = extras.getString(KEY_AVATAR_URL);
            siteId = extras.getString(KEY_SITE_ID);
            discussionDomain = extras.getString(KEY_DISCUSSION_DOMAIN);
            badge = (PostCreator.Badge) extras.getSerializable(KEY_BADGE);
        } else {
            userId = null;
            userName = null;
        }

        String profileFragmentTag = getFragmentTag(userId);

        // A fragment for the same user that is already added is kept. Otherwise the back stack is
        // cleared and a new fragment is added under that tag.
        Fragment profileFragment = getSupportFragmentManager().findFragmentByTag(profileFragmentTag);
        if (profileFragment == null || !profileFragment.isAdded()) {
            clearFragmentStack();
            addProfileFragment(userId, userName, avatarUrl, discussionDomain, siteId, profileFragmentTag, badge);
        }
    }

    protected String getFragmentTag(String userId) {
        // Example: userId "42" gives the tag MyContentProfileFragment.TAG + "_42". A null or empty
        // ID gives TAG alone.
        return !TextUtils.isEmpty(userId) ?
            MyContentProfileFragment.TAG + "_" + userId :
            MyContentProfileFragment.TAG;
    }

    private void clearFragmentStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar is restyled on every resume, with an empty title and a gradient background.
        initToolbar();
    }

    protected void initToolbar() {
        Toolbar toolbar = getToolbar();
        toolbar.setTitle("");
        toolbar.setBackgroundResource(R.drawable.profile_toolbar_gradient);
    }

    @Override
    public String getTrackingName() {
        return "ProfileActivity";
    }

    protected void addProfileFragment(String userId,
        String userName,
        String avatarUrl,
        String discussionDomain,
        String siteId,
        String profileFragmentTag,
        PostCreator.Badge badge) {
        Fragment fragment = MyContentProfileFragment
            .newInstance(discussionDomain, siteId, userId, userName, avatarUrl, badge);
        addFragment(fragment, profileFragmentTag);
    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.black);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UpVoteManager sees the result before the base class does. The login-for-upvote follow-up
        // then runs last.
        UpVoteManager.get().onActivityResult(this, requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

        if (UpVoteManager.isLoginForUpdateRequest(requestCode)) {
            onLoginForUpvoteActivityResult(resultCode, data);
        }
    }

    private void onLoginForUpvoteActivityResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Bundle loginBundle = WikiaLoginIntent.getLoginBundle(data);
            String siteId = UpVoteManager.getSiteId(loginBundle);
            String threadId = UpVoteManager.getThreadId(loginBundle);
            String discussionDomain = UpVoteManager.getDiscussionDomain(loginBundle);
            String postId = UpVoteManager.getPostId(loginBundle);
            // A non-null postId marks a comment and opens that exact post. Otherwise the thread
            // opens.
            boolean isComment = postId != null;
            Intent launchIntent;

            if (isComment) {
                launchIntent = IntentUtils.getExactPostIntent(this, discussionDomain, siteId, threadId, postId);
            } else {
                launchIntent = IntentUtils.getIndividualThreadIntent(this, discussionDomain, siteId, threadId, null);
            }

            startActivity(launchIntent);
        }
    }
}
