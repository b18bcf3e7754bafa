/*
 * Hosts two child fragments, a trending list and curated content, inside one scroll view. It
 * restores the saved scroll offset only after every loadable child reports that it has loaded. The
 * offset is written on save, read back in onCreate and applied from onLoaded in a posted runnable,
 * since before loading the content may not be tall enough to reach it. Children are added only on
 * first creation; after recreation the child fragment manager brings them back.
 */
package com.cydanix.singlewikia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.BaseWikiDataFragment;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;
import com.cydanix.library.Loadable;
import com.cydanix.library.OnLoadedCallback;
import com.cydanix.library.ui.TrendingFragment;
import com.cydanix.singlewikia.R;

import java.util.List;

public class CategoriesFragment extends BaseWikiDataFragment
        implements TabbedPagerFragment.FragmentInTabbedPagerCallback, OnResetUiStateListener, OnLoadedCallback {

    private static final String KEY_SCROLL_Y = "scrollY";
    /**
     * The number of children that addFragments adds; fewer present means some have not been
     * attached yet.
     */
    private static final int MINIMUM_FRAGMENT_COUNT = 2;

    private NestedScrollView scrollView;
    private Handler uiHandler;
    /**
     * Offset read from saved state; it stays 0 on first creation, so a restore then scrolls to the
     * top.
     */
    private int scrollY;

    public static CategoriesFragment newInstance(@NonNull WikiData wikiData) {
        Preconditions.checkNotNull(wikiData);
        final CategoriesFragment fragment = new CategoriesFragment();
        final Bundle args = new Bundle(1);
        args.putSerializable("wikiData", wikiData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Main-looper handler used to defer the restore scroll and to drop pending scrolls in
        // onDestroyView.
        uiHandler = new Handler(Looper.getMainLooper());
        if (savedInstanceState != null) {
            scrollY = savedInstanceState.getInt(KEY_SCROLL_Y);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wiki_categories, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = (NestedScrollView) view.findViewById(R.id.wiki_scroll_view);
        // On recreation the child fragment manager restores the children itself, so adding them
        // again here would duplicate them.
        if (savedInstanceState == null) {
            addFragments();
        }
    }

    private void addFragments() {
        // The tag checks stop a child from being added twice if one with that tag already exists.
        if (getChildFragmentManager().findFragmentByTag("TrendingFragment") == null) {
            addFragment(TrendingFragment.newInstance(getWikiData()), "TrendingFragment");
        }
        if (getChildFragmentManager().findFragmentByTag(WikiCuratedContentFragment.TAG) == null) {
            addFragment(WikiCuratedContentFragment.newInstance(getWikiData()),
                    WikiCuratedContentFragment.TAG);
        }
    }

    private void addFragment(Fragment fragment, String tag) {
        // Each child gets its own commit, which runs asynchronously, so both may not be in
        // getFragments right after this returns.
        getChildFragmentManager().beginTransaction()
                .add(R.id.content_frame, fragment, tag)
                .commit();
    }

    @Override
    public boolean isDisplayingContentOrSpinner() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Clearing pending posts stops a queued restore from touching scrollView after it is set
        // to null below.
        uiHandler.removeCallbacksAndMessages(null);
        scrollView = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no view, nothing is saved, so a later restore reads the default 0.
        if (scrollView != null) {
            outState.putInt(KEY_SCROLL_Y, scrollView.getScrollY());
        }
    }

    @Override
    public void onResetUi() {
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onLoaded(Fragment fragment) {
        // Each child's load report rechecks all children, so the restore runs on the report that
        // completes the set and again on any later report.
        if (areAllFragmentsLoaded()) {
            restoreScrollPosition();
        }
    }

    private boolean areAllFragmentsLoaded() {
        final List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Covers the case where the first child loads before the second is attached; without this
        // check the loop below would pass.
        if (fragments.size() < MINIMUM_FRAGMENT_COUNT) {
            return false;
        }
        for (Fragment fragment : fragments) {
            // Children that are not Loadable count as loaded.
            if (fragment instanceof Loadable && !((Loadable) fragment).isLoaded()) {
                return false;
            }
        }
        return true;
    }

    private void restoreScrollPosition() {
        // Posting defers the scroll to a later main-thread message, giving freshly loaded content
        // a chance to lay out first.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollY);
            }
        });
    }
}
