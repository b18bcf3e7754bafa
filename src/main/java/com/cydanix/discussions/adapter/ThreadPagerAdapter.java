/*
 * Supplies a two-tab pager of thread lists: the all-threads tab comes first and the
 * followed-threads tab second, with positions mapped to tab types through a fixed list. The all
 * tab's fragment is built with the current sort type. Changing the sort through refreshSortType
 * gives that tab a new item id, and getItemPosition returns POSITION_NONE for ThreadListFragment
 * instances, so the pager drops and rebuilds that tab while the following tab keeps its fragment.
 */
package com.cydanix.discussions.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.commons.ui.BaseFragmentPagerAdapter;
import com.cydanix.discussions.R;
import com.cydanix.discussions.ui.threadlist.BaseThreadListFragment;
import com.cydanix.discussions.ui.threadlist.FollowingThreadListFragment;
import com.cydanix.discussions.ui.threadlist.ThreadListFragment;

import java.util.List;
import java.util.Map;

public class ThreadPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * Order here defines the tab positions, ALL at 0 and FOLLOWING at 1; getCount, getTabType and
     * getFragmentPosition all read this list.
     */
    private static final List<ThreadListType> TAB_TYPES = ImmutableList.of(ThreadListType.ALL, ThreadListType.FOLLOWING);

    private final Map<ThreadListType, String> pageTitles;
    private final String discussionDomain;
    private final String siteId;
    /**
     * The constructor always assigns this field, so the initial value never outlives construction.
     */
    private ThreadListRequest.SortType sortType = ThreadListRequest.SortType.CREATION_DATE;

    public ThreadPagerAdapter(
            FragmentManager fragmentManager,
            Resources resources,
            String discussionDomain,
            String siteId,
            ThreadListRequest.SortType sortType) {
        super(fragmentManager);
        this.discussionDomain = discussionDomain;
        this.siteId = siteId;
        this.sortType = sortType;
        pageTitles = ImmutableMap.of(
                ThreadListType.ALL, resources.getString(R.string.title_all),
                ThreadListType.FOLLOWING, resources.getString(R.string.title_following));
    }

    /**
     * Returns -1 for null, since indexOf finds no match.
     */
    public int getFragmentPosition(ThreadListType threadListType) {
        return TAB_TYPES.indexOf(threadListType);
    }

    @Override
    public Fragment getItem(int position) {

        BaseThreadListFragment threadListFragment;

        ThreadListType threadListType = getTabType(position);

        if (threadListType == ThreadListType.ALL) {
            threadListFragment = ThreadListFragment.newInstance(discussionDomain, siteId, sortType);
        } else if (threadListType == ThreadListType.FOLLOWING) {
            // The following tab is not built with a sort type, so sort changes do not affect it.
            threadListFragment = FollowingThreadListFragment.newInstance(discussionDomain, siteId);
        } else {
            throw new IllegalArgumentException("Unsupported thread type");
        }
        return threadListFragment;
    }

    @Override
    public long getItemId(int position) {

        if (getTabType(position) == ThreadListType.ALL) {
            /*
            the id of the "all" tab depends on the sort type,
            so a new ThreadListFragment is created when the sort type changes
             */
            return sortType.getValue().hashCode();
        } else {
            // A fixed id per position, so the following tab's fragment is kept across sort
            // changes.
            return position;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        /*
        ThreadListFragment is recreated on notifyDataSetChanged()
         */
        if (object instanceof ThreadListFragment) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    @Override
    public int getCount() {
        return TAB_TYPES.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getTabType throws IndexOutOfBoundsException for any position outside 0 to 1.
        return pageTitles.get(getTabType(position));
    }

    public void refreshSortType(ThreadListRequest.SortType sortType) {
        // Stored before notifying, because getItemId and getItem read sortType while the pager
        // refreshes.
        this.sortType = sortType;
        notifyDataSetChanged();
    }

    public ThreadListRequest.SortType getSortType() {
        return sortType;
    }

    public ThreadListType getTabType(int position) {
        return TAB_TYPES.get(position);
    }

    public enum ThreadListType {
        ALL("all"),
        FOLLOWING("following");
        private String type;

        ThreadListType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
