/*
 * Binds curated content items into rows that reuse the article layout. It matches
 * CuratedContentItem data and fills each holder with the label, a type icon and an image. The item
 * width given to the constructor is passed to every holder. A holder uses it to ask for a scaled
 * copy when the image URL is a Vignette URL, and loads any other URL unchanged.
 */
package com.cydanix.library.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.api.model.CuratedContentItem;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.R;
import com.cydanix.library.util.CuratedContentTypeUtils;

public class CuratedContentHolderManager implements ViewHolderManager {

    /**
     * Width requested from Vignette when scaling images; it is copied into every holder at
     * creation.
     */
    private final int itemWidth;

    public CuratedContentHolderManager(final int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public boolean matches(final Object data) {
        return data instanceof CuratedContentItem;
    }

    @Override
    public BaseViewHolder createViewHolder(final ViewGroup parent, final LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.item_article, parent, false);
        return new CuratedItemViewHolder(view, itemWidth);
    }

    private static class CuratedItemViewHolder extends BaseViewHolder<ItemWrapper<CuratedContentItem>> {
        private final TextView title;
        private final ImageView imageView;
        private final ImageView type;
        private final int itemWidth;

        public CuratedItemViewHolder(final View itemView, final int itemWidth) {
            super(itemView);

            this.itemWidth = itemWidth;
            // Set once when the holder is created, so every item later bound to this row is
            // clickable and focusable, including in touch mode.
            itemView.setClickable(true);
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);

            imageView = (ImageView) itemView.findViewById(R.id.article_image);
            title = (TextView) itemView.findViewById(R.id.title);
            type = (ImageView) itemView.findViewById(R.id.category_type);
        }

        @Override
        public void bind(final ItemWrapper<CuratedContentItem> curatedContentItemWrapper) {
            final CuratedContentItem curatedContentItem = curatedContentItemWrapper.getItem();
            title.setText(curatedContentItem.getLabel());

            // The icon is derived only from the item's type through CuratedContentTypeUtils.
            final int imageResource = CuratedContentTypeUtils.getDrawableId(curatedContentItem.getType());
            // The icon is made visible on every bind, so it shows even if the shared layout or an
            // earlier use of the view left it hidden.
            type.setVisibility(View.VISIBLE);
            type.setImageResource(imageResource);

            final String imageUrl = getImageUrl(curatedContentItem.getImageUrl());
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .into(imageView);
        }

        /**
         * Only Vignette URLs are rewritten. They get size(itemWidth, 0) with SCALE_TO_WIDTH, which
         * requests the holder's width and passes 0 for height in that mode. Any other URL, for
         * example a plain image link, is returned unchanged.
         */
        protected String getImageUrl(String rawUrl) {
            if (Vignette.isVignette(rawUrl)) {
                Vignette vignette = new Vignette(rawUrl);
                return vignette.size(itemWidth, 0)
                        .mode(Vignette.VignetteMode.SCALE_TO_WIDTH)
                        .getUrl();
            }

            return rawUrl;
        }
    }
}
