/*
 * Builds a non-scrolling grid by turning curated items into a flat list of cell views, then laying
 * that list out as weighted horizontal rows. addCuratedItems clears the grid and fills the list in
 * order: an optional discussions tile, then the items, with an optional ad inserted once the list
 * reaches three cells. It caps the list at eight cells and hands it to addRows. Clicks go to
 * whichever listener is set at tap time, so the listener can be set or replaced after the cells
 * exist.
 */
package com.cydanix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.cydanix.api.model.CuratedContentItem;
import com.cydanix.commons.view.SquareFrameLayout;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.CuratedContentTypeUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The home screen's grid of curated content: rows of square cells that do not scroll by
 * themselves (the screen scrolls), holding at most {@link #MAX_CELLS} cells, with a discussions
 * tile first when discussions are on and an ad cell among the items when an ad is given.
 */
public class CuratedGridView extends LinearLayout {

    /**
     * What a tap on the grid's cells asks for.
     */
    public interface OnCuratedItemClickListener {

        void onCuratedItemClick(CuratedContentItem item);

        void onDiscussionsTileClicked();
    }

    private static final int MAX_CELLS = 8;
    /**
     * The ad takes the fourth cell.
     */
    private static final int AD_CELL_POSITION = 3;
    private static final String AD_TRACKING_CONTEXT = "home";

    private final LayoutInflater inflater;
    /**
     * Read from an integer resource; it must be positive, since addRows takes the remainder by it.
     */
    private final int columnCount;

    @Nullable
    private OnCuratedItemClickListener onCuratedItemClickListener;

    public CuratedGridView(Context context) {
        this(context, null);
    }

    public CuratedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        columnCount = getResources().getInteger(R.integer.curated_grid_column_count);
    }

    public void setOnCuratedItemListener(@Nullable OnCuratedItemClickListener listener) {
        onCuratedItemClickListener = listener;
    }

    /**
     * Shows the items in place of what the grid showed before.
     *
     * @return true when some items did not fit, so the screen offers the full list
     */
    public boolean addCuratedItems(@NotNull List<CuratedContentItem> items,
                                   boolean discussionsEnabled,
                                   @Nullable NativeAd nativeAd,
                                   @NotNull String domain) {
        removeAllViews();

        final List<View> cells = new ArrayList<>();
        if (discussionsEnabled) {
            cells.add(createDiscussionsCell());
        }
        int shownItems = 0;
        for (CuratedContentItem item : items) {
            // The ad goes in as soon as three cells exist, so it is the fourth cell whether or not
            // the discussions tile comes first.
            if (nativeAd != null && cells.size() == AD_CELL_POSITION) {
                cells.add(createAdCell(nativeAd, domain));
            }
            // The cap counts the tile and the ad too, so with both present only six items fit.
            // With the tile on, an ad and ten items, the list is the tile, two items, the ad and
            // four more items; the seventh item then finds eight cells and stops the loop, so
            // shownItems is 6 and the method returns true.
            if (cells.size() >= MAX_CELLS) {
                break;
            }
            cells.add(createItemCell(item));
            shownItems++;
        }
        // When the loop ended with exactly three cells, for instance three items and no tile, the
        // ad is appended last; with fewer than three cells no ad is shown.
        if (nativeAd != null && cells.size() == AD_CELL_POSITION) {
            cells.add(createAdCell(nativeAd, domain));
        }

        addRows(cells);
        // An empty item list gives false.
        return shownItems < items.size();
    }

    private void addRows(List<View> cells) {
        LinearLayout row = null;
        for (int i = 0; i < cells.size(); i++) {
            // A new row starts every columnCount cells, so the last row may be short.
            if (i % columnCount == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                // The weight sum stays columnCount even in a short last row, so its cells keep the
                // width they have in full rows instead of stretching.
                row.setWeightSum(columnCount);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final SquareFrameLayout square = new SquareFrameLayout(getContext());
            square.addView(cells.get(i), new SquareFrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            row.addView(square, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private View createItemCell(final CuratedContentItem item) {
        // Inflated against this view without attaching, so the layout's own parameters are read;
        // the cell is attached later, inside its square.
        final View cell = inflater.inflate(R.layout.item_article, this, false);
        final TextView title = (TextView) cell.findViewById(R.id.title);
        final ImageView image = (ImageView) cell.findViewById(R.id.article_image);
        final ImageView type = (ImageView) cell.findViewById(R.id.category_type);

        title.setText(item.getLabel());
        type.setVisibility(View.VISIBLE);
        type.setImageResource(CuratedContentTypeUtils.getDrawableId(item.getType()));
        // The placeholder shows while the image loads.
        Glide.with(getContext())
                .load(item.getImageUrl())
                .placeholder(R.drawable.image_placeholder)
                .centerCrop()
                .into(image);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read on each tap, so with no listener set a tap does
                // nothing.
                if (onCuratedItemClickListener != null) {
                    onCuratedItemClickListener.onCuratedItemClick(item);
                }
            }
        });
        return cell;
    }

    private View createDiscussionsCell() {
        final View cell = inflater.inflate(R.layout.item_curated_discussions, this, false);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCuratedItemClickListener != null) {
                    onCuratedItemClickListener.onDiscussionsTileClicked();
                }
            }
        });
        return cell;
    }

    private View createAdCell(NativeAd nativeAd, final String domain) {
        final View cell = inflater.inflate(R.layout.item_square_ad, this, false);
        final ImageView image = (ImageView) cell.findViewById(R.id.ad_image);
        final TextView title = (TextView) cell.findViewById(R.id.ad_title);
        final TextView callToAction = (TextView) cell.findViewById(R.id.ad_call_to_action);
        final ViewGroup adChoicesContainer = (ViewGroup) cell.findViewById(R.id.ad_choices_container);

        title.setText(nativeAd.getAdTitle());
        callToAction.setText(nativeAd.getAdCallToAction());
        adChoicesContainer.addView(new AdChoicesView(getContext(), nativeAd, true));
        // With no cover image, the image view keeps whatever the layout gives it.
        if (nativeAd.getAdCoverImage() != null) {
            Glide.with(getContext())
                    .load(nativeAd.getAdCoverImage().getUrl())
                    .placeholder(R.drawable.image_placeholder)
                    .centerCrop()
                    .into(image);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tap with the home context and the wiki's domain.
                TrackerUtil.squareAdTapped(AD_TRACKING_CONTEXT, domain);
            }
        });
        // Hands the cell to the ad library, which tracks impressions and clicks on it.
        nativeAd.registerViewForInteraction(cell);
        return cell;
    }
}
