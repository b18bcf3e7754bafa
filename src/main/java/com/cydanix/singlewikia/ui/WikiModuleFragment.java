/*
 * Shows the wiki module as a tabbed pager whose adapter is built from the "wikiData" argument.
 * After the view is set up it reopens the last selected page. Each tab selection is sent to
 * tracking, and only the category and random positions are accepted.
 */
package com.cydanix.singlewikia.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.common.base.Preconditions;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.adapter.WikiModuleAdapter;

public class WikiModuleFragment extends TabbedPagerFragment<WikiModuleAdapter> {

    public static final String TAG = WikiModuleFragment.class.getSimpleName();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so that the pager is set up before the page is restored.
        openLastSelectedPage();
    }

    @Override
    protected WikiModuleAdapter getPagerAdapter() {
        // Reads the key written in newInstance. A fragment created without those arguments has
        // null from getArguments and throws here.
        WikiData wikiData = (WikiData) getArguments().getSerializable("wikiData");
        return new WikiModuleAdapter(getContext(), getChildFragmentManager(), wikiData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wiki_module;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.vp_wiki_module;
    }

    public static Fragment newInstance(@NonNull WikiData wikiData) {
        // The Bundle capacity of 1 matches its single entry.
        Bundle arguments = new Bundle(1);
        arguments.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        WikiModuleFragment fragment = new WikiModuleFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onPagerTabSelected(int position) {
        super.onPagerTabSelected(position);
        // Only the category and random positions are handled. Any other position throws
        // IllegalArgumentException, so an adapter with more pages would fail here.
        switch (position) {
            case WikiModuleAdapter.CATEGORY_ITEM_POSITION:
                TrackerUtil.categoriesArticlesTapped();
                break;
            case WikiModuleAdapter.RANDOM_ITEM_POSITION:
                TrackerUtil.randomOpened();
                break;
            default:
                throw new IllegalArgumentException("Wrong position value");
        }
    }
}
