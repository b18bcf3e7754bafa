/*
 * Binds fandom article items through the shared FeedItemViewHolder. After the base bind, the date
 * line is replaced with a published-date string built from the article's modification date,
 * formatted by StringUtils.getRelativeTimeSpanString.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter;

import android.view.View;

import com.cydanix.api.model.homefeed.FeedFandomArticle;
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

public class FeedFandomArticleHolderManager extends BaseFeedItemHolderManager {

    public FeedFandomArticleHolderManager(
        @NotNull Observer<FeedItemClickInfo> itemClickObserver,
        @NotNull ModuleDataProvider moduleDataProvider,
        @NotNull FeedItemVariablesProvider feedItemVariablesProvider
    ) {
        super(itemClickObserver, moduleDataProvider, feedItemVariablesProvider);
    }

    @Override
    public boolean handles(Object item) {
        return item instanceof FeedFandomArticle;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new FandomArticleViewViewHolder(view);
    }

    /**
     * A non-static inner class, so the constructor can hand the enclosing manager's click observer
     * and providers to FeedItemViewHolder.
     */
    private class FandomArticleViewViewHolder extends FeedItemViewHolder<FeedFandomArticle> {

        private FandomArticleViewViewHolder(@Nonnull View view) {
            super(
                view,
                FeedFandomArticleHolderManager.this.itemClickObserver,
                FeedFandomArticleHolderManager.this.moduleDataProvider,
                FeedFandomArticleHolderManager.this.feedItemVariablesProvider
            );
        }

        @Override
        public void bind(@Nonnull FeedFandomArticle item) {
            // The base bind runs first. setText below then overwrites creationDate, and
            // published_date receives the relative time string as its only format argument.
            // Articles use the modification date even if another date exists.
            super.bind(item);
            final String publishedDateString =  itemView.getContext().getString(R.string.published_date);
            creationDate.setText(
                String.format(
                    publishedDateString,
                    StringUtils.getRelativeTimeSpanString(itemView.getContext(), item.getModificationDate())
                )
            );
        }

        @Override
        public FeedItemType getFeedItemType() {
            return FeedItemType.FANDOM_ARTICLE;
        }
    }
}
