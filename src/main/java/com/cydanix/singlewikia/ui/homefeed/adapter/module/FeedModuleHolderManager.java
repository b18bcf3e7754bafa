/*
 * Turns a feed module item into a row with a title, a button and a parallax background image, and
 * reports taps on that row. The adapter asks handles() which items this manager takes, inflates
 * getLayout() and calls createViewHolder(). The holder's bind() then sets both texts from the
 * item's type, feeds taps on the button and on the whole row into the shared click observer, and
 * loads an image file from the image provider. recycle() ends the click subscription so a reused
 * holder stops reporting the item it showed before.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.module;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.view.ParallaxImageView;
import com.cydanix.library.ui.homefeed.FeedModuleClickInfo;
import com.cydanix.library.ui.homefeed.adapter.FeedModuleItem;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.singlewikia.R;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class FeedModuleHolderManager implements ViewHolderManager<FeedModuleItem> {

    /**
     * Receives one click info per tap, and is shared by every holder this manager creates.
     */
    private final Observer<FeedModuleClickInfo> feedModuleClickInfoObserver;
    /**
     * Source of the image file drawn behind every module row.
     */
    private final ImageProvider imageProvider;

    public FeedModuleHolderManager(
            Observer<FeedModuleClickInfo> feedModuleClickInfoObserver,
            ImageProvider imageProvider) {
        this.feedModuleClickInfoObserver = feedModuleClickInfoObserver;
        this.imageProvider = imageProvider;
    }

    @Override
    public boolean handles(Object item) {
        // Matches any FeedModuleItem whatever its type, so an item whose type has no string
        // mapping still passes here and only fails later in bind().
        return item instanceof FeedModuleItem;
    }

    @Override
    public int getLayout() {
        return R.layout.home_feed_module_item;
    }

    @Override
    public BaseViewHolder<FeedModuleItem> createViewHolder(View view) {
        return new FeedModuleViewHolder(view);
    }

    /**
     * Non-static inner class, so each holder reaches the manager's observer and image provider
     * directly.
     */
    private class FeedModuleViewHolder extends BaseViewHolder<FeedModuleItem> {

        /**
         * The image is loaded taller than the module so the parallax view has room to shift it: a
         * 200 px module height gives 1.6 × 200 = 320 px.
         */
        private static final float IMAGE_PARALLAX_MULTIPLIER = 1.6f;

        private final ParallaxImageView image;
        private final TextView moduleTitle;
        private final Button moduleButton;
        /**
         * Kept only so recycle() can end the click stream started by the last bind().
         */
        private Subscription clickSubscription;

        public FeedModuleViewHolder(@NotNull View itemView) {
            super(itemView);

            moduleTitle = (TextView) itemView.findViewById(R.id.module_title);
            moduleButton = (Button) itemView.findViewById(R.id.module_button);
            image = (ParallaxImageView) itemView.findViewById(R.id.module_image);
        }

        @Override
        public void bind(@NotNull final FeedModuleItem feedModuleItem) {
            // Button taps and row taps are merged into one stream, so either one yields the same
            // click info.
            clickSubscription = Observable.merge(
                    RxView.clicks(moduleButton),
                    RxView.clicks(itemView))
                    .map(new Func1<Void, FeedModuleClickInfo>() {
                        @Override
                        public FeedModuleClickInfo call(Void aVoid) {
                            // The position is read when the tap happens, not at bind time, so it
                            // follows moves made after binding.
                            return new FeedModuleClickInfo(feedModuleItem, getAdapterPosition());
                        }
                    })
                    .subscribe(feedModuleClickInfoObserver);

            // Both lookups throw IllegalStateException for any type other than ARTICLE or
            // INVITE_FRIENDS.
            moduleTitle.setText(getTitleStringRes(feedModuleItem.getType()));
            moduleButton.setText(getButtonStringRes(feedModuleItem.getType()));

            imageProvider.loadImage()
                    .subscribe(new Action1<File>() {
                        @Override
                        public void call(File file) {
                            Context context = itemView.getContext();
                            int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
                            // The float product is truncated by the int cast, e.g. 1.6 × 201 =
                            // 321.6 becomes 321.
                            int imageHeight = (int) (IMAGE_PARALLAX_MULTIPLIER * context
                                    .getResources()
                                    .getDimensionPixelSize(R.dimen.module_height));

                            // The view learns the image height before loading, so its parallax
                            // range matches the height Glide is told to produce below.
                            image.setDownloadedImageHeight(imageHeight);
                            Glide.with(context)
                                    .load(file)
                                    .override(displayWidth, imageHeight)
                                    .into(image);
                        }
                    });
        }

        @Override
        public void recycle() {
            // The field is null until the first bind(), so the null check keeps a recycle() before
            // any bind from failing.
            if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
                clickSubscription.unsubscribe();
            }
        }

        @StringRes
        private int getTitleStringRes(FeedModuleItem.Type type) {
            switch (type) {
                case ARTICLE:
                    return R.string.feed_articles_module_title;
                case INVITE_FRIENDS:
                    return R.string.invite_friends_title_like;
                default:
                    throw new IllegalStateException("Unknown type.");
            }
        }

        @StringRes
        private int getButtonStringRes(FeedModuleItem.Type type) {
            switch (type) {
                case ARTICLE:
                    return R.string.feed_articles_module_button;
                case INVITE_FRIENDS:
                    return R.string.invite_friends_title;
                default:
                    throw new IllegalStateException("Unknown type.");
            }
        }

    }
}
