/*
 * Binds one feed item into a card layout and turns taps on it into FeedItemClickInfo events. The
 * constructor looks up the child views once and applies the provider settings. bind fills the
 * text, image and creator views and subscribes the card, share, discussion and avatar clicks to
 * the shared observer. recycle drops those subscriptions and clears the image load. Subclasses
 * supply getFeedItemType and may override shouldBindProfileData and loadImage; bind must be called
 * through super, and subclasses that change the label or title do so after it.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.utils.TabletUtils;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.commons.view.FixedAspectRatioImageView;
import com.cydanix.commons.view.MaskImageView;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.library.ui.homefeed.FeedItemType;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;
import com.cydanix.singlewikia.ui.homefeed.adapter.featuredcarousel.HomeFeedAdapterUtils;

import org.jetbrains.annotations.NotNull;

import rx.Observer;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public abstract class FeedItemViewHolder<ItemT extends FeedItem> extends BaseViewHolder<ItemT> {
	/**
	 * Receives each click event this holder produces, through the subscriptions kept in
	 * subscription.
	 */
	private final Observer<FeedItemClickInfo> itemClickObserver;
	protected final FrameLayout card;
	protected final FixedAspectRatioImageView image;
	protected final TextView title;
	protected final TextView description;
	protected final TextView creatorName;
	protected final TextView creationDate;
	protected final TextView contentType;
	protected final View bottomDivider;
	/**
	 * Collects the click subscriptions added by bind and bindProfile; they stay active until
	 * recycle clears them, so a reused holder is expected to be recycled before it is bound again.
	 */
	protected final CompositeSubscription subscription;
	@NotNull
	private final FeedItemVariablesProvider feedItemVariablesProvider;
	private final MaskImageView overflowButton;
	private final FrameLayout imageWithForeground;
	private final AvatarView creatorAvatar;
	private final ImageView shareButton;
	private final ImageView startDiscussionButton;

	public abstract FeedItemType getFeedItemType();

	/**
	 * Preconditions.checkNotNull throws NullPointerException for a null observer or variables
	 * provider. The provider and module settings are applied here once per holder, not on each
	 * bind.
	 */
	public FeedItemViewHolder(@NotNull View itemView, @NotNull Observer<FeedItemClickInfo> itemClick,
			@NotNull ModuleDataProvider moduleDataProvider,
			@NotNull FeedItemVariablesProvider feedItemVariablesProvider) {
		super(itemView);
		this.itemClickObserver = Preconditions.checkNotNull(itemClick);
		this.feedItemVariablesProvider = Preconditions.checkNotNull(feedItemVariablesProvider);

		card = (FrameLayout) itemView.findViewById(R.id.feed_item_card);
		overflowButton = (MaskImageView) itemView.findViewById(R.id.overflow_button);
		image = (FixedAspectRatioImageView) itemView.findViewById(R.id.content_image);
		imageWithForeground = (FrameLayout) itemView.findViewById(R.id.content_image_with_foreground);
		contentType = (TextView) itemView.findViewById(R.id.content_type_label);
		title = (TextView) itemView.findViewById(R.id.content_title);
		bottomDivider = itemView.findViewById(R.id.bottom_divider);
		description = (TextView) itemView.findViewById(R.id.content_description);
		creatorAvatar = (AvatarView) itemView.findViewById(R.id.content_creator_avatar);
		creatorName = (TextView) itemView.findViewById(R.id.content_creator);
		creationDate = (TextView) itemView.findViewById(R.id.content_creation_date);
		shareButton = (ImageView) itemView.findViewById(R.id.content_share);
		startDiscussionButton = (ImageView) itemView.findViewById(R.id.content_start_discussion);

		subscription = new CompositeSubscription();
		// Subclasses may change this limit after calling super, as the Twitter holder does with
		// Integer.MAX_VALUE.
		description.setMaxLines(feedItemVariablesProvider.linesOfAbstract());
		contentType.setVisibility(feedItemVariablesProvider.hasContentType() ? View.VISIBLE : View.GONE);
		// Tablet mode picks the 40 size; otherwise the 30 size is used, both without a badge.
		creatorAvatar.setUpAvatarSize(TabletUtils.isInTabletMode(itemView.getContext()) ?
				AvatarView.AvatarSize.MEDIUM_40_NO_BADGE : AvatarView.AvatarSize.SMALL_30_NO_BADGE, false);
		startDiscussionButton.setVisibility(moduleDataProvider.isDiscussionEnabled() ? View.VISIBLE : View.GONE);
	}

	@Override
	@CallSuper
	public void bind(@NotNull final ItemT feedItem) {
		// A null or "" image URL gives hasImage false, which hides the image frame and switches
		// the header to the darker colors.
		final boolean hasImage = !Strings.isNullOrEmpty(feedItem.getImageUrl());
		setHeaderType(itemView.getContext(), hasImage);
		loadImage(itemView.getContext(), feedItem);
		contentType.setText(HomeFeedAdapterUtils.getContentTypeLabel(itemView.getContext(), feedItem,
				feedItemVariablesProvider));

		if (Strings.isNullOrEmpty(feedItem.getTitle())) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(feedItem.getTitle());
		}

		if (Strings.isNullOrEmpty(feedItem.getDescription())) {
			description.setVisibility(View.GONE);
		} else {
			description.setVisibility(View.VISIBLE);
			description.setText(feedItem.getDescription());
		}

		// The divider is hidden only when both title and description are null or empty; one
		// present text keeps it visible.
		if (Strings.isNullOrEmpty(feedItem.getTitle()) && Strings.isNullOrEmpty(feedItem.getDescription())) {
			bottomDivider.setVisibility(View.GONE);
		} else {
			bottomDivider.setVisibility(View.VISIBLE);
		}

		// Creator views show only when the provider enables metadata and shouldBindProfileData
		// agrees; the default check needs non-null profile data, which bindProfile dereferences.
		if (feedItemVariablesProvider.hasMetaData() && shouldBindProfileData(feedItem)) {
			creatorAvatar.setVisibility(View.VISIBLE);
			creationDate.setVisibility(View.VISIBLE);
			creatorName.setVisibility(View.VISIBLE);
			bindProfile(feedItem);
		} else {
			creatorAvatar.setVisibility(View.GONE);
			creationDate.setVisibility(View.GONE);
			creatorName.setVisibility(View.GONE);
		}


		// Each tap is mapped to an info carrying this item and the click type, so one observer can
		// tell card, share and discussion taps apart.
		subscription.addAll(
				RxView.clicks(card)
						.map(toFeedItemClickInfo(feedItem, FeedItemClickInfo.Type.ITEM))
						.subscribe(itemClickObserver),
				RxView.clicks(shareButton)
						.map(toFeedItemClickInfo(feedItem, FeedItemClickInfo.Type.SHARE))
						.subscribe(itemClickObserver),
				RxView.clicks(startDiscussionButton)
						.map(toFeedItemClickInfo(feedItem, FeedItemClickInfo.Type.DISCUSSION))
						.subscribe(itemClickObserver)
		);
	}

	protected boolean shouldBindProfileData(FeedItem feedItem) {
		return feedItem.getProfileData() != null;
	}

	/**
	 * Loads the avatar and name, and reports avatar taps as PROFILE clicks through a fresh subject
	 * made on each bind.
	 */
	private void bindProfile(FeedItem feedItem) {
		creatorAvatar.loadAvatar(feedItem.getProfileData().getAvatarUrl(), true);
		final PublishSubject<Void> creatorAvatarClickSubject = PublishSubject.create();
		// The event fires on ACTION_DOWN, not on release. Returning false leaves the touch to the
		// view's normal handling. A later bind replaces this listener.
		creatorAvatar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					creatorAvatarClickSubject.onNext(null);
				}
				return false;
			}
		});

		subscription.add(
				creatorAvatarClickSubject.map(toFeedItemClickInfo(feedItem, FeedItemClickInfo.Type.PROFILE))
						.subscribe(itemClickObserver)
		);

		creatorName.setText(feedItem.getProfileData().getUsername());
	}

	/**
	 * The adapter position is read when the click happens, not at bind time, so it reflects moves
	 * made since bind.
	 */
	protected Func1<Void, FeedItemClickInfo> toFeedItemClickInfo(final FeedItem feedItem,
			final FeedItemClickInfo.Type type) {
		return new Func1<Void, FeedItemClickInfo>() {
			@Override
			public FeedItemClickInfo call(Void aVoid) {
				return new FeedItemClickInfo(
						getFeedItemType(),
						getAdapterPosition(),
						feedItem,
						type);
			}
		};
	}

	@Override
	public void recycle() {
		if (subscription != null && subscription.hasSubscriptions()) {
			subscription.clear();
		}
		Glide.clear(image);
	}

	/**
	 * With an image, the overflow button and label turn white, the image frame shows and the label
	 * gets a content_margin bottom margin. Without one, they use the darker colors and the margin
	 * is 0.
	 */
	private void setHeaderType(Context context, boolean hasImage) {
		overflowButton.setMaskColor(ContextCompat
				.getColor(itemView.getContext(), hasImage ? R.color.white : R.color.wikia_color_5));
		overflowButton
				.setBackgroundResource(hasImage ? R.drawable.white_ripple_circle_selector : R.drawable
						.ripple_circle_selector);
		contentType.setTextColor(ContextCompat.getColor(itemView.getContext(),
				hasImage ? R.color.white : R.color.wikia_color_6));
		imageWithForeground.setVisibility(hasImage ? View.VISIBLE : View.GONE);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentType.getLayoutParams();
		int margin = context.getResources().getDimensionPixelSize(R.dimen.content_margin);
		layoutParams.bottomMargin = hasImage ? margin : 0;
	}

	/**
	 * The default load passes the URL to Glide even when it is empty, showing the placeholder
	 * color and center-cropping into image.
	 */
	protected void loadImage(Context context, final ItemT feedItem) {
		Glide.with(context)
				.load(feedItem.getImageUrl())
				.placeholder(R.color.wikia_color_2)
				.centerCrop()
				.into(image);
	}

	protected void setImageAspectRatio(float aspectRatio) {
		image.setAspectRatio(aspectRatio);
	}
}
