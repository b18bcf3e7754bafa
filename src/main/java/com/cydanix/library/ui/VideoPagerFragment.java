/*
 * Builds a tabbed pager of three video-list pages, one per sort order. SORT_ORDER maps page
 * positions 0, 1 and 2 to trending, latest and popular. The same map goes to VideoPagerAdapter and
 * decides which tracking event a tab selection sends. On a first creation the view opens the last
 * selected page; after recreation it leaves the saved state to restore the pager.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.cydanix.api.request.VideoListRequest;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.library.R;
import com.cydanix.library.adapter.VideoPagerAdapter;
import com.cydanix.library.tracker.TrackerUtil;

import java.util.Map;

/**
 * The videos screen: tabs of the wiki's videos, trending, latest and popular, one page each.
 */
public class VideoPagerFragment extends TabbedPagerFragment<VideoPagerAdapter> {

    public static final String TAG = VideoPagerFragment.class.getSimpleName();

    private static final String KEY_WIKI_DATA = "wikiData";

    /**
     * Page position to the order of its videos.
     */
    private static final Map<Integer, VideoListRequest.SortType> SORT_ORDER = ImmutableMap.of(
            0, VideoListRequest.SortType.SORT_TRENDING,
            1, VideoListRequest.SortType.SORT_LATEST,
            2, VideoListRequest.SortType.SORT_POPULAR);

    public static VideoPagerFragment newInstance(@NonNull WikiData wikiData) {
        final VideoPagerFragment fragment = new VideoPagerFragment();
        final Bundle args = new Bundle();
        args.putSerializable(KEY_WIKI_DATA, Preconditions.checkNotNull(wikiData));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is skipped when there is saved state, so the restored page is not replaced.
        if (savedInstanceState == null) {
            openLastSelectedPage();
        }
    }

    @Override
    protected VideoPagerAdapter getPagerAdapter() {
        // The wiki comes from the arguments set in newInstance.
        final WikiData wikiData = (WikiData) getArguments().getSerializable(KEY_WIKI_DATA);
        return new VideoPagerAdapter(getChildFragmentManager(), getContext(), wikiData, SORT_ORDER);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_pager;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.video_pager;
    }

    @Override
    protected void onPagerTabSelected(int position) {
        super.onPagerTabSelected(position);
        // SORT_ORDER.get returns null for any position outside 0 to 2, and a switch on a null enum
        // throws NullPointerException, so the pager must have exactly the map's three positions.
        switch (SORT_ORDER.get(position)) {
            case SORT_TRENDING:
                TrackerUtil.videoTrendingTabTapped();
                break;
            case SORT_LATEST:
                TrackerUtil.videoLatestTabTapped();
                break;
            case SORT_POPULAR:
                TrackerUtil.videoPopularTabTapped();
                break;
        }
    }
}
