/*
 * Renders one cell of a related carousel: an image with an optional title, and reports taps on it.
 * Width and title settings come from the carousel parameters once, in the constructor, because
 * they are the same for every item the holder shows. bind() then sets the title, the image and the
 * click stream for the current item. Images on Vignette URLs are requested at a reduced square
 * size; other URLs load as given.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.library.ui.homefeed.adapter.FeedRelatedCarouselItem;
import com.cydanix.library.ui.homefeed.adapter.carousel.FeedCarouselParameters;
import com.cydanix.singlewikia.R;

import org.jetbrains.annotations.NotNull;

import rx.Observer;
import rx.functions.Func1;

public class FeedRelatedCarouselItemViewHolder extends BaseViewHolder<FeedRelatedCarouselItem> {

    private final ImageView imageView;
    private final TextView textView;
    private final Observer<FeedItemClickInfo> itemClickObserver;
    private final FeedCarouselParameters parameters;

    public FeedRelatedCarouselItemViewHolder(
            @NotNull View itemView,
            FeedCarouselParameters parameters,
            Observer<FeedItemClickInfo> itemClickObserver) {
        super(itemView);

        imageView = (ImageView) itemView.findViewById(R.id.content_image);
        textView = (TextView) itemView.findViewById(R.id.content_title);

        this.itemClickObserver = itemClickObserver;
        this.parameters = parameters;

        // The cell width is set to the image size dimension in pixels, so every cell in the row
        // has the same width.
        itemView.getLayoutParams()
                .width = itemView.getContext()
                .getResources()
                .getDimensionPixelSize(parameters.getImageSize());

        if (parameters.isItemTitleVisible()) {
            textView.setVisibility(View.VISIBLE);
            // Pixel units are used because getDimensionPixelSize has already converted the
            // dimension; passing the value as sp would scale it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext()
                    .getResources()
                    .getDimensionPixelSize(parameters.getItemTitleSize()));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(@NotNull final FeedRelatedCarouselItem item) {
        final FeedItem feedItem = item.getFeedItem();

        textView.setText(feedItem.getTitle());
        // An item with no image URL gets the flat placeholder color and no load request.
        if (feedItem.getImageUrl() != null) {
            loadImage(feedItem);
        } else {
            imageView.setImageResource(R.color.wikia_color_3);
        }

        RxView.clicks(itemView)
                .map(new Func1<Void, FeedItemClickInfo>() {
                    @Override
                    public FeedItemClickInfo call(Void aVoid) {
                        // The parent position is the carousel row's adapter position stored when
                        // the items were built, so the click identifies which carousel row the
                        // cell belongs to.
                        return new FeedItemClickInfo(
                                parameters.getFeedItemType(),
                                item.getParentPosition(),
                                item.getFeedItem(),
                                FeedItemClickInfo.Type.ITEM
                        );
                    }
                })
                .subscribe(itemClickObserver);
    }

    protected void loadImage(FeedItem item) {
        // The requested size is two thirds of the cell width, with integer division: a 300 px cell
        // asks for 200 px, and a 301 px cell also gets 602 / 3 = 200.
        int imageSize = (2 * itemView.getResources()
                .getDimensionPixelSize(parameters.getImageSize())) / 3;

        // Only Vignette URLs can be resized through the URL; any other URL is loaded unchanged and
        // cropped on the device by centerCrop.
        String imageUrl = Vignette.isVignette(item.getImageUrl())
                          ? getVignetteUrl(item, imageSize)
                          : item.getImageUrl();

        Glide.with(itemView.getContext())
                .load(imageUrl)
                .placeholder(R.color.wikia_color_3)
                .centerCrop()
                .into(imageView);
    }

    protected String getVignetteUrl(FeedItem item, int imageSize) {
        // Asks for a square zoom-crop of imageSize by imageSize pixels.
        return new Vignette(item.getImageUrl())
                .mode(Vignette.VignetteMode.ZOOM_CROP)
                .size(imageSize, imageSize)
                .getUrl();
    }
}
