/*
 * Binds the first post of a thread on the post detail screen, building on the regular thread
 * holder. bindFirstPost binds the thread itself, then an italic "edited by" line, the load-more
 * control and a strip of recent commenter avatars. The load-more and retry buttons both call the
 * same LoadMoreInterface callback. Share is hidden from the moderation menu, and content is shown
 * with link detection and a resizable image.
 */
package com.cydanix.discussions.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.utils.RxUiUtil;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.discussions.R;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;

import java.util.List;

import rx.functions.Action1;

public class FirstPostViewHolder extends ThreadViewHolder {

	/**
	 * Counts above this show as "99+".
	 */
	private static final int EXCESS_COMMENTS_LIMIT = 99;

	/**
	 * Upper limit on the number of avatars drawn before the overflow counter.
	 */
	private static final int NUMBER_OF_AVATARS = 6;

	/**
	 * These indexes must match the order of the ViewAnimator's children in the layout.
	 */
	private static final int VIEW_LOAD_MORE_BUTTON = 0;
	private static final int VIEW_LOAD_MORE_PROGRESS = 1;
	private static final int VIEW_LOAD_MORE_RETRY = 2;

	private final TextView editedByInfoView;
	private final ViewAnimator loadMoreViewAnimator;
	private final Context context;
	private final PostListAdapter.LoadMoreInterface loadMoreInterface;
	private final LinearLayout userAvatarsLinearLayout;
	private final FrameLayout divider;
	private final ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener;

	public FirstPostViewHolder(View itemView, Context context, PostListAdapter.LoadMoreInterface loadMoreInterface,
	                           ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener, CategoryManager categoryManager) {
		// A null click listener is passed up because this holder is itself the opened thread, and
		// "individual post" is given as its tracking context.
		super(itemView, context, null, onThreadOptionClickedListener, "individual post", categoryManager);
		this.context = context;
		this.loadMoreInterface = loadMoreInterface;
		this.onThreadOptionClickedListener = onThreadOptionClickedListener;
		editedByInfoView = (TextView) itemView.findViewById(R.id.edited_by_info);
		loadMoreViewAnimator = (ViewAnimator) itemView.findViewById(R.id.view_animator_view_more_comments);
		userAvatarsLinearLayout = (LinearLayout) itemView.findViewById(R.id.users_avatars_list);
		divider = (FrameLayout) itemView.findViewById(R.id.first_post_divider);
		FrameLayout loadMoreTextButton = (FrameLayout) itemView.findViewById(R.id.button_view_more_comments);
		FrameLayout loadMoreRetry = (FrameLayout) itemView.findViewById(R.id.button_view_more_retry);
		Action1<Object> onLoadMoreAction = new Action1<Object>() {
			@Override
			public void call(Object o) {
				FirstPostViewHolder.this.loadMoreInterface.onLoadMoreClicked();
			}
		};
		// The button and the retry view share one action, so a retry loads exactly like the first
		// attempt.
		RxUiUtil.clicks(loadMoreTextButton).subscribe(onLoadMoreAction);
		RxUiUtil.clicks(loadMoreRetry).subscribe(onLoadMoreAction);
	}

	public void bindFirstPost(
			Thread thread, ModerationStateProvider moderationStateProvider,
			PostListAdapter.LoadMoreButtonState buttonState, List<Post> usersAvatars, int position, boolean isCurrentUserLoggedIn) {
		bindThread(thread, moderationStateProvider, position, isCurrentUserLoggedIn, true, true);
		bindEditedByInfo(thread);
		setLoadMoreButton(buttonState, thread.getPostCount());

		setUsersAvatarsList(usersAvatars, thread.getPostCount());
	}

	@Override
	protected void setUpModerationMenu(Menu moderationMenu, Post post, ModerationStateManager.ModerationState moderationState, boolean canModerate, boolean isOriginalPost) {
		super.setUpModerationMenu(moderationMenu, post, moderationState, canModerate, isOriginalPost);
		moderationMenu.findItem(R.id.post_menu_share).setVisible(false);
	}

	@Override
	protected void setContent(String content) {
		super.setContentWithLinkify(content);
	}

	@Override
	protected void displayContentImage(ContentImage image) {
		super.loadResizeableContentImage(image);
	}

	private void bindEditedByInfo(Thread thread) {
		PostCreator lastEditor = thread.getLastEditor();
		// The line is shown only when the last editor has a badge. Otherwise it is hidden, so it
		// does not carry over from a reused holder.
		if(lastEditor != null && lastEditor.getBadge() != null) {
			editedByInfoView.setVisibility(View.VISIBLE);
			final String userName = lastEditor.getName();

			// The editor's name is shown only to users who can moderate, and only if the name is
			// not empty. Everyone else sees the generic administrators text.
			boolean showUserName = thread.getPermissions().canModerate() && !TextUtils.isEmpty(userName);
			String lastEditorText;

			if (showUserName) {
				lastEditorText =
						editedByInfoView.getContext().getString(R.string.edited_by_user, userName);
			} else {
				lastEditorText =
						editedByInfoView.getContext().getString(R.string.edited_by_administrators);
			}
			editedByInfoView.setText(toItalicSpannable(lastEditorText));
		} else {
			editedByInfoView.setVisibility(View.GONE);
		}

	}

	public CharSequence toItalicSpannable(CharSequence sequence) {
		StyleSpan italic = new StyleSpan(Typeface.ITALIC);
		SpannableString spannableString = new SpannableString(sequence);
		// The italic span covers the whole text. Flags of 0 use the platform's default span
		// behaviour.
		spannableString.setSpan(italic, 0, sequence.length(), 0);
		return spannableString;
	}

	private void setLoadMoreButton(PostListAdapter.LoadMoreButtonState buttonState, int countPosts) {
		if (loadMoreInterface.hasOlderData()) {
			switch (buttonState) {
				case LOAD_MORE:
					showView(VIEW_LOAD_MORE_BUTTON);
					break;
				case LOADING:
					showView(VIEW_LOAD_MORE_PROGRESS);
					break;
				case RETRY:
					showView(VIEW_LOAD_MORE_RETRY);
					break;
				default:
					// Any state other than the three above throws, so a new LoadMoreButtonState
					// value needs a case here.
					throw new IllegalStateException("Unknown button state");
			}

			loadMoreViewAnimator.setVisibility(View.VISIBLE);
			// While the load-more control shows, the divider is hidden. Without older data, the
			// divider shows only if the thread has replies.
			divider.setVisibility(View.GONE);
		} else {
			loadMoreViewAnimator.setVisibility(View.GONE);
			if (countPosts > 0) {
				divider.setVisibility(View.VISIBLE);
			} else {
				divider.setVisibility(View.GONE);
			}
		}
	}

	protected void showView(int childIndex) {
		loadMoreViewAnimator.setDisplayedChild(childIndex);
	}

	private void setUsersAvatarsList(List<Post> creators, int countPosts) {
		if (countPosts > 0) {
			userAvatarsLinearLayout.setVisibility(View.VISIBLE);
			// Old children are cleared first because the holder is reused and would otherwise pile
			// up avatars.
			userAvatarsLinearLayout.removeAllViews();

			LayoutInflater inflater = LayoutInflater.from(context);

			for (int currentPosition = 0;
			     currentPosition < NUMBER_OF_AVATARS && currentPosition < creators.size() - 1;
			     currentPosition++) {
				final PostCreator creator =
						creators.get(creators.size() - 1 - currentPosition).getCreator();
				AvatarView avatar =
						(AvatarView) inflater
								.inflate(R.layout.item_avatar_post,
								         userAvatarsLinearLayout, false);
				avatar.setUpAndLoadAvatar(creator.getAvatarUrl(),
				                          AvatarView.AvatarSize.SMALL_30, false, true);
				avatar.loadBadge(creator.getBadge());
				avatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						DiscussionsTrackerUtil.discussionProfileTapped();
						onThreadOptionClickedListener.onUserProfileClicked(creator.getId(), creator.getName(),
																  creator.getAvatarUrl(), creator.getBadge());
					}
				});
				userAvatarsLinearLayout.addView(avatar);
			}
			if (countPosts > NUMBER_OF_AVATARS) {
				TextView counter =
						(TextView) inflater
								.inflate(R.layout.item_post_count,
								         userAvatarsLinearLayout, false);
				// The overflow count uses the thread's post count, not the list size. With 8 posts
				// the counter reads "2"; with 110 it is 104, which shows as "99+".
				long othersCounts = countPosts - NUMBER_OF_AVATARS;
				if(othersCounts > EXCESS_COMMENTS_LIMIT) {
					counter.setText("99+");
				} else {
					counter.setText(String.valueOf(othersCounts));
				}

				counter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DiscussionsTrackerUtil.avatarOverflow();
					}
				});

				userAvatarsLinearLayout.addView(counter);
			}
		} else {
			userAvatarsLinearLayout.setVisibility(View.GONE);
		}
	}
}
