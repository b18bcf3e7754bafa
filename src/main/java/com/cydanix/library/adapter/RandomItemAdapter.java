/*
 * Shows a header row followed by random items. The header's button gets the click listener passed
 * in, and its instructions view is hidden on bind. update swaps the whole item list for the new
 * items in reverse order and redraws every row. Each item row gets its title, padding from
 * dimension resources, and a thumbnail loaded by Glide, or a fixed no-photo image when the URL is
 * empty.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.api.model.RandomItem;
import com.cydanix.commons.recycler.header.BaseHeaderRecyclerAdapter;
import com.cydanix.library.R;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for creating and binding data to random titles from random service response.
 * Displays in reverse order to one received from api
 */
public class RandomItemAdapter extends BaseHeaderRecyclerAdapter<RandomItem> {

    private final OnClickListener onRandomArticleButtonClickListener;
    private final Context context;
    /**
     * Pixel values rounded from dimension resources once at construction, then reused on every
     * bind.
     */
    private final int defaultPadding;
    private final int sidePadding;

    public RandomItemAdapter(Context context, OnClickListener onRandomArticleButtonClickListener) {
        super(context);
        this.context = context;
        this.onRandomArticleButtonClickListener = onRandomArticleButtonClickListener;
        // getDimension reads this.context, so context must be assigned above these calls or it
        // would still be null here.
        this.defaultPadding = getDimension(R.dimen.random_padding_default);
        this.sidePadding = getDimension(R.dimen.random_item_side_margin);
    }


    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fragment_random_header, parent, false);
        RandomHeaderViewHolder randomHeaderViewHolder = new RandomHeaderViewHolder(view);
        // The listener is attached once when the header holder is created, not on each bind.
        randomHeaderViewHolder.randomArticleButton.setOnClickListener(onRandomArticleButtonClickListener);
        return randomHeaderViewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_random_article, parent, false);
        return new RandomItemViewHolder(view);
    }

    /**
     * Binding the header only hides the instructions view; the button listener was already set
     * when the holder was created.
     */
    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RandomHeaderViewHolder) holder).randomInstructions.setVisibility(View.GONE);
    }

    @Override
    protected void bindItemViewHolder(final RecyclerView.ViewHolder holder, RandomItem data, final int position) {
        String thumbnailUrl = data.getThumbnailUrl();
        String title = data.getTitle();
        final RandomItemViewHolder randomItemViewHolder = (RandomItemViewHolder) holder;
        randomItemViewHolder.title.setText(title);
        // Top padding is the default value, both sides use the side value, and the bottom is zero,
        // so each item is spaced only from the row above it.
        holder.itemView.setPadding(sidePadding, defaultPadding, sidePadding, 0);
        // TextUtils.isEmpty is true for both null and "", and either one skips Glide and shows the
        // no-photo drawable directly.
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            Glide.with(context).load(thumbnailUrl).placeholder(R.drawable.ic_communities_nophoto)
                .error(R.drawable.ic_communities_nophoto).into(randomItemViewHolder.thumbnail);
        } else {
            randomItemViewHolder.thumbnail.setImageResource(R.drawable.ic_communities_nophoto);
        }
    }

    /**
     * The old items are dropped and not merged. For a response [A, B, C], the rows show C, B, A
     * after the header, and notifyDataSetChanged redraws every row.
     */
    public void update(List<RandomItem> newItems) {
        mItems.clear();
        mItems.addAll(newItems);
        Collections.reverse(mItems);
        notifyDataSetChanged();
    }

    private int getDimension(int dimensionId) {
        // Converts a dimension to whole pixels by rounding, for example 12.6px becomes 13.
        return Math.round(context.getResources().getDimension(dimensionId));
    }

    /**
     * Looks up the header's views once so binding does not search the layout again.
     */
    private static final class RandomHeaderViewHolder extends RecyclerView.ViewHolder {
        private final View randomInstructions;
        private final View randomArticleButton;

        public RandomHeaderViewHolder(View itemView) {
            super(itemView);
            randomInstructions = itemView.findViewById(R.id.tv_random_instructions);
            randomArticleButton = itemView.findViewById(R.id.button_text);
        }
    }

    private static final class RandomItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final TextView title;

        public RandomItemViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_item_thumbnail);
            this.title = (TextView) itemView.findViewById(R.id.tv_item_title);
        }
    }

}
