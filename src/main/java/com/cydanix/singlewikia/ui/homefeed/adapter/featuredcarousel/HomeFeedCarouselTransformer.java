/*
 * Animates scrolling pages: the text block slides at half page speed and fades, while a dark
 * overlay fades in. At position 1 the text sits half a width over at alpha 0 and the overlay at
 * 0.75.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.featuredcarousel;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.cydanix.singlewikia.R;

public class HomeFeedCarouselTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        LinearLayout contentContainer = (LinearLayout) view.findViewById(R.id.content_text_wrapper);
        contentContainer.setTranslationX(position * (pageWidth / 2f));
        contentContainer.setAlpha(1 - Math.abs(position));
        view.findViewById(R.id.item_dark_foreground).setAlpha(Math.abs(position) * 0.75f);
    }
}
