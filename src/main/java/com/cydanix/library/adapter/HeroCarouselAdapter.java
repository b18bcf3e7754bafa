/*
 * ViewPager adapter that inflates a page for each featured item on demand and loads its image with
 * Glide. It uses the page view itself as the key object, which isViewFromObject compares by
 * identity.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.CuratedContentItem;
import com.cydanix.library.R;

import java.util.List;

/**
 * Pages of the home screen's featured carousel: each page shows one featured item's image and
 * label, and a tap on any page goes to the one click listener.
 */
public class HeroCarouselAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final List<CuratedContentItem> items;
    private final View.OnClickListener onClickListener;

    public HeroCarouselAdapter(Context context, List<CuratedContentItem> items, View.OnClickListener onClickListener) {
        this.inflater = LayoutInflater.from(context);
        // Guava copies the list, so later changes to the caller's list do not change the page
        // count; the copy throws on null items.
        this.items = ImmutableList.copyOf(items);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final CuratedContentItem item = items.get(position);
        final View page = inflater.inflate(R.layout.item_hero_carousel, container, false);
        final ImageView image = (ImageView) page.findViewById(R.id.hero_image);
        final TextView title = (TextView) page.findViewById(R.id.hero_title);

        title.setText(item.getLabel());
        // The placeholder shows both while loading and when the load fails; centerCrop fills the
        // image view.
        Glide.with(image.getContext())
                .load(item.getImageUrl())
                .placeholder(R.drawable.hero_placeholder)
                .error(R.drawable.hero_placeholder)
                .centerCrop()
                .into(image);
        // Every page shares one listener, which receives the tapped page view rather than its
        // position.
        page.setOnClickListener(onClickListener);

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final View page = (View) object;
        final View image = page.findViewById(R.id.hero_image);
        // Clearing the request before removal stops a load still in progress from landing on a
        // discarded page, and frees its image.
        Glide.clear(image);
        container.removeView(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
