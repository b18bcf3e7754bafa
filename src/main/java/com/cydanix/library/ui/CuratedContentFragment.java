/*
 * Shows a grid of curated items for one wiki domain, optionally narrowed to a section, with square
 * ad cells mixed in. When the view is created, the grid is filled from items the adapter already
 * holds, from saved state, or through loadData. loadData subscribes to the curated-content request
 * and an ad-wait observable together, and binds the response only once both have emitted. A
 * ViewAnimator switches between progress, error and content children through showView. Tapping a
 * cell opens a section, article or category screen depending on the item type and records a
 * tracking event. The span count and screen width are read once and cached; they set both the
 * grid's column count and the cell width given to the holder managers.
 */
package com.cydanix.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewAnimator;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cydanix.api.model.CuratedContentItem;
import com.cydanix.api.request.CuratedContentRequest;
import com.cydanix.api.response.CuratedContentResponse;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.ads.AdsProviderFactory;
import com.cydanix.commons.ads.RxWaitForAds;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.BaseRecyclerFragment;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;
import com.cydanix.commons.utils.CoordinatorLayoutUtils;
import com.cydanix.commons.view.GridSpacingItemDecoration;
import com.cydanix.library.R;
import com.cydanix.library.adapter.CuratedContentAdapter;
import com.cydanix.library.manager.CuratedContentHolderManager;
import com.cydanix.library.manager.SquareAdHolderManager;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class CuratedContentFragment extends BaseRecyclerFragment<CuratedContentAdapter> implements OnResetUiStateListener {

    @SuppressWarnings("unused")
    public static final String TAG = CuratedContentFragment.class.getSimpleName();

    /**
     * Bundle key under which onSaveInstanceState stores the adapter's items and restoreState reads
     * them back.
     */
    private static final String KEY_CURATED_ITEMS = "curate_items";

    /**
     * Argument key for the optional section name; newInstance writes it and onCreate reads it back
     * with an empty-string default.
     */
    private static final String KEY_SECTION = "section";

    private static final String TRACKING_NAME = "CuratedContentFragment";

    /**
     * Child indexes of the ViewAnimator passed to showView; VIEW_CONTENT is also handed to
     * CoordinatorLayoutUtils as the content child index.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_ERROR = 1;

    private static final int VIEW_CONTENT = 3;

    /**
     * A null or empty section makes loadData send the request without a section filter.
     */
    private String section;

    /**
     * Latest list from the request; each onNext replaces it and bindCuratedContent reads it.
     */
    @NonNull
    protected List<CuratedContentItem> curatedItems = new ArrayList<>();

    /**
     * Attached to the no-network view, so tapping the error state reruns the whole load.
     */
    protected View.OnClickListener mErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    private ViewAnimator viewAnimator;
    /**
     * Zero means not yet read; getSpanCount and getScreenWidth fill this and screenWidth from
     * resources on first use.
     */
    private int spanCount;
    private int screenWidth;
    /**
     * Kept so onDestroy can unsubscribe from a load still in flight; each loadData call overwrites
     * it.
     */
    private Subscription subscription;

    /**
     * Throws on a null WikiData before building the fragment, so a missing argument fails at
     * creation rather than later in getWikiData.
     */
    public static CuratedContentFragment newInstance(@NonNull WikiData wikiData, String section) {
        CuratedContentFragment fragment = new CuratedContentFragment();
        Bundle args = new Bundle();
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        args.putString(KEY_SECTION, section);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        section = getArguments().getString(KEY_SECTION, "");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onFragmentViewCreated(view, savedInstanceState);
        // The decoration uses the same span count as the GridLayoutManager, so the gaps line up
        // with the columns.
        int horizontalVerticalSpacing = getResources().getDimensionPixelSize(R.dimen.article_grid_padding);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getSpanCount(), horizontalVerticalSpacing));
    }

    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewAnimator = (ViewAnimator) view.findViewById(R.id.animator_articles_grid);
        view.findViewById(R.id.no_network).setOnClickListener(mErrorClickListener);
        // Order matters: items already in the adapter are shown without reloading, saved state is
        // tried next, and only then is a new network load started.
        if (!mAdapter.isEmpty()) {
            showView(VIEW_CONTENT);
        } else if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            loadData();
        }
    }

    /**
     * Falls back to loadData when the saved list is missing or empty, so restoring never switches
     * to an empty content view.
     */
    protected void restoreState(Bundle savedInstanceState) {
        @SuppressWarnings("unchecked")
        ArrayList<CuratedContentItem> items = (ArrayList<CuratedContentItem>) savedInstanceState.getSerializable
                (KEY_CURATED_ITEMS);
        if (items != null && !items.isEmpty()) {
            mAdapter.addAllItems(items);
            showView(VIEW_CONTENT);
        } else {
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_articles_list_grid;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    /**
     * Both holder managers get the same cell width, so ad cells match curated cells in the grid.
     * The ad manager and the adapter each receive the result of a separate getAdsProvider call.
     */
    @Override
    protected CuratedContentAdapter getAdapter() {
        String domain = getWikiData().getDomain();
        int width = getCuratedContentItemWidth();
        List<ViewHolderManager> managers = Arrays
                .asList(new ViewHolderManager[]{new CuratedContentHolderManager(width), new SquareAdHolderManager(domain, width, getTrackingContext(), getAdsProvider())});
        return new CuratedContentAdapter(getActivity(), managers, getAdsProvider());
    }

    protected String getTrackingContext() {
        return TrackerUtil.CONTEXT_CATEGORY;
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Unwraps the adapter entry to its CuratedContentItem, opens it, and logs the tap with the
        // item's type name.
        CuratedContentItem item = (CuratedContentItem) mAdapter.getItem(position).getItem();
        onCuratedContentItemSelection(item);
        TrackerUtil.wikiTopPickTapped(item.getType().toString(), "CategoriesListActivity");
    }

    protected void openSection(String title, String label) {
        Intent intent = IntentActions.getSectionIntent(getActivity(), getWikiData(), title, label);
        startActivity(intent);
    }

    protected void openArticle(String articleName, String label) {
        Intent intent = IntentActions.getArticleIntent(getActivity(), getWikiData(), articleName, label);
        startActivity(intent);
    }

    protected void openCategory(String title, String label) {
        Intent intent = IntentActions.getCategoryIntent(getActivity(), getWikiData(), title, label);
        startActivity(intent);
    }

    /**
     * BLOG and ARTICLE both open the article screen. A type not listed falls to the default branch
     * and opens as a category, with no tracking call.
     */
    protected void onCuratedContentItemSelection(CuratedContentItem curatedItem) {
        switch (curatedItem.getType()) {
            case SECTION:
                openSection(curatedItem.getTitle(), curatedItem.getLabel());
                TrackerUtil.tagViewed(getWikiData().getDomain(), curatedItem.getTitle());
                break;
            case BLOG:
            case ARTICLE:
                openArticle(curatedItem.getTitle(), curatedItem.getLabel());
                TrackerUtil.articleViewed(getWikiData().getDomain(), curatedItem.getTitle(), TRACKING_NAME, TRACKING_NAME);
                break;
            case CATEGORY:
                openCategory(curatedItem.getTitle(), curatedItem.getLabel());
                TrackerUtil.categoryViewed(getWikiData().getDomain(), curatedItem.getTitle(), TRACKING_NAME);
                break;
            default:
                openCategory(curatedItem.getTitle(), curatedItem.getLabel());
                break;
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), getSpanCount());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the adapter's current items so restoreState can rebuild the grid without a new
        // request.
        outState.putSerializable(KEY_CURATED_ITEMS, mAdapter.getItems());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Native ads are registered only while the fragment is resumed; onPause unregisters them
        // before calling super, mirroring this call.
        mAdapter.registerNativeAds();
    }

    @Override
    public void onPause() {
        mAdapter.unregisterNativeAds();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops a pending load so its callbacks don't touch the views after the fragment is
        // destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    protected AdsProvider getAdsProvider() {
        return AdsProviderFactory.getCategoryAdsProvider(getContext());
    }

    /**
     * Screen width divided by span count, e.g. 1000 px over 3 spans gives 333 px; the int division
     * drops the remainder before Math.round sees the value.
     */
    private int getCuratedContentItemWidth() {
        return Math.round(getScreenWidth() / getSpanCount());
    }

    private int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }

        return screenWidth;
    }

    private int getSpanCount() {
        if (spanCount == 0) {
            spanCount = getResources().getInteger(R.integer.category_span_count);
        }
        return spanCount;
    }

    /**
     * Shows the progress child first. Subscription work runs on the io scheduler and results are
     * delivered on the main thread, where the adapter and animator are updated. An error from
     * either source shows the error child, whose click listener calls loadData again.
     */
    protected void loadData() {
        showView(VIEW_PROGRESS);
        CuratedContentRequest request = new CuratedContentRequest(getWikiData().getDomain());
        if (!Strings.isNullOrEmpty(section)) {
            request.section(section);
        }
        Observable<CuratedContentResponse> responseObservable = request.callObservable();
        RxWaitForAds waitForAds = new RxWaitForAds(getAdsProvider());
        Observable<Void> waitForAdsObservable = waitForAds.observable();

        // combineLatest emits only after both sources have emitted, so content appears no earlier
        // than the ad wait finishes.
        subscription = Observable.combineLatest(
                responseObservable,
                waitForAdsObservable,
                combineResponseWithAds())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CuratedContentResponse>() {
                    @Override
                    public void onCompleted() {
                        /* nothing */
                    }

                    @Override
                    public void onError(Throwable e) {
                        showView(VIEW_ERROR);
                    }

                    @Override
                    public void onNext(CuratedContentResponse curatedContentResponse) {
                        curatedItems = curatedContentResponse.getItems();
                        bindCuratedContent();
                    }
                });
    }

    /**
     * Passes the response through unchanged; the Void from the ad wait only controls timing.
     */
    @NonNull
    private Func2<CuratedContentResponse, Void, CuratedContentResponse> combineResponseWithAds() {
        return new Func2<CuratedContentResponse, Void, CuratedContentResponse>() {
            @Override
            public CuratedContentResponse call(CuratedContentResponse response, Void aVoid) {
                return response;
            }
        };
    }

    /**
     * Passes the latest list to addCuratedItems and shows the content child.
     */
    protected void bindCuratedContent() {
        if (!curatedItems.isEmpty()) {
            mAdapter.addCuratedItems(curatedItems);
            showView(VIEW_CONTENT);
        } else {
            // No curated items: hide the whole grid
            viewAnimator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResetUi() {
        // Scrolls back to the first cell when the host asks for a UI reset.
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Casts the host activity to AppBarLayoutCallback, so the fragment must sit in an activity
     * that implements it, or a ClassCastException is thrown.
     */
    private void showView(int position) {
        AppBarLayoutCallback appBarLayoutCallback = (AppBarLayoutCallback) getActivity();
        CoordinatorLayoutUtils.displayViewAnimatorChild(viewAnimator, appBarLayoutCallback, VIEW_CONTENT, position);
    }

}
