/*
 * Binds one discussion post, either an original post or a reply, into a reusable RecyclerView row.
 * The row shows the author, the linkified body, a relative creation date, an upvote control and
 * moderation markers, and may also show a content image or an open-graph preview. bindPost reads
 * the post's moderation state once and passes its fields to each bind helper, so the menu,
 * markers, upvote mask, lock indicator and progress label all show the same state. Taps are not
 * acted on here: they are forwarded to OnPostOptionClickedListener, and row taps go to the
 * optional OnPostClickedListener. Because a holder is reused for other posts, each helper sets
 * both the shown and the hidden state of its views. recycle releases the avatar and the pending
 * image load.
 */
package com.cydanix.discussions.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.PostPermissions;
import com.cydanix.api.model.image.OptimizedImage;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.commons.recycler.universal.Recyclable;
import com.cydanix.commons.utils.ImageOptimizer;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.commons.utils.ViewUtils;
import com.cydanix.commons.utils.WikiaLinkifyHelper;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.commons.view.FixedAspectRatioImageView;
import com.cydanix.commons.view.MaskImageView;
import com.cydanix.discussions.R;
import com.cydanix.discussions.helper.ModerationStateManager.ChangingState;
import com.cydanix.discussions.helper.ModerationStateManager.ModerationState;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.helper.UpVoteManager.DisplayUpVoteState;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.utils.DiscussionLabelProvider;
import com.cydanix.discussions.utils.DiscussionsUtils;
import com.cydanix.discussions.view.OpenGraphPostView;
import com.cydanix.discussions.view.PostModeratedMarkerView;

import java.util.Date;

import javax.annotation.Nullable;

import static android.text.TextUtils.TruncateAt.END;
import static com.cydanix.api.request.discussion.ModerationType.APPROVE;
import static com.cydanix.api.request.discussion.ModerationType.DELETE;
import static com.cydanix.api.request.discussion.ModerationType.DELETE_ALL;
import static com.cydanix.api.request.discussion.ModerationType.LOCK;
import static com.cydanix.api.request.discussion.ModerationType.REPORT;
import static com.cydanix.api.request.discussion.ModerationType.UNDELETE;
import static com.cydanix.api.request.discussion.ModerationType.UNLOCK;
import static com.cydanix.discussions.helper.ModerationStateManager.ChangingState.NONE;

public class PostViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    /**
     * Content images whose reported width or height is below this value are not shown at all.
     */
    private static final int MIN_IMAGE_SIZE = 50;
    private final AvatarView avatarImage;
    private final TextView userName;
    private final TextView creationDate;
    private final TextView moderationLoader;
    protected final TextView content;
    private final MaskImageView upVoteButton;
    private final TextView upVoteCountView;
    private final ViewGroup upVoteLayout;
    private final ImageView moreButton;
    private final PostModeratedMarkerView moderatedMarker;
    protected final Context context;
    /**
     * Not every row layout contains a lock_indicator view, so this can be null; bindLockIndicator
     * checks for that before touching it.
     */
    @Nullable
    private final View lockIndicator;
    /**
     * One popup is built per holder and reused for every post bound here. setUpModerationMenu
     * resets its item titles and visibility on each bind, and setOnMoreClickedListener replaces
     * its item listener.
     */
    private final PopupMenu moreMenu;
    private final OnPostClickedListener onPostClickedListener;
    private final OnPostOptionClickedListener onPostOptionClickedListener;
    protected final OpenGraphPostView openGraphPostView;
    protected final String trackingContext;
    protected final FixedAspectRatioImageView contentImage;
    private final ImageOptimizer imageOptimizer;
    /**
     * Used as the line-spacing multiplier, so the normal line height is kept and only the extra
     * dimension from getContentExtraSpacing adds space.
     */
    private static final int CONTENT_SPACING_MULTIPLIER = 1;

    public PostViewHolder(View view,
                          AvatarView.AvatarSize avatarSize,
                          Context context,
                          @Nullable OnPostClickedListener onPostClickedListener,
                          OnPostOptionClickedListener onPostOptionClickedListener,
                          String trackingContext) {
        super(view);
        this.context = context;
        this.onPostClickedListener = onPostClickedListener;
        this.onPostOptionClickedListener = onPostOptionClickedListener;
        this.trackingContext = trackingContext;

        // The same optimizer is used for the content image and handed to the open-graph preview.
        imageOptimizer = new ImageOptimizer(context);
        avatarImage = (AvatarView) view.findViewById(R.id.avatar);
        avatarImage.setUpAvatarSize(avatarSize, false);
        userName = (TextView) view.findViewById(R.id.user_name);
        creationDate = (TextView) view.findViewById(R.id.creation_date);
        moderationLoader = (TextView) view.findViewById(R.id.moderation_loader);
        content = (TextView) view.findViewById(R.id.content);
        upVoteButton = (MaskImageView) view.findViewById(R.id.upvote_button);
        upVoteCountView = (TextView) view.findViewById(R.id.upvote_count);
        upVoteLayout = (ViewGroup) view.findViewById(R.id.upvote_layout);
        moreButton = (ImageView) view.findViewById(R.id.more_button);
        moderatedMarker = (PostModeratedMarkerView) view.findViewById(R.id.moderated_marker);
        lockIndicator = view.findViewById(R.id.lock_indicator);
        // The menu is anchored to the more button and inflated once, here, rather than on every
        // bind.
        moreMenu = new PopupMenu(context, moreButton);
        moreMenu.inflate(R.menu.post_moderation_menu);
        openGraphPostView = (OpenGraphPostView) view.findViewById(R.id.open_graph_box);
        contentImage = (FixedAspectRatioImageView) view.findViewById(R.id.content_image);
    }

    @Override
    public void recycle() {
        avatarImage.recycle();
        Glide.clear(contentImage);
    }

    /**
     * Binds every view for one post. The moderation state is looked up once and shared by the more
     * button, status icons, reported header, upvote mask, lock indicator and loader label.
     * position is captured by the click listeners and passed back in callbacks. isOriginalPost
     * selects labels, the lock and share options, and the id sent with image taps.
     */
    public void bindPost(final Post post,
                         final ModerationStateProvider moderationStateProvider,
                         final int position,
                         final boolean canModerate,
                         final boolean canLock,
                         final boolean isOpenGraphEnabled,
                         final boolean isOriginalPost) {
        PostCreator creator = post.getCreator();
        avatarImage.loadAvatar(creator.getAvatarUrl(), true);
        avatarImage.loadBadge(creator.getBadge());

        // A creator without a name is shown with the anonymous label. The same null name also
        // stops setOnUserProfileClickedListener from attaching a profile click.
        if (creator.getName() == null) {
            userName.setText(DiscussionsUtils.ANONYMOUS_USER);
        } else {
            userName.setText(creator.getName());
        }

        setContent(post.getContent().getBody());

        // The creation date is multiplied by 1000 to turn seconds into the milliseconds Date
        // expects, for example 1500000000 becomes 1500000000000. The 1000L keeps the product in
        // long arithmetic.
        Date creationDateValue = new Date(post.getCreationDate() * 1000L);
        CharSequence relativeDateString = StringUtils.getRelativeTimeSpanString(context,
                creationDateValue);
        // A leading space and a bullet separate the date from the user name shown before it.
        creationDate.setText(String.format(" \u2022 %s", relativeDateString));

        ModerationState moderationState = moderationStateProvider.getModerationState(post);
        bindMoreButton(post, canModerate, moderationState, position, isOriginalPost);
        bindStatusIcons(moderationState);
        bindReportedHeader(moderationState.isReported());
        // The deleted flag greys out the upvote button whether or not the user has upvoted.
        bindUpVoteButton(post, moderationState.isDeleted(), position);
        bindLockIndicator(canLock, isOriginalPost, moderationState.isLocked());
        bindModerationIndicatorState(moderationState.getChangingState(), moderationState.isDeleted());

        // For an original post the image callback receives the thread id, and for a reply it
        // receives the post id, both through the same threadId parameter.
        bindContentImage(post.getContent().getImage(), isOriginalPost ? post.getThreadId() : post.getPostId(), isOriginalPost);
        // The open-graph preview is only filled when the feature is on and the post has no content
        // image, so the two are never shown together. Otherwise it is rebound with no data and
        // false.
        if (isOpenGraphEnabled && post.getContent().getImage() == null) {
            String openGraphPostType = isOriginalPost ? "post" : "reply";
            // A "reply" tracking context is reported to the preview as "individual post"; any
            // other context is passed on unchanged.
            String trackingContextType = "reply".equals(trackingContext) ? "individual post" : trackingContext;
            openGraphPostView.bindOpenGraphData(post.getContent().getOpenGraph(), true, trackingContextType, openGraphPostType, imageOptimizer);
        } else {
            openGraphPostView.bindOpenGraphData(null, false, null, null, imageOptimizer);
        }

        setOnUserProfileClickedListener(avatarImage, creator.getId(), creator.getName(), creator.getAvatarUrl(), creator.getBadge());
        setOnUserProfileClickedListener(userName, creator.getId(), creator.getName(), creator.getAvatarUrl(), creator.getBadge());

        // The post-click listener is fixed for the holder's lifetime, so a given holder either
        // always or never installs the row click and ripple touch handling.
        if (onPostClickedListener != null) {
            setOnPostItemClickedListener(itemView, post);
            initializeRipple(itemView);
        }
    }


    /**
     * Caps the body at the integer resource's number of lines and ends cut text with an ellipsis.
     * bindPost does not call this, so callers opt in, and the limit stays on the TextView for
     * later binds.
     */
    public void setPostMaxLines() {
        final int maxLines = context.getResources().getInteger(R.integer.thread_list_item_max_content_lines);
        content.setMaxLines(maxLines);
        content.setEllipsize(END);
    }

    /**
     * Hides the image when it is missing, has a null or empty URL, or either side is below
     * MIN_IMAGE_SIZE; for example, a 40 by 300 image is hidden. Otherwise the image is shown and a
     * tap forwards the image, the id and the post kind.
     */
    private void bindContentImage(final ContentImage image, final String threadId, final boolean isOriginalPost) {
        if (image == null || Strings.isNullOrEmpty(image.getImageUrl())
                || image.getWidth() < MIN_IMAGE_SIZE
                || image.getHeight() < MIN_IMAGE_SIZE) {
            contentImage.setVisibility(View.GONE);
            return;
        }

        contentImage.setVisibility(View.VISIBLE);
        displayContentImage(image);
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPostOptionClickedListener.onImageClicked(image, threadId, isOriginalPost);
            }
        });
    }

    protected void displayContentImage(ContentImage image) {
        loadResizeableContentImage(image);
    }

    protected void loadResizeableContentImage(ContentImage image) {
        // The float cast keeps the fraction, so an 800 by 400 image gives a ratio of 2.0 rather
        // than an integer result. When this is reached through bindContentImage, the height is at
        // least MIN_IMAGE_SIZE, so it is never zero.
        contentImage.setAspectRatio((float) image.getWidth() / image.getHeight());

        loadContentImage(image);
    }

    protected void loadContentImage(ContentImage image) {
        // Asks the optimizer for a variant of the URL sized to twice the screen width and loads
        // that URI instead of the raw one.
        final OptimizedImage optimizedImage = imageOptimizer.optimizeToDoubleScreenWidth(image.getImageUrl(), image.getWidth(), image.getHeight());
        // DiskCacheStrategy.SOURCE caches the downloaded source data. With a null placeholder, the
        // view stays empty until the image arrives.
        Glide.with(context)
                .load(optimizedImage.getUriString())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(null)
                .into(contentImage);
    }

    /**
     * The indicator is visible only when all three hold: the user can lock, the post is the
     * original post, and it is locked. In every other case it is hidden.
     */
    protected void bindLockIndicator(final boolean canLock, final boolean isOriginalPost, final boolean isLocked) {
        if (lockIndicator != null) {
            if (canLock && isOriginalPost && isLocked) {
                lockIndicator.setVisibility(View.VISIBLE);
            } else {
                lockIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a progress label while a moderation change is pending. DELETING covers both
     * directions: if the post is already deleted, the pending change is an undelete, so the
     * undeleting text is used. NONE, and any state not listed, hides the label.
     */
    private void bindModerationIndicatorState(ChangingState changingState,
                                              boolean isDeleted) {
        switch (changingState) {
            case DELETING:
                moderationLoader.setVisibility(View.VISIBLE);
                moderationLoader.setText(isDeleted
                        ? R.string.undeleting_indicator
                        : R.string.deleting_indicator);
                break;
            case REPORTING:
                moderationLoader.setVisibility(View.VISIBLE);
                moderationLoader.setText(R.string.reporting_indicator);
                break;
            case APPROVING:
                moderationLoader.setVisibility(View.VISIBLE);
                moderationLoader.setText(R.string.approving_indicator);
                break;
            case LOCKING:
                moderationLoader.setVisibility(View.VISIBLE);
                moderationLoader.setText(R.string.locking_indicator);
                break;
            case UNLOCKING:
                moderationLoader.setVisibility(View.VISIBLE);
                moderationLoader.setText(R.string.unlocking_indicator);
                break;
            case NONE:
            default:
                moderationLoader.setVisibility(View.GONE);
        }
    }

    protected void bindReportedHeader(final boolean reported) {
        moderatedMarker.setReported(reported);
    }

    /**
     * A deleted post disables the upvote group and the body and marks the marker as deleted. A
     * post that is not deleted turns them all back on, which matters when a row is reused.
     */
    protected void bindStatusIcons(final ModerationState moderationState) {
        final boolean isDeleted = moderationState.isDeleted();

        ViewUtils.setEnabledViewGroup(upVoteLayout, !isDeleted);
        content.setEnabled(!isDeleted);
        moderatedMarker.setDeleted(isDeleted);
    }

    /**
     * The upvote state and count come from the shared UpVoteManager for this post. A new click
     * listener is set on every bind so it holds the current post and position.
     */
    private void bindUpVoteButton(final Post item, final boolean isDeleted, final int position) {
        UpVoteManager upVoteManager = UpVoteManager.get();
        final DisplayUpVoteState upVoteState = upVoteManager.getUpVotesState(item);
        setUpVoteButtonMask(isDeleted, upVoteState.isUpVoted());
        upVoteCountView.setText(String.valueOf(upVoteState.getUpVotesCount()));

        upVoteLayout.setOnClickListener(new OnUpvoteClickListener(item, position));
    }

    /**
     * Toggles the upvote. The view is only updated after the option listener accepts the action.
     */
    private class OnUpvoteClickListener implements View.OnClickListener {

        private final Post item;
        private final int position;

        protected OnUpvoteClickListener(Post item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The direction is worked out at click time from the manager's current state, not from
            // bind time. Repeated taps therefore alternate: if the post is upvoted, the tap is an
            // un-vote.
            boolean isPositiveAction = !UpVoteManager.get().getUpVotesState(item).isUpVoted();

            // If the listener returns false, the button and count are left unchanged. On true, the
            // count is read back from the manager after the callback, so it shows whatever the
            // callback recorded.
            if (onPostOptionClickedListener.onUpVoteClicked(item, isPositiveAction, position)) {
                // The deleted flag is passed as false here because the upvote group is disabled
                // for deleted posts in bindStatusIcons.
                setUpVoteButtonMask(false, isPositiveAction);
                int newUpVotesCount = UpVoteManager.get().getUpVotesState(item)
                        .getUpVotesCount();
                upVoteCountView.setText(String.valueOf(newUpVotesCount));

                if (isPositiveAction) {
                    Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.upvote_scale);
                    upVoteButton.startAnimation(animation);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.undo_upvote_scale);
                    upVoteButton.startAnimation(animation);
                }
            }
        }
    }

    /**
     * A deleted post takes the disabled color even if it is upvoted. Otherwise the checked color
     * marks an upvoted post.
     */
    private void setUpVoteButtonMask(boolean isDeleted, boolean isUpVoted) {
        int maskColor;

        if (isDeleted) {
            maskColor = ContextCompat.getColor(context, R.color.discussion_item_disabled);
        } else {
            maskColor = ContextCompat.getColor(context, isUpVoted
                    ? R.color.discussion_item_action_checked
                    : R.color.discussion_item_action);
        }
        upVoteButton.setMaskColor(maskColor);
    }

    /**
     * The more button is considered only for moderators or the original post. It is then shown
     * only if setUpModerationMenu leaves at least one menu item visible. For example, a
     * non-moderator viewing an original post can only get share, so the button appears only while
     * the post is not deleted. The button is disabled while a moderation change is pending.
     */
    private void bindMoreButton(final Post post,
                                final boolean canModerate,
                                final ModerationState moderationState,
                                final int position,
                                final boolean isOriginalPost) {
        if (canModerate || isOriginalPost) {
            moreButton.setEnabled(moderationState.getChangingState() == NONE);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is told about the tap before the popup opens.
                    onPostOptionClickedListener.onMoreClicked(post.getPostId(), position);
                    moreMenu.show();
                }
            });
            setUpModerationMenu(moreMenu.getMenu(), post, moderationState, canModerate, isOriginalPost);
            moreButton.setVisibility(moreMenu.getMenu().hasVisibleItems() ? View.VISIBLE : View.GONE);
            // The item listener is replaced on each bind with this post, its position and its
            // current deleted flag.
            setOnMoreClickedListener(moreMenu, post, position, moderationState.isDeleted());
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Titles follow the post kind, post or reply. Every item except share also needs canModerate
     * to be visible. The remaining checks compare the post's permissions with the moderation
     * state, so, for example, delete and undelete are never both visible.
     */
    protected void setUpModerationMenu(Menu menu,
                                       Post post,
                                       ModerationState moderationState,
                                       final boolean canModerate,
                                       final boolean isOriginalPost) {

        // Share does not depend on canModerate; it appears for any original post that is not
        // deleted.
        menu.findItem(R.id.post_menu_share).setVisible(isOriginalPost && !moderationState.isDeleted());
        menu.findItem(R.id.post_menu_share).setTitle(DiscussionLabelProvider.getShareLabel(context));
        int editLabel = isOriginalPost ? R.string.edit_post : R.string.edit_reply;
        menu.findItem(R.id.post_menu_edit).setTitle(editLabel);
        int reportLabel = isOriginalPost ? R.string.report_post : R.string.report_reply;
        menu.findItem(R.id.post_menu_report).setTitle(reportLabel);
        int approveLabel = isOriginalPost ? R.string.approve_post : R.string.approve_reply;
        menu.findItem(R.id.post_menu_approve).setTitle(approveLabel);
        int deleteLabel = isOriginalPost ? R.string.delete_post : R.string.delete_reply;
        menu.findItem(R.id.post_menu_delete).setTitle(deleteLabel);
        int undeleteLabel = isOriginalPost ? R.string.undelete_post : R.string.undelete_reply;
        menu.findItem(R.id.post_menu_undelete).setTitle(undeleteLabel);

        PostPermissions permissions = post.getPermissions();
        // The report option counts as used if either the local moderation state or the server's
        // user actions say this user has already reported the post.
        final boolean hasReported =
                moderationState.hasReported() || post.getUserActions().hasReported();

        menu.findItem(R.id.post_menu_edit).setVisible(canModerate && permissions.canEdit());
        menu.findItem(R.id.post_menu_report).setVisible(canModerate && !hasReported);
        menu.findItem(R.id.post_menu_approve).setVisible(canModerate && permissions.canModerate() && moderationState.isReported());
        menu.findItem(R.id.post_menu_delete).setVisible(canModerate && permissions.canDelete() && !moderationState.isDeleted());
        menu.findItem(R.id.post_menu_undelete).setVisible(canModerate && permissions.canUndelete() && moderationState.isDeleted());
        // An author may delete their own post, but deleting all of a user's posts is a moderator's.
        menu.findItem(R.id.post_menu_delete_all).setVisible(canModerate && permissions.canModerate() && permissions.canDelete());

        // Lock and unlock apply only to original posts, and the locked flag means at most one of
        // them is visible.
        menu.findItem(R.id.post_menu_lock).setVisible(canModerate && isOriginalPost && !moderationState.isLocked() && permissions.canLock());
        menu.findItem(R.id.post_menu_unlock).setVisible(canModerate && isOriginalPost && moderationState.isLocked() && permissions.canUnlock());
    }

    /**
     * Static, so it holds no reference to the holder. It keeps the values captured at bind time
     * and maps each menu id to a listener callback with a ModerationType. Delete, undelete and
     * delete-all all go to onDeleteClicked and differ only by type, as do lock and unlock. Ids it
     * does not know return false, leaving the click unconsumed.
     */
    private static final class OnMoreMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        private final Context context;
        private final OnPostOptionClickedListener onPostOptionClickedListener;
        private final Post post;
        private final int position;
        private final boolean isDeleted;
        private final String trackingContext;

        private OnMoreMenuItemClickListener(Context context,
                                            OnPostOptionClickedListener onPostOptionClickedListener,
                                            Post post,
                                            int position,
                                            boolean isDeleted,
                                            String trackingContext) {
            this.context = context;
            this.onPostOptionClickedListener = onPostOptionClickedListener;
            this.post = post;
            this.position = position;
            this.isDeleted = isDeleted;
            this.trackingContext = trackingContext;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            final int itemId = item.getItemId();
            if (itemId == R.id.post_menu_share) {
                // The share tracking event is sent before the share callback.
                DiscussionsTrackerUtil.postShare(trackingContext);
                onPostOptionClickedListener.onPostShared(post.getThreadId());
                return true;
            } else if (itemId == R.id.post_menu_edit) {
                onPostOptionClickedListener.onEditClicked(post, position);
                return true;
            } else if (itemId == R.id.post_menu_report) {
                // isDeleted is the flag captured at bind time. For a deleted post, a report tap
                // shows a toast and the report callback is not called.
                if (isDeleted) {
                    Toast.makeText(context, R.string.post_already_deleted, Toast.LENGTH_LONG).show();
                    return true;
                }
                onPostOptionClickedListener.onReportClicked(post, REPORT, position);
                return true;
            } else if (itemId == R.id.post_menu_approve) {
                onPostOptionClickedListener.onApproveClicked(post, APPROVE, position);
                return true;
            } else if (itemId == R.id.post_menu_delete) {
                onPostOptionClickedListener.onDeleteClicked(post, DELETE, position);
                return true;
            } else if (itemId == R.id.post_menu_undelete) {
                onPostOptionClickedListener.onDeleteClicked(post, UNDELETE, position);
                return true;
            } else if (itemId == R.id.post_menu_delete_all) {
                onPostOptionClickedListener.onDeleteClicked(post, DELETE_ALL, position);
                return true;
            } else if (itemId == R.id.post_menu_lock) {
                onPostOptionClickedListener.onLockClicked(post, LOCK, position);
                return true;
            } else if (itemId == R.id.post_menu_unlock) {
                onPostOptionClickedListener.onLockClicked(post, UNLOCK, position);
                return true;
            }
            return false;
        }
    }

    private void setOnMoreClickedListener(PopupMenu moreMenu, Post post, int position, boolean isDeleted) {
        moreMenu.setOnMenuItemClickListener(new OnMoreMenuItemClickListener(context,
                onPostOptionClickedListener,
                post,
                position,
                isDeleted,
                trackingContext));
    }

    /**
     * Overridable hook for setting the body text; by default it linkifies.
     */
    protected void setContent(String content) {
        setContentWithLinkify(content);
    }

    /**
     * The text must be set first because the link helper works on the TextView's current text.
     * Line spacing is applied after that.
     */
    protected void setContentWithLinkify(String content) {
        this.content.setText(content);
        WikiaLinkifyHelper.addWikiaLinks(this.content, true);
        setContentSpacing();
    }

    private void setContentSpacing() {
        // The extra spacing comes from an overridable dimension resource and is converted to a
        // pixel value by getDimension.
        final float lineSpacingExtra = content.getResources().getDimension(getContentExtraSpacing());
        content.setLineSpacing(lineSpacingExtra, CONTENT_SPACING_MULTIPLIER);
    }

    @DimenRes
    protected int getContentExtraSpacing() {
        return R.dimen.post_content_extra_line_spacing;
    }

    /**
     * Used for both the avatar and the name. A click sends two tracking events and then passes the
     * creator's id, name, avatar URL and badge to the option listener.
     */
    private void setOnUserProfileClickedListener(View v, final String userId, final String username, final String avatarUrl, final PostCreator.Badge badge) {
        // Anonymous creators (null name) get no profile click listener. In a recycled row, a
        // listener set for an earlier post is removed.
        if (username != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiscussionsTrackerUtil.userTapped(trackingContext);
                    DiscussionsTrackerUtil.discussionProfileTapped();
                    onPostOptionClickedListener.onUserProfileClicked(userId, username, avatarUrl, badge);
                }
            });
        } else {
            v.setOnClickListener(null);
            v.setClickable(false);
        }
    }

    private void setOnPostItemClickedListener(View view, final Post item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPostClickedListener.onPostItemClicked(item);
            }
        });
    }

    /**
     * Does nothing before Lollipop. On Lollipop and later, each touch moves the FrameLayout
     * foreground's hotspot to the touch point so the ripple starts under the finger. Returning
     * false leaves the event to normal click handling.
     */
    private void initializeRipple(final View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        view.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (view instanceof FrameLayout) {
                    Drawable drawable = ((FrameLayout) view).getForeground();
                    if (drawable != null) {
                        drawable.setHotspot(event.getX(), event.getY());
                    }
                }
                return false;
            }
        });
    }

    public interface OnPostClickedListener {
        void onPostItemClicked(Post bindItem);
    }

    public interface OnPostOptionClickedListener {
        /**
         * The returned value decides whether the holder updates the upvote mask, the count and the
         * animation.
         */
        boolean onUpVoteClicked(Post post, boolean isPositiveAction, final int postPosition);

        void onEditClicked(Post post, int postPosition);

        void onReportClicked(Post post, ModerationType moderationType, int postPosition);

        void onApproveClicked(Post post, ModerationType moderationType, int postPosition);

        void onDeleteClicked(Post post, ModerationType moderationType, int postPosition);

        void onLockClicked(Post post, ModerationType moderationType, int position);

        void onMoreClicked(String postId, int position);

        void onUserProfileClicked(String userId, String username, String avatarUrl, @Nullable PostCreator.Badge badge);

        void onPostShared(String threadId);

        void onImageClicked(ContentImage image, String threadId, boolean isOriginalPost);
    }
}
