/*
 * A frame that inflates the featured item layout into itself and fills it from a feed item: a
 * content-type or attribution label, a title, an optional margin and an image loaded by Glide. The
 * carousel and grid adapters each create one per item and call setupItem once; the carousel also
 * reads getImage to scale it.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.featuredcarousel;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.model.homefeed.FeedWebArticle;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

public class HomeFeedFeaturedView extends FrameLayout {

    private final TextView type;
    private final TextView title;
    private final ImageView image;
    private final View indicatorMargin;

    public HomeFeedFeaturedView(Context context) {
        this(context, null);
    }

    public HomeFeedFeaturedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFeedFeaturedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // This frame is the parent, so the four lookups below find its children; the layout must
        // define those ids.
        inflate(getContext(), R.layout.home_feed_featured_item, this);

        type = (TextView) findViewById(R.id.content_type_label);
        title = (TextView) findViewById(R.id.content_title);
        image = (ImageView) findViewById(R.id.home_feed_featured_image);
        indicatorMargin = findViewById(R.id.indicator_margin);
    }

    public void setupItem(FeedItem feedItem, boolean fullLine, FeedItemVariablesProvider variablesProvider) {
        // When the provider turns content types off, the label is hidden. Otherwise web articles
        // show their attribution, because the shared label helper returns null for them.
        if (variablesProvider.hasContentType()) {
            if (feedItem instanceof FeedWebArticle) {
                type.setText(((FeedWebArticle) feedItem).getAttribution());
            } else {
                type.setText(HomeFeedAdapterUtils.getContentTypeLabel(getContext(), feedItem, variablesProvider));
            }
        } else {
            type.setVisibility(GONE);
        }
        // An empty or null title hides the title view, even for a Twitter-attributed web article
        // whose description would otherwise be shown.
        if (TextUtils.isEmpty(feedItem.getTitle())) {
            title.setVisibility(GONE);
        } else {
            if (feedItem instanceof FeedWebArticle) {
                // Web article text goes through Html.fromHtml and is flattened to a plain string,
                // which drops markup and decodes entities; Twitter-attributed articles show their
                // description instead of the title.
                boolean isTwitter = ((FeedWebArticle) feedItem).isTwitterAttribution();
                title.setText(Html.fromHtml(isTwitter ? feedItem.getDescription() : feedItem.getTitle()).toString());
            } else {
                title.setText(feedItem.getTitle());
            }
        }
        // The carousel passes true and the grid passes false, so only carousel pages keep this
        // margin.
        indicatorMargin.setVisibility(fullLine ? VISIBLE : GONE);
        // The image is cropped to fill the view and shows a solid color while loading, and Glide
        // caches the original downloaded data on disk.
        Glide.with(getContext())
                .load(feedItem.getImageUrl())
                .centerCrop()
                .placeholder(R.color.wikia_color_2)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(image);
    }

    public ImageView getImage() {
        return image;
    }
}
