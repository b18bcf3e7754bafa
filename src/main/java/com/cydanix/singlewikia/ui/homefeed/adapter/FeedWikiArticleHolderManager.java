/*
 * Binds wiki-article entries of the home feed: the manager claims only FeedWikiArticle items and
 * builds a view holder that inherits the shared feed-item binding from FeedItemViewHolder. After
 * that shared binding runs, the holder replaces the date line with an "edited" label holding a
 * relative time built from the article's modification date.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter;

import android.view.View;

import com.cydanix.api.model.homefeed.FeedWikiArticle;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.library.ui.homefeed.FeedItemType;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

import rx.Observer;

public class FeedWikiArticleHolderManager extends BaseFeedItemHolderManager {

    public FeedWikiArticleHolderManager(
        @NotNull final Observer<FeedItemClickInfo> itemClickObserver,
        @NotNull final ModuleDataProvider moduleDataProvider,
        @NotNull final FeedItemVariablesProvider feedItemVariablesProvider
    ) {
        super(itemClickObserver, moduleDataProvider, feedItemVariablesProvider);
    }

    @Override
    public boolean handles(final Object item) {
        return item instanceof FeedWikiArticle;
    }

    @Override
    public BaseViewHolder createViewHolder(final View view) {
        return new FeedWikiArticleViewViewHolder(view);
    }

    /**
     * Inner (non-static) class so the constructor can read the observer and providers that the
     * outer manager inherits from BaseFeedItemHolderManager.
     */
    private class FeedWikiArticleViewViewHolder extends FeedItemViewHolder<FeedWikiArticle> {

        private FeedWikiArticleViewViewHolder(@Nonnull final View itemView) {
            super(
                itemView,
                FeedWikiArticleHolderManager.this.itemClickObserver,
                FeedWikiArticleHolderManager.this.moduleDataProvider,
                FeedWikiArticleHolderManager.this.feedItemVariablesProvider
            );
        }

        @Override
        public void bind(@Nonnull final FeedWikiArticle item) {
            // The shared bind must run first, because the text set below on creationDate has to
            // overwrite whatever the base binding wrote there.
            super.bind(item);
            // The resource string is used as a format pattern, and the relative time span is
            // inserted into it by String.format.
            final String editedDateFormat = itemView.getContext().getString(R.string.edited_date);
            creationDate.setText(String.format(
                editedDateFormat,
                StringUtils.getRelativeTimeSpanString(itemView.getContext(), item.getModificationDate()))
            );
        }

        @Override
        public FeedItemType getFeedItemType() {
            // Tells the shared holder logic which feed item type this row is.
            return FeedItemType.WIKI_ARTICLE;
        }
    }
}
