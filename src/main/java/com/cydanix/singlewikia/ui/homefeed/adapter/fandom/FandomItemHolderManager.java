/*
 * Renders a fandom promo card in the home feed with a title, description, subheader, button and a
 * parallax background image. The view holder sets fonts and side margins once, at creation. Each
 * bind then connects clicks on the button and on the whole card to the click observer, fills in
 * the texts, and loads a background. That background comes from a network image chosen by tablet
 * mode, or from the file given by ImageProvider when the item has no image URL. Every click and
 * image-load subscription made in bind is collected in one CompositeSubscription, which recycle
 * clears so a reused holder does not keep reporting events for an older item.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.fandom;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.cydanix.api.model.fandom.FeedFandomItem;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.utils.FontManager;
import com.cydanix.commons.utils.RxUiUtil;
import com.cydanix.commons.utils.TabletUtils;
import com.cydanix.commons.view.ParallaxImageView;
import com.cydanix.library.ui.homefeed.FeedFandomClickInfo;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.singlewikia.R;

import java.io.File;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class FandomItemHolderManager implements ViewHolderManager<FeedFandomItem> {

    /**
     * Receives one FeedFandomClickInfo per click on the card or its button.
     */
    private final Observer<FeedFandomClickInfo> itemClickObserver;
    /**
     * Supplies the fallback background image file used when the item carries no image URL.
     */
    private final ImageProvider imageProvider;

    public FandomItemHolderManager(
        final Observer<FeedFandomClickInfo> itemClickObserver,
        final ImageProvider imageProvider
    ) {
        this.itemClickObserver = itemClickObserver;
        this.imageProvider = imageProvider;
    }

    @Override
    public boolean handles(final Object item) {
        return item instanceof FeedFandomItem;
    }

    @Override
    public int getLayout() {
        return R.layout.home_feed_fandom_item;
    }

    @Override
    public BaseViewHolder<FeedFandomItem> createViewHolder(final View view) {
        return new ViewHolder(view);
    }

    private class ViewHolder extends BaseViewHolder<FeedFandomItem> {

        /**
         * The image is decoded taller than the module so the parallax view has room to shift it;
         * for example, a 200 px module height gives (int) (200 * 1.95) = 390 px.
         */
        private static final float IMAGE_PARALLAX_MULTIPLIER = 1.95f;

        private final TextView title;
        private final TextView description;
        private final TextView subheader;
        private final Button button;
        private final ParallaxImageView image;
        private final View wrapper;
        private final View overlay;
        /**
         * Holds every subscription started by bind and loadCachedImage; cleared on recycle and
         * filled again on the next bind.
         */
        private final CompositeSubscription subscriptions = new CompositeSubscription();

        public ViewHolder(@Nonnull final View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.module_title);
            description = (TextView) itemView.findViewById(R.id.module_description);
            subheader = (TextView) itemView.findViewById(R.id.module_subheader);
            button = (Button) itemView.findViewById(R.id.module_button);
            image = (ParallaxImageView) itemView.findViewById(R.id.module_image);
            wrapper = itemView.findViewById(R.id.wrapper);
            overlay = itemView.findViewById(R.id.overlay);

            // Phones get the medium typeface on the button, while tablets get it on the
            // description instead; this is decided once per holder, not per bind.
            if (!TabletUtils.isInTabletMode(itemView.getContext())) {
                button.setTypeface(FontManager.getMediumTypeface(itemView.getContext()));
            } else {
                description.setTypeface(FontManager.getMediumTypeface(itemView.getContext()));
            }

            initSubheaderView();
        }

        /**
         * Aligns the subheader and the content wrapper with a centred column of at most
         * window_max_width. On wider screens each side gains half the extra width; for example, a
         * 1200 px screen, an 800 px maximum and 16 px spacing give 16 + (1200 - 800) / 2 = 216 px.
         * The casts require the subheader to sit in a LinearLayout and the wrapper in a
         * FrameLayout.
         */
        private void initSubheaderView() {
            final Resources resources = itemView.getResources();
            int margin = resources.getDimensionPixelSize(R.dimen.fandom_item_spacing);
            final DisplayMetrics metrics = resources.getDisplayMetrics();
            int desiredWidth = resources.getDimensionPixelSize(R.dimen.window_max_width);
            if (metrics.widthPixels > desiredWidth) {
                margin += (metrics.widthPixels - desiredWidth) / 2;
            }

            ((LinearLayout.LayoutParams) subheader.getLayoutParams()).leftMargin = margin;
            ((FrameLayout.LayoutParams) wrapper.getLayoutParams()).leftMargin = margin;
            ((FrameLayout.LayoutParams) wrapper.getLayoutParams()).rightMargin = margin;
        }

        @Override
        public void bind(@Nonnull final FeedFandomItem item) {
            // Button and card clicks are merged, so either one produces the same
            // FeedFandomClickInfo.
            subscriptions.add(Observable.merge(
                RxUiUtil.clicks(button),
                RxUiUtil.clicks(itemView)
            )
                .map(new Func1<Void, FeedFandomClickInfo>() {
                    @Override
                    public FeedFandomClickInfo call(final Void aVoid) {
                        // getAdapterPosition is read when the click happens, not at bind time, so
                        // the reported position follows any later moves of the row.
                        return new FeedFandomClickInfo(item, getAdapterPosition());
                    }
                })
                .subscribe(itemClickObserver));

            title.setText(item.getTitle());
            description.setText(item.getDescription());
            subheader.setText(item.getSubheader());
            button.setText(item.getButton());

            // Picks the image in order: the tablet image on tablets if it is non-empty, then the
            // regular image, and finally the cached image from ImageProvider when both are null or
            // empty.
            if (TabletUtils.isInTabletMode(itemView.getContext()) && !Strings.isNullOrEmpty(item.getImageTablet())) {
                loadNetworkImage(item.getImageTablet());
            } else if (!Strings.isNullOrEmpty(item.getImage())) {
                loadNetworkImage(item.getImage());
            } else {
                loadCachedImage();
            }
        }

        /**
         * The fallback path uses the action-bar colour for the overlay, while the network path
         * uses a 50% black overlay.
         */
        private void loadCachedImage() {
            overlay.setBackgroundColor(ContextCompat
                .getColor(itemView.getContext(), R.color.actionbar_background));

            // The image is loaded asynchronously; the subscription is kept so that recycle cancels
            // a load that has not yet delivered its file.
            subscriptions.add(imageProvider.loadImage()
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(final File o) {
                        // The context and display metrics are read when the file arrives rather
                        // than at bind time.
                        final Context context = itemView.getContext();

                        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

                        final int desiredWidth = metrics.widthPixels;

                        final int desiredHeight = (int) (
                            context.getResources().getDimensionPixelSize(R.dimen.module_height) * IMAGE_PARALLAX_MULTIPLIER
                        );

                        // The parallax view is told the decoded height so its scroll range matches
                        // the bitmap Glide produces with the same override size.
                        image.setDownloadedImageHeight(desiredHeight);

                        Glide.with(context)
                            .load(o)
                            .override(desiredWidth, desiredHeight)
                            .into(image);
                    }
                }));
        }

        /**
         * Loads a remote image, sized to the full screen width and the parallax height, into the
         * parallax view through Glide. No subscription is made here, so recycle has nothing to
         * cancel for this path.
         */
        private void loadNetworkImage(final String src) {
            overlay.setBackgroundColor(ContextCompat
                .getColor(itemView.getContext(), R.color.wikia_black_opacity_50));

            final Context context = itemView.getContext();

            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            final int desiredWidth = metrics.widthPixels;

            final int desiredHeight = (int) (
                context.getResources().getDimensionPixelSize(R.dimen.module_height) * IMAGE_PARALLAX_MULTIPLIER
            );

            image.setDownloadedImageHeight(desiredHeight);

            Glide.with(context)
                .load(src)
                .override(desiredWidth, desiredHeight)
                .into(image);
        }

        @Override
        public void recycle() {
            // clear() unsubscribes all collected subscriptions but keeps the composite usable for
            // the next bind, unlike unsubscribe().
            subscriptions.clear();
        }
    }
}
