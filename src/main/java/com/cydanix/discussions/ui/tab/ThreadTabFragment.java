/*
 * Injects its storages and the category manager in onCreate and, on a first creation only, writes
 * the requested order and category filter into them. onViewCreated builds the horizontal category
 * row and subscribes to the category list, to whether categories should show and to order changes;
 * these live until onDestroyView. The menu adds a filter icon whose counter has its own
 * subscription, renewed each time the menu is rebuilt. updateCategoryFilter is the single place
 * that shows or hides the icon and the row, and it runs after every change to the tab, the toggle,
 * the menu or the category visibility. A tab asked for through ThreadListTypeStorage is opened
 * when the view is made and on each resume.
 */
package com.cydanix.discussions.ui.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.appunite.rx.android.adapter.ViewHolderManager;
import com.cydanix.api.request.discussion.ThreadListRequest.SortType;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.discussions.R;
import com.cydanix.discussions.adapter.ThreadListEmptyViewHolder;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.discussions.adapter.ThreadPagerAdapter.ThreadListType;
import com.cydanix.discussions.adapter.categories.CategoryItemsHolderManager;
import com.cydanix.discussions.helper.ThreadListTypeStorage;
import com.cydanix.discussions.helper.ThreadsSortTypeStorage;
import com.cydanix.discussions.java.categories.CategoryItem;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.discussions.ui.threadlist.BaseThreadListFragment;
import com.cydanix.discussions.view.CategoryFilterMenuActionView;
import com.cydanix.discussions.view.CategoryListDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The thread tabs of a site: all threads and the followed ones. The toolbar's filter icon shows a
 * row of the site's categories above the all-threads tab; tapping a category toggles it in the
 * filter. The order chosen in the list is stored and watched here, and a new order rebuilds the
 * all-threads tab.
 */
public class ThreadTabFragment extends TabbedPagerFragment<ThreadPagerAdapter>
        implements ThreadListEmptyViewHolder.OnNewThreadClickListener,
        CategoryFilterMenuActionView.OnCategoryFilterClickListener {

    private static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_SORT_TYPE = "sortType";
    private static final String KEY_SELECTED_CATEGORIES = "selectedCategories";

    /**
     * Saved-state key only; the row's open state is not an argument.
     */
    private static final String KEY_CATEGORY_LIST_VISIBLE = "categoryListVisible";
    /**
     * Marks the create-thread result in onActivityResult.
     */
    private static final int REQUEST_CODE_CREATE_THREAD = 155;

    /**
     * Filled by onCreateComponent at the start of onCreate, before any of them is read.
     */
    @Inject
    CategoryManager categoryManager;

    @Inject
    ThreadsSortTypeStorage threadsSortTypeStorage;

    @Inject
    ThreadListTypeStorage threadListTypeStorage;

    protected String discussionDomain;
    protected String siteId;

    private RecyclerView categoryList;
    private CategoryItemsAdapter categoryItemsAdapter;
    /**
     * Null until the menu is created and again after onDestroyView; updateCategoryFilter checks
     * both before use.
     */
    @Nullable
    private MenuItem categoryFilterItem;
    @Nullable
    private CategoryFilterMenuActionView categoryFilterView;

    /**
     * isCategoryListVisible is the user's toggle and survives recreation; shouldDisplayCategories
     * is not saved and comes back from the category manager's stream on each new view.
     */
    private boolean isCategoryListVisible;
    private boolean shouldDisplayCategories;

    /**
     * Kept apart because the menu can be rebuilt without the view being rebuilt, and only the
     * counter subscription should be dropped then.
     */
    private final CompositeSubscription viewSubscriptions = new CompositeSubscription();
    private final CompositeSubscription menuSubscriptions = new CompositeSubscription();

    /**
     * @param sortType           the order to show; null keeps the one chosen last
     * @param selectedCategories ids of the categories to filter by; null keeps the stored filter
     */
    public static ThreadTabFragment newInstance(@NotNull String discussionDomain,
                                                @NotNull String siteId,
                                                @Nullable SortType sortType,
                                                @Nullable ArrayList<String> selectedCategories) {
        ThreadTabFragment fragment = new ThreadTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DISCUSSION_DOMAIN, Preconditions.checkNotEmpty(discussionDomain));
        bundle.putString(KEY_SITE_ID, Preconditions.checkNotEmpty(siteId));
        // Null values go into the bundle as null, which onCreate reads as "keep what is stored".
        bundle.putSerializable(KEY_SORT_TYPE, sortType);
        bundle.putStringArrayList(KEY_SELECTED_CATEGORIES, selectedCategories);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the storages below are written.
        onCreateComponent();

        Bundle arguments = getArguments();
        discussionDomain = arguments.getString(KEY_DISCUSSION_DOMAIN);
        siteId = arguments.getString(KEY_SITE_ID);

        // Arguments are applied only on a first creation; applying them again after recreation
        // would undo an order or filter chosen since.
        if (savedInstanceState == null) {
            // The order asked for becomes the stored one, so the sorting row and the tabs agree.
            SortType sortType = (SortType) arguments.getSerializable(KEY_SORT_TYPE);
            if (sortType != null) {
                threadsSortTypeStorage.setSortType(sortType);
            }
            ArrayList<String> selectedCategories = arguments.getStringArrayList(KEY_SELECTED_CATEGORIES);
            if (selectedCategories != null) {
                // The list becomes a set, so repeated ids count once in the filter.
                categoryManager.changeSelectedCategoryIdsObserver(siteId)
                        .onNext(new HashSet<>(selectedCategories));
            }
        } else {
            isCategoryListVisible = savedInstanceState.getBoolean(KEY_CATEGORY_LIST_VISIBLE);
        }

        setHasOptionsMenu(true);
    }

    private void onCreateComponent() {
        // The application context must implement SubcomponentBuilders, and its builder for
        // ThreadTabFragment.class must be a ThreadTabFragmentComponent.Builder, or these casts
        // throw.
        SubcomponentBuilders subcomponentBuilders = (SubcomponentBuilders) getContext().getApplicationContext();
        ThreadTabFragmentComponent.Builder builder = (ThreadTabFragmentComponent.Builder) subcomponentBuilders
                .getFragmentComponentBuilder(ThreadTabFragment.class);
        ThreadTabFragmentComponent component = builder
                .module(new ThreadTabFragmentComponent.ThreadTabFragmentModule(this))
                .build();
        component.injectMembers(this);
    }

    @Override
    protected ThreadPagerAdapter getPagerAdapter() {
        // Reads the stored order when the adapter is built; later changes reach it through
        // refreshSortType.
        return new ThreadPagerAdapter(getChildFragmentManager(), getResources(), discussionDomain, siteId,
                threadsSortTypeStorage.getSortType());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thread_tab;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.thread_view_pager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        categoryList = (RecyclerView) view.findViewById(R.id.category_list);
        // Horizontal and not reversed, so the categories run left to right in one row.
        categoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        categoryList.addItemDecoration(new CategoryListDecoration(
                getResources().getDimensionPixelSize(R.dimen.category_list_margin)));
        // The holder manager gets the site id and the category manager, so each row can act on
        // this site's categories.
        categoryItemsAdapter = new CategoryItemsAdapter(new CategoryItemsHolderManager(siteId, categoryManager));
        categoryList.setAdapter(categoryItemsAdapter);

        view.findViewById(R.id.new_thread_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewThreadClick();
            }
        });

        // The list and visibility streams refill the row and the filter state on every new view;
        // all three are cleared in onDestroyView.
        viewSubscriptions.addAll(
                categoryManager.categoryListWithSelectionObservable(siteId)
                        .subscribe(new Action1<List<CategoryItem>>() {
                            @Override
                            public void call(List<CategoryItem> categoryItems) {
                                categoryItemsAdapter.setItems(categoryItems);
                            }
                        }),
                categoryManager.categoriesVisibilityObservable(siteId)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean shouldDisplay) {
                                shouldDisplayCategories = shouldDisplay;
                                updateCategoryFilter();
                            }
                        }),
                threadsSortTypeStorage.sortTypeChangedObservable()
                        .subscribe(new Action1<SortType>() {
                            @Override
                            public void call(SortType sortType) {
                                // Rebuilds only on a real change, so an emission equal to the
                                // adapter's current order does not reload the tab.
                                if (mPagerAdapter.getSortType() != sortType) {
                                    mPagerAdapter.refreshSortType(sortType);
                                }
                            }
                        }));

        // A pending tab request wins; without one, the last page is reopened only on a first
        // creation, since after recreation the pager restores its own position.
        ThreadListType requestedThreadListType = threadListTypeStorage.takeRequestedThreadListType();
        if (requestedThreadListType != null) {
            showThreadList(requestedThreadListType);
        } else if (savedInstanceState == null) {
            openLastSelectedPage();
        }
        // Sets the row's visibility at once; if the menu already exists the icon is set too.
        updateCategoryFilter();
    }

    /**
     * A screen that is shown again may be asked, meanwhile, for the other tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        ThreadListType requestedThreadListType = threadListTypeStorage.takeRequestedThreadListType();
        if (requestedThreadListType != null) {
            showThreadList(requestedThreadListType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_CATEGORY_LIST_VISIBLE, isCategoryListVisible);
    }

    @Override
    public void onDestroyView() {
        // clear rather than unsubscribe, so both sets accept new subscriptions when the next view
        // or menu is made.
        viewSubscriptions.clear();
        menuSubscriptions.clear();
        // Detaching the adapter lets the recycler release its holders before the list reference is
        // dropped.
        categoryList.setAdapter(null);
        categoryList = null;
        categoryItemsAdapter = null;
        categoryFilterItem = null;
        categoryFilterView = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A rebuilt menu drops the counter subscription of the previous menu, so counters never
        // pile up.
        menuSubscriptions.clear();

        CategoryFilterMenuActionView.inflateCategoryFilterMenuAction(inflater, menu);
        categoryFilterItem = menu.findItem(R.id.category_filter);
        categoryFilterView = (CategoryFilterMenuActionView) MenuItemCompat.getActionView(categoryFilterItem);
        categoryFilterView.setOnCategoryFilterClickListener(this);

        menuSubscriptions.add(categoryManager.selectedCategoriesCountObservable(siteId)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        // Guards against a count arriving once the view fields have been cleared.
                        if (categoryFilterView != null) {
                            categoryFilterView.setCounterValue(count);
                        }
                    }
                }));
        updateCategoryFilter();
    }

    @Override
    protected void onPagerTabSelected(int position) {
        super.onPagerTabSelected(position);
        updateCategoryFilter();
    }

    @Override
    public void onCategoryFilterClicked() {
        // Only the stored toggle flips; updateCategoryFilter decides whether the row can show at
        // all.
        isCategoryListVisible = !isCategoryListVisible;
        updateCategoryFilter();
    }

    @Override
    public void onNewThreadClick() {
        // "post list" is the tracking context handed to the create-thread screen.
        startActivityForResult(
                DiscussionsReplyActivity.getCreateThreadIntent(getContext(), siteId, discussionDomain, "post list"),
                REQUEST_CODE_CREATE_THREAD);
    }

    /**
     * A new thread goes at the top of the all-threads tab, which is loaded again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED counts, RESULT_FIRST_USER included; a null pager
        // adapter means there is no tab to reload.
        if (requestCode == REQUEST_CODE_CREATE_THREAD && resultCode != Activity.RESULT_CANCELED
                && mPagerAdapter != null) {
            // The fragment at that position may not exist; instanceof is false for null, so no
            // reload is tried then.
            Fragment fragment = mPagerAdapter.getRegisteredFragment(
                    mPagerAdapter.getFragmentPosition(ThreadListType.ALL));
            // A tab without a view is skipped; only a tab on screen reloads.
            if (fragment instanceof BaseThreadListFragment && fragment.getView() != null) {
                ((BaseThreadListFragment) fragment).reloadData();
            }
        }
    }

    private void showThreadList(ThreadListType threadListType) {
        // false jumps straight to the tab without the scroll animation.
        mViewPager.setCurrentItem(mPagerAdapter.getFragmentPosition(threadListType), false);
        updateCategoryFilter();
    }

    /**
     * The filter applies to the all-threads tab only and is offered when the site has more than
     * one category.
     */
    private void updateCategoryFilter() {
        // Runs from many callbacks, some before the view exists or after it is destroyed; then it
        // does nothing.
        if (mViewPager == null || categoryList == null) {
            return;
        }
        // Example: categories shown and the followed tab current makes the icon visible but
        // disabled, and the row stays hidden even if the toggle is on.
        boolean isAllThreadsTab = mPagerAdapter.getTabType(mViewPager.getCurrentItem()) == ThreadListType.ALL;
        boolean isFilterEnabled = shouldDisplayCategories && isAllThreadsTab;

        if (categoryFilterItem != null && categoryFilterView != null) {
            // The icon follows category visibility alone; being enabled also needs the all-threads
            // tab.
            categoryFilterItem.setVisible(shouldDisplayCategories);
            categoryFilterView.setEnabled(isFilterEnabled);
        }
        categoryList.setVisibility(isFilterEnabled && isCategoryListVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Rows of the category filter, made by the given holder manager.
     */
    private static class CategoryItemsAdapter extends RecyclerView.Adapter<ViewHolderManager.BaseViewHolder> {

        /**
         * Starts with an empty list, so the row has no items until the first emission arrives.
         */
        private final ViewHolderManager viewHolderManager;
        private List<CategoryItem> items = Collections.emptyList();

        CategoryItemsAdapter(ViewHolderManager viewHolderManager) {
            this.viewHolderManager = viewHolderManager;
            // Stable ids come from each item's adapterId, so a rebound row keeps its view.
            setHasStableIds(true);
        }

        void setItems(List<CategoryItem> items) {
            // The whole list is replaced and every row redrawn; the list is stored, not copied.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).adapterId();
        }

        @Override
        public ViewHolderManager.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One view type only: every row is made by the same holder manager.
            return viewHolderManager.createViewHolder(parent, LayoutInflater.from(parent.getContext()));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolderManager.BaseViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public void onViewRecycled(ViewHolderManager.BaseViewHolder holder) {
            // Passed to the holder so it can release what it bound.
            holder.onViewRecycled();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
