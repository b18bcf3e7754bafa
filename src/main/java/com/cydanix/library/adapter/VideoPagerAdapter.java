/*
 * Provides one VideoListFragment page for each entry of the sort-order map, keyed by page
 * position. The map is copied into an immutable map at construction, so the page count and each
 * page's sort type stay fixed afterward. getItem and getPageTitle look up the same position, so a
 * page and its tab title always share a sort type.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.common.collect.ImmutableMap;
import com.cydanix.api.request.VideoListRequest;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.BaseFragmentPagerAdapter;
import com.cydanix.library.R;
import com.cydanix.library.ui.VideoListFragment;

import java.util.Map;

public class VideoPagerAdapter extends BaseFragmentPagerAdapter {

    private final Context context;
    private final Map<Integer, VideoListRequest.SortType> sortOrder;
    private final WikiData wikiData;

    public VideoPagerAdapter(FragmentManager fm, Context context, WikiData wikiData,
                             Map<Integer, VideoListRequest.SortType> sortOrder) {
        super(fm);
        this.context = context;
        this.wikiData = wikiData;
        // ImmutableMap.copyOf takes a snapshot of the map and rejects null keys or values, so
        // later changes to the caller's map do not affect the pages.
        this.sortOrder = ImmutableMap.copyOf(sortOrder);
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is the map size, so keys are expected to be 0 to size-1; a missing key yields a
        // null sort type.
        return VideoListFragment.newInstance(wikiData, sortOrder.get(position));
    }

    @Override
    public int getCount() {
        return sortOrder.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A sort type with no case below keeps this empty title.
        String title = "";

        switch (sortOrder.get(position)) {
            case SORT_TRENDING:
                title = context.getString(R.string.title_trending);
                break;
            case SORT_LATEST:
                title = context.getString(R.string.title_latest);
                break;
            case SORT_POPULAR:
                title = context.getString(R.string.title_popular);
                break;
        }

        return title;
    }
}
