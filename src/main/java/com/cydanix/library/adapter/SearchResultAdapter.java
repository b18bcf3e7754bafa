/*
 * Lists search-result articles, plus a trailing loading row while more results are expected; that
 * row is a null entry in the item list. getItemViewType chooses the layout from whether the entry
 * is null, and isItemEnabled and the footer helpers use the same check. addResultList removes any
 * existing footer, records whether more results are coming, appends the articles and re-adds the
 * footer when needed. Category articles get a prefix-stripped title and a visible arrow, and the
 * first and last rows get the larger cap padding.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.api.model.Article;
import com.cydanix.api.util.Preconditions;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.library.R;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SearchResultAdapter extends BaseRecyclerAdapter<Article, SearchResultAdapter.ViewHolder> {

    private static final int VIEW_ITEM = 0;
    private static final int VIEW_LOADING = 1;

    /**
     * Namespaces treated as categories. An article in one of these gets its title passed through
     * removeSearchPrefix and shows the arrow.
     */
    private final Collection<Integer> categoryNamespaces;
    private final int mDefaultPadding;
    private final int mCapItemPadding;

    /**
     * Set from the last call to addResultList; addLoadMoreProgress reads it to decide whether to
     * append the footer.
     */
    private boolean mHasMoreItemsLoading;

    public SearchResultAdapter(final Context context, final Collection<Integer> categoryNamespaces) {
        super(context);
        this.categoryNamespaces = Preconditions.checkNotEmpty(categoryNamespaces);
        mDefaultPadding = getDimensionValue(context, R.dimen.random_padding_default);
        mCapItemPadding = getDimensionValue(context, R.dimen.random_padding_cap);
    }

    /**
     * One holder class serves both layouts, and findViewById returns null for any id the inflated
     * layout lacks, so these fields are read only when binding article rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        private final ImageView thumbnail;

        @Nullable
        private final TextView title;

        @Nullable
        private final ImageView arrow;

        @Nullable
        private final RelativeLayout container;

        public ViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView) view.findViewById(R.id.title);
            arrow = (ImageView) view.findViewById(R.id.arrow);
            container = (RelativeLayout) view.findViewById(R.id.search_item_container);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_ITEM) {
            view = mInflater.inflate(R.layout.item_search_result, parent, false);
        } else {
            view = mInflater.inflate(R.layout.item_loading, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        final Article itemData = getItem(position);
        // A null entry marks the loading footer, so view type, enabled state and footer detection
        // all depend on the list holding null there.
        return itemData != null ? VIEW_ITEM : VIEW_LOADING;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Article article = getItem(position);
        // Footer rows have nothing to bind.
        if (article != null) {
            // With no image URL any pending request is cleared and the thumbnail is reset to the
            // placeholder, so a recycled row does not show an earlier result's image.
            if (!TextUtils.isEmpty(article.getImageUrl())) {
                setThumbnail(holder.thumbnail, article.getImageUrl());
            } else {
                Glide.clear(holder.thumbnail);
                holder.thumbnail.setImageResource(R.drawable.image_placeholder);
            }
            if (categoryNamespaces.contains(article.getNamespace())) {
                holder.title.setText(StringUtils.removeSearchPrefix(article.getLabel()));
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.title.setText(article.getLabel());
                holder.arrow.setVisibility(View.GONE);
            }
            // With three rows, row 0 gets cap top and default bottom, and row 2 gets default top
            // and cap bottom; a single row gets cap on both sides. The count includes the footer,
            // so while a footer is present it takes the cap bottom instead of the last article.
            holder.container.setPadding(0, getTopPadding(position), 0, getBottomPadding(position));
        }
    }

    private void setThumbnail(final ImageView thumbnail, @NotNull final String imageUrl) {
        // Before layout getWidth() returns 0, so at least 150 pixels are requested.
        final int vignetteWidth = Math.max(thumbnail.getWidth(), 150);
        final String vignetteUrl = new Vignette(imageUrl)
                .size(vignetteWidth, 0) // zero = ratio based on provided width
                .mode(Vignette.VignetteMode.SCALE_TO_WIDTH)
                .getUrl();
        Glide.with(thumbnail.getContext()).load(vignetteUrl).placeholder(R.drawable.image_placeholder).into
                (thumbnail);
    }

    private int getDimensionValue(Context context, int dimensionId) {
        return Math.round(context.getResources().getDimension(dimensionId));
    }

    private int getTopPadding(final int position) {
        return position == 0 ? mCapItemPadding : mDefaultPadding;
    }

    private int getBottomPadding(final int position) {
        return position == getItemCount() - 1 ? mCapItemPadding : mDefaultPadding;
    }

    /**
     * The old footer is removed before appending so the new articles follow the real items rather
     * than a stale null. The footer is then re-added after them if more are expected.
     */
    public void addResultList(final List<Article> articles, final boolean hasMoreItemsLoading) {
        hideLoadMoreProgress();
        mHasMoreItemsLoading = hasMoreItemsLoading;
        addAllItems(articles);
        addLoadMoreProgress();
    }

    public void clearListForResults() {
        clearItems();
    }

    private boolean isLoadingFooter(final int position) {
        return getItemViewType(position) == VIEW_LOADING;
    }

    /**
     * Only article rows are enabled, so the loading footer cannot be selected.
     */
    @Override
    public boolean isItemEnabled(final int position) {
        return getItemViewType(position) == VIEW_ITEM;
    }

    private void hideLoadMoreProgress() {
        final int lastElementIndex = getItemCount() - 1;
        // Needs at least two rows, so a lone row at index 0 is never removed here.
        if (lastElementIndex > 0 && isLoadingFooter(lastElementIndex)) {
            removeItem(lastElementIndex);
        }
    }

    private void addLoadMoreProgress() {
        final int lastElementIndex = getItemCount() - 1;
        // A footer is appended only if at least two rows exist, more results are expected, and the
        // last row is not already a footer. For example, one article with more expected gets no
        // footer.
        if (lastElementIndex > 0 && mHasMoreItemsLoading && !isLoadingFooter(lastElementIndex)) {
            addItem(getItemCount(), null);
        }
    }
}
