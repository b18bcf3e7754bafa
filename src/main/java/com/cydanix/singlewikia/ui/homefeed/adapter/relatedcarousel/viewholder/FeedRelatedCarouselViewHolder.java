/*
 * Renders a carousel row in the home feed: a title above a horizontal RecyclerView whose cells
 * come from the item manager passed in. The constructor does all layout work once per holder. It
 * sets up the list, its spacing decoration and an adapter holding only that one manager, then sets
 * the title text and size, plus a left margin on wide screens that lines the title up with the
 * centered content. bind() attaches the adapter and wraps each feed item with the carousel's type
 * and this row's position, which cells later report when clicked.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.viewholder;

import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.homefeed.FeedCarousel;
import com.cydanix.api.model.homefeed.FeedCarouselType;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.commons.recycler.adapter.Adapter;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.library.ui.homefeed.adapter.FeedRelatedCarouselItem;
import com.cydanix.library.ui.homefeed.adapter.carousel.FeedCarouselParameters;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.decoration.FeedRelatedCarouselSpacingDecoration;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FeedRelatedCarouselViewHolder extends BaseViewHolder<FeedCarousel> {

    private final RecyclerView recyclerView;
    private final Adapter adapter;

    public FeedRelatedCarouselViewHolder(
            @NotNull View itemView,
            FeedCarouselParameters parameters,
            ViewHolderManager itemHolderManager) {
        super(itemView);

        // The metrics and the max width are read once and shared by the title margin and the
        // spacing decoration, so both use the same width limit.
        DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
        int maxWidth = itemView.getResources().getDimensionPixelSize(R.dimen.window_max_width);

        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        initRecyclerView(itemView, maxWidth, displayMetrics);

        // Built once per holder and reused by every bind().
        adapter = new Adapter(ImmutableList.of(itemHolderManager));

        TextView carouselTitle = (TextView) itemView.findViewById(R.id.section_title);
        initCarouselTitle(itemView, parameters, carouselTitle, maxWidth, displayMetrics);
        carouselTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                itemView.getContext()
                        .getResources()
                        .getDimensionPixelSize(parameters.getCarouselTitleSize()));
    }

    private void initCarouselTitle(@NotNull View itemView, FeedCarouselParameters parameters,
                                   TextView carouselTitle, int maxWidth,
                                   DisplayMetrics displayMetrics) {
        carouselTitle.setText(itemView.getContext().getString(parameters.getCarouselTitle()));
        int screenWidth = displayMetrics.widthPixels;
        // A margin is added only when the screen is wider than the max width. Example: screen 1440
        // px, max 1000 px, base margin 16 px gives 16 + (1440 − 1000) / 2 = 236 px, half of the
        // unused width plus the base margin.
        if (screenWidth > maxWidth) {
            int titleMargin = itemView.getResources()
                    .getDimensionPixelOffset(R.dimen.carousel_title_margin)
                    + (screenWidth - maxWidth) / 2;
            // The cast requires the title's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) carouselTitle.getLayoutParams();
            layoutParams.leftMargin = titleMargin;
        }
    }

    private void initRecyclerView(@NotNull View itemView, int maxWidth,
                                  DisplayMetrics displayMetrics) {
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL,
                        false);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the horizontal list does not pass scroll events to the
        // vertical feed that contains it.
        recyclerView.setNestedScrollingEnabled(false);
        int itemSpacing = getItemSpacing(itemView.getResources());
        int padding = itemView.getResources().getDimensionPixelSize(R.dimen.content_spacing_horizontal);
        // The decoration gets the item spacing, the side padding and the width limit, so the cells
        // can be laid out to match the title margin computed above.
        recyclerView.addItemDecoration(
                new FeedRelatedCarouselSpacingDecoration(itemSpacing, padding, maxWidth,
                        displayMetrics));
    }

    @Override
    public void bind(@NotNull FeedCarousel item) {
        // The same adapter instance is attached again on each bind.
        recyclerView.setAdapter(adapter);
        FeedCarouselType feedCarouselType = item.getFeedCarouselType();
        adapter.call(createAdapterItems(item.getFeedItems(), feedCarouselType));
    }

    private List<AdapterItem> createAdapterItems(List<FeedItem> items,
                                                 FeedCarouselType feedCarouselType) {
        ImmutableList.Builder<AdapterItem> builder = ImmutableList.builder();

        for (FeedItem item : items) {
            // getAdapterPosition() is read at bind time, and the same value is stored in every
            // item, so all cells in this row report the row's position.
            builder.add(new FeedRelatedCarouselItem(item, feedCarouselType, getAdapterPosition()));
        }

        return builder.build();
    }

    private int getItemSpacing(@NotNull Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.carousel_spacing);
    }
}
