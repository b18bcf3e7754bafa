/*
 * Creates and selects view holders for FeedPhotoWikiArticle items. When the image URL is a
 * Vignette URL, the holder asks for a copy scaled to the given item width; other URLs load as they
 * are. Profile data is never shown for these items.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.model.homefeed.FeedPhotoWikiArticle;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.library.ui.homefeed.FeedItemType;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

import rx.Observer;

public class FeedPhotoWikiArticleHolderManager extends BaseFeedItemHolderManager {
	/**
	 * Width used to size Vignette image requests; the holder reads it from its enclosing manager.
	 */
	private final int itemWidth;

	public FeedPhotoWikiArticleHolderManager(@NotNull Observer<FeedItemClickInfo> itemClickObserver,
			@NotNull ModuleDataProvider moduleDataProvider,
			@NotNull FeedItemVariablesProvider feedItemVariablesProvider,
			int itemWidth) {
		super(itemClickObserver, moduleDataProvider, feedItemVariablesProvider);
		this.itemWidth = itemWidth;
	}

	@Override
	public boolean handles(Object item) {
		return item instanceof FeedPhotoWikiArticle;
	}

	@Override
	public BaseViewHolder createViewHolder(View root) {
		return new FeedPhotoWikiArticleViewViewHolder(root);
	}

	/**
	 * Inner class, so it reads the manager's observer, providers and itemWidth.
	 */
	private class FeedPhotoWikiArticleViewViewHolder extends FeedItemViewHolder<FeedPhotoWikiArticle> {

		private FeedPhotoWikiArticleViewViewHolder(@Nonnull View itemView) {
			super(itemView, itemClickObserver, moduleDataProvider, feedItemVariablesProvider);
		}

		@Override
		protected boolean shouldBindProfileData(FeedItem feedItem) {
			// Always false, so bind hides the avatar, name and date for every photo article.
			return false;
		}

		@Override
		public FeedItemType getFeedItemType() {
			return FeedItemType.PHOTO_WIKI_ARTICLE;
		}

		/**
		 * Unlike the base loader, this one does nothing for a null or empty URL; bind has already
		 * hidden the image frame in that case.
		 */
		@Override
		protected void loadImage(Context context, FeedPhotoWikiArticle feedItem) {
			if (!Strings.isNullOrEmpty(feedItem.getImageUrl())) {
				// A Vignette URL is rewritten to SCALE_TO_WIDTH with width itemWidth; any other
				// URL is loaded unchanged.
				String url = Vignette.isVignette(feedItem.getImageUrl()) ? new Vignette(feedItem.getImageUrl())
						.mode(Vignette.VignetteMode.SCALE_TO_WIDTH).size(itemWidth, 0)
						.getUrl() : feedItem.getImageUrl();
				Glide.with(context)
						.load(url)
						.placeholder(R.color.wikia_color_2)
						.centerCrop()
						.into(image);
			}
		}
	}
}
