/*
 * Creates and selects view holders for web articles with Twitter attribution. The holder shows the
 * tweet as full-length, larger description text with linkified Twitter entities. A tap on the text
 * briefly presses the card and then reports an ITEM click. Its handles test is the exact negation
 * of FeedWebArticleHolderManager's for FeedWebArticle, so each such article goes to only one of
 * the two managers.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cydanix.api.model.homefeed.FeedWebArticle;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.utils.WikiaLinkifyHelper;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.library.ui.homefeed.FeedItemType;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class FeedTwitterHolderManager extends BaseFeedItemHolderManager {
	public FeedTwitterHolderManager(@NotNull Observer<FeedItemClickInfo> itemClickObserver,
			@NotNull ModuleDataProvider moduleDataProvider,
			@NotNull FeedItemVariablesProvider feedItemVariablesProvider) {
		super(itemClickObserver, moduleDataProvider, feedItemVariablesProvider);
	}

	@Override
	public boolean handles(Object item) {
		// Only FeedWebArticle instances whose isTwitterAttribution is true match here.
		return item instanceof FeedWebArticle && ((FeedWebArticle) item).isTwitterAttribution();
	}

	@Override
	public BaseViewHolder createViewHolder(View root) {
		return new FandomTwitterViewHolder(root);
	}

	private class FandomTwitterViewHolder extends FeedItemViewHolder<FeedWebArticle> {

		/**
		 * One subject per holder, kept across binds; each bind adds a new subscription to it.
		 */
		private PublishSubject<Void> textClickSubject = PublishSubject.create();

		private FandomTwitterViewHolder(@Nonnull View itemView) {
			super(itemView, itemClickObserver, moduleDataProvider, feedItemVariablesProvider);
			// The dimension is applied as raw pixels, and the line-spacing call adds extraSpacing
			// pixels with a multiplier of 1. The same value becomes the description's top and
			// bottom margins.
			int twitterSize = itemView.getResources().getDimensionPixelSize(R.dimen.content_twitter_size);
			description.setTextSize(TypedValue.COMPLEX_UNIT_PX, twitterSize);
			description.setMaxLines(Integer.MAX_VALUE);
			int extraSpacing = itemView.getResources().getDimensionPixelSize(R.dimen.content_twitter_extra_spacing);
			description.setLineSpacing(extraSpacing, 1);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) description.getLayoutParams();
			layoutParams.topMargin = extraSpacing;
			layoutParams.bottomMargin = extraSpacing;
		}

		@Override
		public void bind(@Nonnull FeedWebArticle feedItem) {
			super.bind(feedItem);
			// Overrides the label set by super.bind with the attribution, and hides the title even
			// if super.bind made it visible.
			contentType.setText(feedItem.getAttribution());
			title.setVisibility(View.GONE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				setHotspotOnTouch();
			}

			// Taps on the linkified text are routed to textClickSubject.
			WikiaLinkifyHelper.addTwitterLinks(description, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					textClickSubject.onNext(null);
				}
			});

			subscription.add(
					textClickSubject
							.throttleFirst(1, TimeUnit.SECONDS)
							.doOnNext(new Action1<Void>() {
								@Override
								public void call(Void aVoid) {
									card.setPressed(true);
								}
							})
							.flatMap(new Func1<Void, Observable<Void>>() {
								@Override
								public Observable<Void> call(Void aVoid) {
									return Observable.<Void>just(null).delay(100L, TimeUnit.MILLISECONDS);
								}
							})
							.observeOn(AndroidSchedulers.mainThread())
							.doOnNext(new Action1<Void>() {
								@Override
								public void call(Void aVoid) {
									card.setPressed(false);
								}
							})
							.map(toFeedItemClickInfo(feedItem, FeedItemClickInfo.Type.ITEM))
							.subscribe(itemClickObserver));
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		private void setHotspotOnTouch() {
			description.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Adds the description's offset within its parent to the touch point, so the
					// card foreground ripple starts under the finger; returning false lets the
					// touch continue.
					card.getForeground().setHotspot(description.getX() + event.getX(),
							description.getY() + event.getY());
					return false;
				}
			});
		}

		@Override
		public FeedItemType getFeedItemType() {
			return FeedItemType.WEB_ARTICLE;
		}
	}
}
