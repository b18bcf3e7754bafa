/*
 * Keeps a position-to-fragment map in step with the pages the pager builds and tears down. Callers
 * such as TabbedPagerFragment can then reach a live page's fragment by its position.
 */
package com.cydanix.commons.ui;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Fragment pager adapter that remembers the fragment shown on each page, so the pager's host can
 * talk to the current page.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The super call also returns fragments that the fragment manager restored without calling
        // getItem, so recording them here covers re-created pages too.
        final Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            registeredFragments.put(position, (Fragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the super call detaches the fragment, so a destroyed page
        // reads as null from then on.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The fragment on the page, or null while the page is not built.
     */
    @Nullable
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
