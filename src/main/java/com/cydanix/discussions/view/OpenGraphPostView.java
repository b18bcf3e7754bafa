/*
 * Renders a link-preview card from OpenGraph data. bindOpenGraphData hides the card when there is
 * no data. Otherwise it sets or clears the tap handler and picks one of three layouts by comparing
 * the image width with two integer resource thresholds, then returns the chosen type. The vertical
 * wrapper is used both with a full-width image and text-only, and the horizontal wrapper holds a
 * small side image. Each bind resets the visibility of both wrappers, so one instance can be
 * rebound many times. Images load through Glide at optimized sizes, and a missing title or site
 * name falls back to parts of the URL.
 */
package com.cydanix.discussions.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.cydanix.api.model.image.OptimizedImage;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.commons.utils.ImageOptimizer;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.discussions.R;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;

import javax.annotation.Nullable;

public class OpenGraphPostView extends FrameLayout {

    /**
     * Tells the caller which layout the last bind used; NONE means there was no data and the card
     * is gone.
     */
    public enum OpenGraphViewType {
        LARGE_IMAGE,
        SMALL_IMAGE,
        TEXT_ONLY,
        NONE
    }

    /**
     * Both alternative layouts come from one inflated layout, and each bind shows only one of
     * them.
     */
    private final ViewGroup horizontalViewWrapper;
    private final ViewGroup verticalViewWrapper;

    private final ImageView openGraphImageHorizontal;
    private final TextView openGraphTitleHorizontal;
    private final TextView openGraphSiteNameHorizontal;

    private final ImageView openGraphImageVertical;
    private final TextView openGraphTitleVertical;
    private final TextView openGraphSiteNameVertical;

    public OpenGraphPostView(Context context) {
        this(context, null);
    }

    public OpenGraphPostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenGraphPostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.post_open_graph_layout, this);
        setBackgroundResource(R.drawable.og_box_background);
        // The ripple is drawn as a foreground over the content, so tap feedback stays visible
        // above images.
        setForeground(ContextCompat.getDrawable(context, R.drawable.ripple_selector));

        horizontalViewWrapper = (ViewGroup) findViewById(R.id.horizontal_view_wrapper);
        verticalViewWrapper = (ViewGroup) findViewById(R.id.vertical_view_wrapper);

        openGraphImageHorizontal = (ImageView) findViewById(R.id.open_graph_image_horizontal);
        openGraphTitleHorizontal = (TextView) findViewById(R.id.open_graph_title_horizontal);
        openGraphSiteNameHorizontal = (TextView) findViewById(R.id.open_graph_site_name_horizontal);

        openGraphImageVertical = (ImageView) findViewById(R.id.open_graph_image_vertical);
        openGraphTitleVertical = (TextView) findViewById(R.id.open_graph_title_vertical);
        openGraphSiteNameVertical = (TextView) findViewById(R.id.open_graph_site_name_vertical);
    }

    @Nullable
    public OpenGraphViewType bindOpenGraphData(final OpenGraph openGraph, boolean allowToOpenUrl,
                                               final String trackingContext, final String trackingType,
                                               final ImageOptimizer imageOptimizer) {
        OpenGraphViewType viewType;

        if (openGraph == null) {
            setVisibility(GONE);
            viewType = OpenGraphViewType.NONE;
        } else {
            setVisibility(VISIBLE);
            // With allowToOpenUrl false the listener of an earlier bind is removed, so taps go to
            // the parent as on a fresh card.
            if (allowToOpenUrl) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The captured openGraph supplies the URL, which opens through IntentUtils
                        // before the tap is reported.
                        IntentUtils.startUrlActivity(getContext(), openGraph.getUrl(), true);
                        DiscussionsTrackerUtil.openGraphTapped(trackingContext, trackingType);
                    }
                });
            } else {
                setOnClickListener(null);
                // Setting a null listener still marks the view clickable, so clickability is
                // switched off explicitly.
                setClickable(false);
            }

            // The thresholds are read from resources on every bind, so they can differ between
            // configurations.
            int largeImageMinimumWidth = getResources().getInteger(R.integer.large_image_minimum_width);
            int smallImageMinimumWidth = getResources().getInteger(R.integer.small_image_minimum_width);

            // Widths at or above the large threshold get a full-width image, widths between the
            // two thresholds get a side image, and anything lower gets text only. If the resources
            // held 600 and 200, a 400px-wide image would give SMALL_IMAGE and a 150px-wide one
            // TEXT_ONLY.
            if (openGraph.getImageWidth() >= largeImageMinimumWidth) {
                bindVerticalView(openGraph, true, imageOptimizer);
                viewType = OpenGraphViewType.LARGE_IMAGE;
            } else if (openGraph.getImageWidth() >= smallImageMinimumWidth) {
                bindHorizontalView(openGraph, imageOptimizer);
                viewType = OpenGraphViewType.SMALL_IMAGE;
            } else {
                bindVerticalView(openGraph, false, imageOptimizer);
                viewType = OpenGraphViewType.TEXT_ONLY;
            }
        }

        return viewType;
    }

    private void bindVerticalView(OpenGraph openGraph, boolean withImage, ImageOptimizer imageOptimizer) {
        // The other wrapper is hidden because this view may show an earlier bind's layout.
        horizontalViewWrapper.setVisibility(GONE);
        verticalViewWrapper.setVisibility(VISIBLE);

        if (withImage) {
            // The image is sized to the full screen width, keeping the source width and height.
            OptimizedImage optimizedImage = imageOptimizer.optimizeToScreenWidth(openGraph.getImageUrl(),
                                                                                 openGraph.getImageWidth(),
                                                                                 openGraph.getImageHeight());
            loadImage(openGraphImageVertical, optimizedImage);
            openGraphImageVertical.setVisibility(VISIBLE);
        } else {
            // The text-only case hides the image view, so an image from an earlier bind does not
            // stay on screen.
            openGraphImageVertical.setVisibility(GONE);
        }

        String pageTitle = getTitle(openGraph);
        openGraphTitleVertical.setText(pageTitle);

        String siteName = getSiteName(openGraph);
        openGraphSiteNameVertical.setText(siteName);
    }

    private void bindHorizontalView(OpenGraph openGraph, ImageOptimizer imageOptimizer) {
        verticalViewWrapper.setVisibility(GONE);
        horizontalViewWrapper.setVisibility(View.VISIBLE);

        // The side image is sized to one third of the screen width.
        OptimizedImage optimizedImage = imageOptimizer.optimizeToOneThirdScreenWidth(openGraph.getImageUrl(),
                                                                                     openGraph.getImageWidth(),
                                                                                     openGraph.getImageHeight());

        loadImage(openGraphImageHorizontal, optimizedImage);

        String pageTitle = getTitle(openGraph);
        openGraphTitleHorizontal.setText(pageTitle);

        String siteName = getSiteName(openGraph);
        openGraphSiteNameHorizontal.setText(siteName);
    }

    private void loadImage(ImageView imageView, OptimizedImage optimizedImage) {
        // A solid colour placeholder is shown while loading, and override makes Glide decode at
        // the optimized width and height.
        Glide.with(getContext())
                .load(optimizedImage.getUriString())
                .placeholder(R.color.wikia_color_2)
                .override(optimizedImage.getWidth(), optimizedImage.getHeight())
                .into(imageView);
    }

    @Nullable
    private String getTitle(@NonNull OpenGraph openGraph) {
        String title = openGraph.getTitle();

        if (!Strings.isNullOrEmpty(title)) {
            // The title is trimmed and newlines become spaces, so it flows as one line of text.
            return title.trim().replace("\n", " ");
        } else {
            // When there is no title, the file name from the link's URL is shown instead.
            return UrlUtil.getFilenameFromUrl(openGraph.getUrl());
        }
    }

    private String getSiteName(@NonNull OpenGraph openGraph) {
        String siteName = openGraph.getSiteName();

        if (Strings.isNullOrEmpty(siteName)) {
            // When there is no site name, the URL's host is shown instead.
            return UrlUtil.getHostFromUrl(openGraph.getUrl());
        } else {
            return siteName;
        }
    }
}
