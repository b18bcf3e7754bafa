/*
 * Pager adapter with exactly two tabs for a wiki: categories at position 0 and random at position
 * 1. Both fragments get the same WikiData passed to the constructor. The tab titles are read from
 * resources once, when the adapter is built. Positions other than 0 and 1 throw
 * IllegalArgumentException from both getItem and getPageTitle.
 */
package com.cydanix.singlewikia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.BaseFragmentPagerAdapter;
import com.cydanix.commons.ui.BaseWikiDataFragment;
import com.cydanix.library.ui.RandomFragment;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.CategoriesFragment;

public class WikiModuleAdapter extends BaseFragmentPagerAdapter {

    /**
     * These positions must stay in step with ITEM_COUNT and with the switch cases in getItem and
     * getPageTitle.
     */
    public static final int CATEGORY_ITEM_POSITION = 0;
    public static final int RANDOM_ITEM_POSITION = 1;

    private static final int ITEM_COUNT = 2;

    private final WikiData wikiData;

    private final String categoriesTitle;
    private final String randomTitle;

    public WikiModuleAdapter(final Context context, final FragmentManager fragmentManager, final WikiData wikiData) {

        super(fragmentManager);

        this.wikiData = wikiData;

        // The titles are resolved here once, so a later configuration change does not update them
        // in this adapter.
        categoriesTitle = context.getResources().getString(R.string.tab_categories);
        randomTitle = context.getResources().getString(R.string.tab_random);

    }

    @Override
    public Fragment getItem(final int position) {
        BaseWikiDataFragment fragment;

        switch (position) {
            case CATEGORY_ITEM_POSITION:

                // Each call creates a new fragment instance built from the shared WikiData.
                fragment = CategoriesFragment.newInstance(wikiData);
                break;

            case RANDOM_ITEM_POSITION:
                fragment = RandomFragment.newInstance(wikiData);
                break;

            default:
                throw new IllegalArgumentException("Not supported item");
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return ITEM_COUNT;
    }

    /**
     * Returns the strings cached in the constructor rather than reading resources on each call.
     */
    @Override
    public CharSequence getPageTitle(final int position) {
        String title;

        switch (position) {
            case CATEGORY_ITEM_POSITION:
                title = categoriesTitle;
                break;

            case RANDOM_ITEM_POSITION:
                title = randomTitle;
                break;

            default:
                throw new IllegalArgumentException("Not supported item");
        }

        return title;
    }
}
