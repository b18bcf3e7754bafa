/*
 * Creates and selects view holders for web articles without Twitter attribution. The common card
 * is used, but the attribution replaces the content-type label and the title is shown as plain
 * text converted from HTML.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter;

import android.text.Html;
import android.view.View;

import com.cydanix.api.model.homefeed.FeedWebArticle;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.library.ui.homefeed.FeedItemType;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import org.jetbrains.annotations.NotNull;

import rx.Observer;

public class FeedWebArticleHolderManager extends BaseFeedItemHolderManager {
	public FeedWebArticleHolderManager(@NotNull Observer<FeedItemClickInfo> itemClickObserver,
			@NotNull ModuleDataProvider moduleDataProvider,
			@NotNull FeedItemVariablesProvider feedItemVariablesProvider) {
		super(itemClickObserver, moduleDataProvider, feedItemVariablesProvider);
	}

	@Override
	public boolean handles(Object item) {
		// Negation of the Twitter manager's test, so these two managers split FeedWebArticle items
		// between them.
		return item instanceof FeedWebArticle && !((FeedWebArticle) item).isTwitterAttribution();
	}

	@Override
	public BaseViewHolder createViewHolder(View root) {
		return new FandomWebArticleViewHolder(root);
	}

	private class FandomWebArticleViewHolder extends FeedItemViewHolder<FeedWebArticle> {

		private FandomWebArticleViewHolder(@NotNull View itemView) {
			super(itemView, itemClickObserver, moduleDataProvider, feedItemVariablesProvider);
		}

		@Override
		public void bind(@NotNull FeedWebArticle feedItem) {
			super.bind(feedItem);
			// Runs after super.bind, so the attribution replaces the label set there.
			contentType.setText(feedItem.getAttribution());
			// Html.fromHtml turns entities and tags in the title into plain text. The visibility
			// chosen by super.bind is left unchanged.
			title.setText(Html.fromHtml(feedItem.getTitle()).toString());
		}

		@Override
		public FeedItemType getFeedItemType() {
			return FeedItemType.WEB_ARTICLE;
		}
	}
}
