/*
 * Builds the article grid's rows page by page. Each page is added after the trailing loading row
 * is removed, with an ad row placed before any article that would land on an ad position. The
 * loading row is added back when more pages follow.
 */
package com.cydanix.library.adapter;

import android.content.Context;

import com.cydanix.api.model.Article;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.manager.LoadingFooterHolderManager;
import com.cydanix.library.model.Ad;

import java.util.List;

/**
 * Paged grid of articles with square ads among them and a loading row at the end while more pages
 * remain.
 */
public class ArticlesGridAdapter extends UniversalAdsAdapter {

    /**
     * The first ad takes the fourth cell, then one every twelve cells, counting ads too.
     */
    private static final int AD_START_POSITION = 3;
    /**
     * With a start of 3 and a step of 12, ads land at indexes 3, 15, 27 and so on, because ad rows
     * count toward the index.
     */
    private static final int AD_FREQUENCY = 12;

    public ArticlesGridAdapter(Context context, List<ViewHolderManager> managers, AdsProvider adsProvider) {
        super(context, managers, adsProvider);
    }

    /**
     * Appends a page of articles; the loading row moves to the new end when hasMore is true and
     * goes away otherwise.
     */
    public void addArticles(List<Article> articles, boolean hasMore) {
        // Removing the footer first keeps it out of mItems.size(), so ad positions are counted
        // over articles and ads only.
        removeFooter();
        for (Article article : articles) {
            // When no ad is available at an ad position, the article takes that cell and the next
            // chance comes twelve cells later. For example, with no ad at index 3, the first ad
            // can appear at 15.
            if (isAdPosition(mItems.size()) && hasAd()) {
                addItem(new ItemWrapper<>(new Ad()));
            }
            addItem(new ItemWrapper<>(article));
        }
        if (hasMore) {
            addItem(new ItemWrapper<>(new LoadingFooterHolderManager.LoadingFooter()));
        }
    }

    public boolean isFooter(int position) {
        return getItem(position).getItem() instanceof LoadingFooterHolderManager.LoadingFooter;
    }

    /**
     * Only article cells open something; ads and the loading row do not.
     */
    @Override
    public boolean isItemEnabled(int position) {
        return getItem(position).getItem() instanceof Article;
    }

    /**
     * Empty when no article is shown, whatever ad or loading rows there are.
     */
    @Override
    public boolean isEmpty() {
        for (ItemWrapper wrapper : mItems) {
            if (wrapper.getItem() instanceof Article) {
                return false;
            }
        }
        return true;
    }

    private boolean isAdPosition(int position) {
        return position >= AD_START_POSITION && (position - AD_START_POSITION) % AD_FREQUENCY == 0;
    }

    private void removeFooter() {
        final int last = mItems.size() - 1;
        // Checks only the last index, since addArticles puts the footer nowhere else; an empty
        // list is left alone.
        if (last >= 0 && isFooter(last)) {
            removeItem(last);
        }
    }
}
