/*
 * Preloads feed images with Glide, with no target view, so that a later load of the same URL can
 * be served from cache.
 */
package com.cydanix.singlewikia.ui.homefeed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImagePrefetcher implements FeedImagePrefetcher {
    private final Context context;

    public GlideImagePrefetcher(Context context) {
        this.context = context;
    }

    @Override
    public void prefetch(String imageUrl) {
        Glide.with(context)
                .load(imageUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .preload();
    }
}
