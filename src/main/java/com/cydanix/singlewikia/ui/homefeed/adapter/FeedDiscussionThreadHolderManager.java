/*
 * Binds discussion thread items in the home feed through FeedItemViewHolder, then rewrites the
 * date line. After the base bind, the date view shows a posted-date string built from the creation
 * date, or from the modification date when there is no creation date. A space and the thread's
 * category follow, with only the category name colored.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.cydanix.api.model.homefeed.FeedDiscussionThread;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.library.ui.homefeed.FeedItemType;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import org.jetbrains.annotations.NotNull;

import rx.Observer;

public class FeedDiscussionThreadHolderManager extends BaseFeedItemHolderManager {

    public FeedDiscussionThreadHolderManager(
        @NotNull Observer<FeedItemClickInfo> itemClickObserver,
        @NotNull ModuleDataProvider moduleDataProvider,
        @NotNull FeedItemVariablesProvider feedItemVariablesProvider
    ) {
        super(itemClickObserver, moduleDataProvider, feedItemVariablesProvider);
    }

    @Override
    public boolean handles(Object item) {
        return item instanceof FeedDiscussionThread;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new FeedDiscussionThreadViewViewHolder(view);
    }

    /**
     * A non-static inner class, so the constructor can pass the enclosing manager's observer and
     * providers to FeedItemViewHolder.
     */
    private class FeedDiscussionThreadViewViewHolder extends FeedItemViewHolder<FeedDiscussionThread> {

        private static final String DATE_CATEGORY_SEPARATOR = " ";

        public FeedDiscussionThreadViewViewHolder(@NotNull View itemView) {
            super(
                itemView,
                FeedDiscussionThreadHolderManager.this.itemClickObserver,
                FeedDiscussionThreadHolderManager.this.moduleDataProvider,
                FeedDiscussionThreadHolderManager.this.feedItemVariablesProvider
            );
        }

        @Override
        public void bind(@NotNull FeedDiscussionThread item) {
            // super.bind runs first. The setText calls below then overwrite creationDate, so
            // anything the base bind wrote there is replaced.
            super.bind(item);

            final Context context = itemView.getContext();

            final String postedDateFormat = context.getString(R.string.posted_date);

            // The creation date is preferred, and the modification date is the fallback. Either
            // value is formatted as relative time and inserted into posted_date.
            if (item.getCreationDate() != null) {
                creationDate.setText(
                    String.format(
                        postedDateFormat,
                        StringUtils.getRelativeTimeSpanString(context, item.getCreationDate())
                    )
                );
            } else {
                creationDate.setText(
                    String.format(
                        postedDateFormat,
                        StringUtils.getRelativeTimeSpanString(context, item.getModificationDate())
                    )
                );
            }

            final int color = ContextCompat.getColor(context, R.color.active_element);
            final String category = item.getCategory();
            // category_in_prefix wraps the category in other text, so indexOf finds where the name
            // sits and only that range is colored. Example: for a full string of In News,
            // indexOf(News) gives 3, so the span covers 3 to 7.
            final String fullCategory = context.getString(R.string.category_in_prefix, category);
            final SpannableString categorySpan = new SpannableString(fullCategory);

            final int start = fullCategory.indexOf(category);
            categorySpan.setSpan(
                new ForegroundColorSpan(color),
                start,
                start + category.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );

            // append keeps the date text set above and adds the separator and the styled category
            // after it, so date and category share one TextView.
            creationDate.append(DATE_CATEGORY_SEPARATOR);
            creationDate.append(categorySpan);
        }

        @Override
        public FeedItemType getFeedItemType() {
            return FeedItemType.DISCUSSION_THREAD;
        }
    }
}
