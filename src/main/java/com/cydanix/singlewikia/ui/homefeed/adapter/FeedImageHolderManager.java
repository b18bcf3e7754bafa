/*
 * Binds wiki photo items in the home feed. The image frame is sized by the photo's aspect ratio,
 * and an optimized copy is loaded through Glide. When the photo has related articles, the creator
 * line becomes a colored, clickable title; tapping it sends the title to the article-name
 * observer, and profile data is not bound. Otherwise the date line shows an uploaded-date string
 * built from the modification date. The aspect ratio is set before the base bind, and the photo
 * text after it.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydanix.api.model.homefeed.FeedImage;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.model.image.OptimizedImage;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.utils.ImageOptimizer;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.library.ui.homefeed.FeedItemType;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import org.jetbrains.annotations.NotNull;

import rx.Observer;

public class FeedImageHolderManager extends BaseFeedItemHolderManager {

    /**
     * Ratios are width divided by height. Photos are clamped between square (1) and 1.77, and 1.77
     * is used when the dimensions are not both positive.
     */
    private static final float MAX_IMAGE_ASPECT_RATIO = 1.77F;
    private static final float DEFAULT_IMAGE_ASPECT_RATIO = 1.77F;
    private static final float MIN_IMAGE_ASPECT_RATIO = 1;
    /**
     * Receives the first related article's title when its span in the creator line is tapped.
     */
    private final Observer<String> articleNameClickObserver;

    public FeedImageHolderManager(
        @NotNull Observer<FeedItemClickInfo> itemClickObserver,
        @NotNull ModuleDataProvider moduleDataProvider,
        @NotNull Observer<String> articleNameClickObserver,
        @NotNull FeedItemVariablesProvider feedItemVariablesProvider
    ) {
        super(itemClickObserver, moduleDataProvider, feedItemVariablesProvider);
        this.articleNameClickObserver = articleNameClickObserver;
    }

    @Override
    public boolean handles(Object item) {
        return item instanceof FeedImage;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new FeedImageViewHolder(view);
    }

    private class FeedImageViewHolder extends FeedItemViewHolder<FeedImage> {

        private ImageOptimizer imageOptimizer;

        public FeedImageViewHolder(@NotNull View itemView) {
            super(
                itemView,
                FeedImageHolderManager.this.itemClickObserver,
                FeedImageHolderManager.this.moduleDataProvider,
                FeedImageHolderManager.this.feedItemVariablesProvider
            );
            this.imageOptimizer = new ImageOptimizer(itemView.getContext());

            ((LinearLayout.LayoutParams) ((FrameLayout) itemView.findViewById(R.id.content_image_header_wrapper)).getLayoutParams()).bottomMargin = 0;
        }

        @Override
        public void bind(@NotNull FeedImage item) {
            setImageAspectRatio(getAspectRatio(item));

            super.bind(item);

            if (item.hasRelatedArticles()) {
                final Context context = creatorName.getContext();

                int color = ContextCompat.getColor(context, R.color.wikia_color_6);
                creatorName.setTextColor(color);

                final String title = item.getFirstRelatedArticle().getTitle();
                final String fullPostedIn = context.getString(R.string.in_prefix, title);
                final SpannableString finalTitleSpan = new SpannableString(fullPostedIn);

                // indexOf finds the title inside the in_prefix text. The color span and the click
                // span both cover exactly that title range.
                int startIndex = fullPostedIn.indexOf(title);
                color = ContextCompat.getColor(context, R.color.active_element);
                finalTitleSpan.setSpan(
                    new ForegroundColorSpan(color),
                    startIndex,
                    startIndex + title.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
                finalTitleSpan.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            articleNameClickObserver.onNext(title);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Turns off the underline that ClickableSpan draws by default, so the
                            // title is styled only by the color span.
                            ds.setUnderlineText(false);
                        }
                    },
                    startIndex,
                    startIndex + title.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );

                // LinkMovementMethod lets taps on the TextView reach the ClickableSpan's onClick.
                creatorName.setMovementMethod(LinkMovementMethod.getInstance());
                creatorName.setText(finalTitleSpan);
                creatorName.setClickable(true);
            } else {
                final String uploadedDateString =  itemView.getContext().getString(R.string.uploaded_date);
                creationDate.setText(
                    String.format(
                        uploadedDateString,
                        StringUtils.getRelativeTimeSpanString(itemView.getContext(), item.getModificationDate())
                    )
                );
            }
        }

        @Override
        protected boolean shouldBindProfileData(FeedItem item) {
            // Profile data is skipped for photos with related articles, because their creator line
            // holds the article title set in bind. All other photos follow the base rule.
            return !((FeedImage) item).hasRelatedArticles() && super.shouldBindProfileData(item);
        }

        private float getAspectRatio(FeedImage image) {
            // Example: 800x600 gives 1.33 and is kept; 400x800 gives 0.5, raised to 1; 1920x1080
            // gives 1.78, capped at 1.77; a zero dimension gives 1.77. The 1f factor makes the
            // division a float division.
            return image.getImageWidth() > 0 && image.getImageHeight() > 0 ?
                Math.min(
                    Math.max(image.getImageWidth() * 1f / image.getImageHeight(), MIN_IMAGE_ASPECT_RATIO),
                    MAX_IMAGE_ASPECT_RATIO
                ) : DEFAULT_IMAGE_ASPECT_RATIO;
        }

        @Override
        protected void loadImage(Context context, FeedImage item) {
            // The URL is optimized to double the screen width using the known dimensions. SOURCE
            // disk caching stores the downloaded source data, and the wikia_color_2 color shows
            // until the image loads.
            OptimizedImage optimizedImage = imageOptimizer.optimizeToDoubleScreenWidth(item.getImageUrl(), item.getImageWidth(), item.getImageHeight());
            Glide.with(context)
                .load(optimizedImage.getUriString())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .placeholder(R.color.wikia_color_2)
                .into(image);
        }

        @Override
        public FeedItemType getFeedItemType() {
            return FeedItemType.WIKI_PHOTO;
        }
    }
}
