/*
 * Binds one thread to a list row. It fills the shared post fields through bindPost, then adds the
 * title, category label, comment count, reply control and follow control. The category text
 * follows a per-site visibility observable; its subscription is stored on the holder and cancelled
 * in recycle, which reaches only the one stored by the latest bind. Follow state is read from the
 * option listener and shown as a mask color on the follow icon, and throttled clicks flip that
 * color before the listener is told. Moderation state disables reply for deleted or locked threads
 * and disables follow and the title for deleted ones.
 */
package com.cydanix.discussions.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.utils.FontManager;
import com.cydanix.commons.utils.TabletUtils;
import com.cydanix.commons.utils.ViewUtils;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.commons.view.MaskImageView;
import com.cydanix.discussions.R;
import com.cydanix.discussions.helper.ModerationStateManager.ModerationState;
import com.cydanix.discussions.helper.ThreadsStateManager;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.utils.DiscussionLabelProvider;
import com.cydanix.login.WikiaAccountManager;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.functions.Action1;

public class ThreadViewHolder extends PostViewHolder {

    private final WikiaAccountManager wikiaAccountManager;
    private final OnThreadOptionClickedListener onThreadOptionClickedListener;
    private final OnThreadClickedListener onThreadClickedListener;
    private final TextView commentsCount;
    private final TextView titleTextView;
    private final TextView categoryTextView;

    private final ImageView upvoteIcon;
    private final MaskImageView followIcon;

    private final ViewGroup replyButton;
    private final ViewGroup threadFollowButton;

    private final CategoryManager categoryManager;

    /**
     * Holds only the latest bind's category subscription: bindCategoryName replaces it and recycle
     * unsubscribes it.
     */
    private Subscription categoriesVisibilitySubscription;


    public ThreadViewHolder(
            View itemView,
            Context context,
            @Nullable OnThreadClickedListener onThreadClickedListener,
            OnThreadOptionClickedListener onThreadOptionClickedListener,
            String trackingContext,
            CategoryManager categoryManager) {

        // Each holder picks its avatar size at construction: the 40 size in tablet mode and the 30
        // size otherwise.
        super(itemView,
                TabletUtils.isInTabletMode(context) ? AvatarView.AvatarSize.MEDIUM_40 : AvatarView.AvatarSize.SMALL_30,
                context,
                onThreadClickedListener,
                onThreadOptionClickedListener,
                trackingContext);

        this.onThreadClickedListener = onThreadClickedListener;
        this.onThreadOptionClickedListener = onThreadOptionClickedListener;
        this.categoryManager = categoryManager;
        // Queried inside the follow click handler, so login state is read at click time, not at
        // bind time.
        this.wikiaAccountManager = WikiaAccountManager.get(context);

        this.titleTextView = (TextView) itemView.findViewById(R.id.thread_title);
        this.titleTextView.setTypeface(FontManager.getMediumTypeface(context));

        this.replyButton = (ViewGroup) itemView.findViewById(R.id.thread_comments_button);
        this.commentsCount = (TextView) itemView.findViewById(R.id.thread_comments_count);

        this.threadFollowButton = (ViewGroup) itemView.findViewById(R.id.thread_follow_button);
        this.categoryTextView = (TextView) itemView.findViewById(R.id.thread_category_name);

        this.upvoteIcon = (ImageView) itemView.findViewById(R.id.upvote_button);
        this.followIcon = (MaskImageView) itemView.findViewById(R.id.follow_button);

        TextView upvoteLabel = (TextView) itemView.findViewById(R.id.upvote_label);
        upvoteLabel.setText(DiscussionLabelProvider.getUpvoteLabel(context));

        TextView replyLabel = (TextView) itemView.findViewById(R.id.reply_label);
        replyLabel.setText(DiscussionLabelProvider.getReplyLabel(context));

    }

    public void bindThread(
            final Thread thread,
            ModerationStateProvider moderationStateProvider,
            int positionInList,
            boolean canModerate,
            boolean canLock,
            boolean isOpenGraphEnabled) {

        // mutate gives this drawable its own state, so changes made to it in this row do not
        // spread to other drawables loaded from the same resource.
        Drawable upvoteDrawable = ContextCompat
                .getDrawable(context, IconProvider.getUpvoteDrawable())
                .mutate();

        upvoteIcon.setImageDrawable(upvoteDrawable);

        bindPost(thread, moderationStateProvider, positionInList, canModerate, canLock, isOpenGraphEnabled, true);

        // A thread whose getCategory() returns null throws NullPointerException here.
        bindCategoryName(thread.getSiteId(), thread.getCategory().getName());

        bindTitle(thread);

        // The displayed count comes from ThreadsStateManager, which is given the thread's post id
        // and post count, not read straight from the thread.
        int commentsCount = ThreadsStateManager
                .get()
                .getCommentsCount(thread.getPostId(), thread.getPostCount());

        this.commentsCount.setText(String.valueOf(commentsCount));

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscussionsTrackerUtil.repliesTapped(trackingContext);
                onThreadOptionClickedListener.onReplyButtonClicked(thread.getThreadId(), "button");
            }
        });

        // Tapping the category label is tracked on its own and then opens the thread as a row tap
        // would; with a null thread listener, only the tracking runs.
        categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscussionsTrackerUtil.cardCategoryTapped(trackingContext);
                if (onThreadClickedListener != null) {
                    onThreadClickedListener.onThreadItemClicked(thread);
                }
            }
        });

        // With a null thread listener the row gets no click listener, since the listener is fixed
        // for the holder's lifetime.
        setOnThreadItemClickedListener(itemView, thread);

        bindFollowButton(thread, moderationStateProvider);
    }

    /**
     * Colors the follow icon from the current state, wires the click handler, and disables the
     * whole button for deleted threads.
     */
    private void bindFollowButton(Thread thread, ModerationStateProvider moderationStateProvider) {

        ModerationState moderationState = moderationStateProvider.getModerationState(thread);

        setFollowButtonMask(moderationState.isDeleted(), onThreadOptionClickedListener.isThreadFollowed(thread));

        setOnFollowClickListener(threadFollowButton, thread, moderationState);

        ViewUtils.setEnabledViewGroup(threadFollowButton, !moderationState.isDeleted());
    }

    private void bindTitle(Thread thread) {
        // Null titles become empty, and whitespace-only titles count as empty, so a title of two
        // spaces hides the view.
        String title = Strings.nullToEmpty(thread.getContent().getTitle()).trim();
        if (!title.isEmpty()) {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
    }

    private void bindCategoryName(String siteId, final String categoryName) {
        // The callback runs on every emission and replaces the text each time; false clears the
        // label by setting null.
        categoriesVisibilitySubscription = categoryManager.categoriesVisibilityObservable(siteId).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean shouldDisplayCategories) {
                categoryTextView.setText(shouldDisplayCategories ?
                        context.getString(R.string.post_layout_category_in_prefix, categoryName) : null);
            }
        });
    }

    @Override
    protected void setContent(String content) {
        // The line limit comes from an integer resource, so it can differ by device configuration.
        int contentMaxLines = context.getResources().getInteger(R.integer.thread_list_item_max_content_lines);

        this.content.setMaxLines(contentMaxLines);
        this.content.setEllipsize(TextUtils.TruncateAt.END);
        this.content.setText(content);
    }

    @Override
    protected void displayContentImage(ContentImage thumbnail) {
        loadContentImage(thumbnail);
    }

    @Override
    protected int getContentExtraSpacing() {
        return R.dimen.thread_content_extra_line_spacing;
    }

    @Override
    protected void bindStatusIcons(ModerationState moderationState) {
        super.bindStatusIcons(moderationState);

        // Reply needs a thread that is neither deleted nor locked, while follow is disabled only
        // for deleted threads, in bindFollowButton.
        boolean isActive = !moderationState.isDeleted() && !moderationState.isLocked();

        ViewUtils.setEnabledViewGroup(replyButton, isActive);

        titleTextView.setEnabled(!moderationState.isDeleted());
    }

    @Override
    public void recycle() {
        super.recycle();

        // The field is null before the first bind, and subscriptions that are already unsubscribed
        // are skipped.
        if (categoriesVisibilitySubscription != null && !categoriesVisibilitySubscription.isUnsubscribed()) {
            categoriesVisibilitySubscription.unsubscribe();
        }
    }

    private void setOnThreadItemClickedListener(View view, final Thread thread) {
        if (onThreadClickedListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onThreadClickedListener.onThreadItemClicked(thread);
                }
            });
        }
    }

    private void setOnFollowClickListener(@NotNull View followView, final Thread thread, final ModerationState moderationState) {
        // throttleFirst passes the first click and drops any others within 200 ms; taps at 0, 150
        // and 250 ms yield events at 0 and 250.
        RxView.clicks(followView)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe((new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Logged-out users are sent to login, and the icon color is left
                        // unchanged.
                        if (!wikiaAccountManager.isLoggedIn()) {
                            onThreadOptionClickedListener.onThreadFollowRequestLogin(thread);
                        } else if (onThreadOptionClickedListener.isThreadFollowed(thread)) {

                            // The color flips before the listener is called, so the icon shows the
                            // new state at once; moderationState is the one captured at bind time.
                            setFollowButtonMask(moderationState.isDeleted(), false);
                            onThreadOptionClickedListener.onThreadUnfollowClicked(thread);
                        } else {

                            setFollowButtonMask(moderationState.isDeleted(), true);
                            onThreadOptionClickedListener.onThreadFollowClicked(thread);
                        }
                    }
                }));
    }

    private void setFollowButtonMask(boolean isDeleted, boolean isFollowed) {
        int maskColor;

        // Deleted overrides follow state, so a followed thread that is deleted still shows the
        // disabled color.
        if (isDeleted) {
            maskColor = ContextCompat.getColor(context, R.color.discussion_item_disabled);
        } else {
            maskColor = isFollowed ?
                    ContextCompat.getColor(context, R.color.active_element) :
                    ContextCompat.getColor(context, R.color.discussion_item_action);
        }

        followIcon.setMaskColor(maskColor);
    }

    public interface OnThreadClickedListener extends PostViewHolder.OnPostClickedListener {
        void onThreadItemClicked(Thread thread);
    }

    public interface OnThreadOptionClickedListener extends PostViewHolder.OnPostOptionClickedListener {
        /**
         * Read at bind time to pick the icon color, and on each follow click to decide between
         * follow and unfollow.
         */
        boolean isThreadFollowed(Thread thread);

        void onReplyButtonClicked(String threadId, String source);

        void onThreadFollowClicked(Thread thread);

        void onThreadFollowRequestLogin(Thread thread);

        void onThreadUnfollowClicked(Thread thread);
    }
}
