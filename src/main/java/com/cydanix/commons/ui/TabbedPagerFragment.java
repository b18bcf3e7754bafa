/*
 * Subclasses supply the layout, the pager id and the adapter, and onViewCreated wires the adapter,
 * a page listener and, when present, the tabs. Every page change, from a swipe or a tab tap, goes
 * through onPagerTabSelected. That method stores the position under the subclass's class name in a
 * shared preferences file and expands the activity's app bar when the new page shows a message.
 * Reselecting a tab asks that page's fragment to reset. The subclass must call
 * openLastSelectedPage after onViewCreated, since it needs the pager and adapter.
 */
package com.cydanix.commons.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.R;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;

/**
 * Pages of fragments in a ViewPager, with tabs when the layout holds a TabLayout with the id
 * tab_layout. The page last chosen is kept per fragment class, so the same tab shows again the
 * next time the screen opens ({@link #openLastSelectedPage()}). Choosing the shown tab again
 * resets its page ({@link OnResetUiStateListener}).
 */
public abstract class TabbedPagerFragment<T extends BaseFragmentPagerAdapter> extends Fragment {

    /**
     * All subclasses share one file; their entries stay apart because getPreferenceKey uses the
     * runtime class name.
     */
    private static final String PREFERENCES_NAME = "tabbed_pager";

    /**
     * A page that can tell whether it shows its content (or a spinner) rather than a message such
     * as an error; for a message the app bar is expanded so the message is not hidden under it.
     */
    public interface FragmentInTabbedPagerCallback {
        boolean isDisplayingContentOrSpinner();
    }

    protected ViewPager mViewPager;
    protected T mPagerAdapter;
    @Nullable
    protected TabLayout mTabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(getViewPagerId());
        // The adapter is set before setupWithViewPager below, so the tabs are built from its
        // pages.
        mPagerAdapter = getPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPagerTabSelected(position);
            }
        });

        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        if (mTabLayout != null) {
            // From here on a tab tap moves the pager, so the pager's listener above sees every
            // selection.
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // the pager reports the change
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // nothing to do
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Only reselection is handled here. tab.getPosition matches the pager position
                    // because the tabs were built from the adapter.
                    resetPage(tab.getPosition());
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The view pager is dropped with the view. The adapter field is kept and replaced on the
        // next onViewCreated.
        mViewPager.clearOnPageChangeListeners();
        mViewPager = null;
        mTabLayout = null;
        super.onDestroyView();
    }

    protected abstract T getPagerAdapter();

    @LayoutRes
    protected abstract int getLayoutId();

    @IdRes
    protected abstract int getViewPagerId();

    /**
     * Called when the user moves to another page; remembers the page for
     * {@link #openLastSelectedPage()}.
     */
    protected void onPagerTabSelected(int position) {
        // apply updates the in-memory value at once, so a later openLastSelectedPage reads the new
        // position even before it reaches disk.
        getPreferences().edit().putInt(getPreferenceKey(), position).apply();
        expandAppBarIfPageShowsMessage(position);
    }

    /**
     * Moves the pager to the page chosen last time; call it once the pager is set up.
     */
    protected void openLastSelectedPage() {
        // 0 is both the default and the pager's first page, so only a positive value needs a move.
        // A value past the end is ignored, for example 4 saved when the adapter now has 3 pages;
        // false means no scroll animation.
        final int position = getPreferences().getInt(getPreferenceKey(), 0);
        if (position > 0 && position < mPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(position, false);
        }
    }

    private void resetPage(int position) {
        // Null while the page is not built, and null fails the instanceof test below.
        final Fragment fragment = mPagerAdapter.getRegisteredFragment(position);
        // Pages without a view are skipped, so onResetUi only runs on a fragment whose view
        // exists.
        if (fragment instanceof OnResetUiStateListener && fragment.getView() != null) {
            ((OnResetUiStateListener) fragment).onResetUi();
        }
    }

    private void expandAppBarIfPageShowsMessage(int position) {
        // Nothing happens if the page's fragment is not built yet, does not implement the
        // callback, or if the activity has no app bar.
        final Fragment fragment = mPagerAdapter.getRegisteredFragment(position);
        if (fragment instanceof FragmentInTabbedPagerCallback
                && !((FragmentInTabbedPagerCallback) fragment).isDisplayingContentOrSpinner()
                && getActivity() instanceof AppBarLayoutCallback) {
            ((AppBarLayoutCallback) getActivity()).getAppBarLayout().setExpanded(true, true);
        }
    }

    private SharedPreferences getPreferences() {
        // Needs the fragment to be attached to a context.
        return getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private String getPreferenceKey() {
        // Renaming or moving a subclass changes this key and so forgets its saved page. Two
        // instances of the same class share one entry.
        return getClass().getName();
    }
}
