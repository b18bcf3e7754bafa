/*
 * Base for paged article grids backed by a RecyclerView and a ViewAnimator that switches between a
 * spinner, a no-connection view, an empty view and the list. Subclasses read their arguments in
 * bindArguments, start one page request in loadArticles and store the next offset in
 * setHasMoreData. Each page result goes through ArticleListHandleTask. Loaded items and the offset
 * are saved with the instance state and restored on recreation, so no reload is needed. Scrolling
 * near the end requests the next page while an offset remains and no scroll-started load is
 * running. Native ads are registered only while the fragment is resumed.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.cydanix.api.model.Article;
import com.cydanix.api.response.BaseListResponse;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.ads.AdsProviderFactory;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.recycler.GridRecyclerFragment;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.CoordinatorLayoutUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.view.GridSpacingItemDecoration;
import com.cydanix.library.R;
import com.cydanix.library.adapter.ArticlesGridAdapter;
import com.cydanix.library.manager.ArticleGridHolderManager;
import com.cydanix.library.manager.LoadingFooterHolderManager;
import com.cydanix.library.manager.SquareAdHolderManager;
import com.cydanix.library.tracker.TrackerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseArticlesGridFragment<T extends BaseListResponse<Article>> extends
        GridRecyclerFragment<ArticlesGridAdapter> {

    /**
     * Requested as both width and height of article thumbnails.
     */
    protected static final int ARTICLE_GRID_DIMENSION = 300;

    private static final String KEY_PAGE_OFFSET = "page_offset";
    private static final String KEY_ARTICLES_LIST = "articles_list";
    /**
     * Example: with 40 items and the last visible position 36, 40 - 5 = 35 < 36, so the next page
     * is requested.
     */
    private static final int ITEMS_TO_END = 5;
    /**
     * Child indices passed to showView; VA_ARTICLES_LIST is also passed as the index of the list
     * view.
     */
    private static final int VA_SPINNER = 0;
    private static final int VA_NO_CONNECTION = 1;
    private static final int VA_NO_ARTICLES = 2;
    private static final int VA_ARTICLES_LIST = 3;

    protected static final String CONTEXT_NAME = "ArticlesGridActivity";

    /**
     * Offset for the next page; null or empty means no further pages. It is kept across
     * recreation.
     */
    protected String mNextPageOffset;
    private ViewAnimator mViewAnimator;
    /**
     * Set only by the scroll listener and cleared after every result, so scrolling cannot start a
     * second load while one it started is still pending.
     */
    private boolean mIsLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclass fields are filled before onViewCreated can call loadArticles.
        bindArguments();

        if (savedInstanceState != null) {
            // Restores the items saved by onSaveInstanceState; an empty saved list leaves the
            // adapter unchanged.
            ArrayList articlesList =
                    (ArrayList) savedInstanceState.getSerializable(KEY_ARTICLES_LIST);
            if (!articlesList.isEmpty()) {
                mAdapter.addAllItems(articlesList);
            }

            mNextPageOffset = savedInstanceState.getString(KEY_PAGE_OFFSET);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_PAGE_OFFSET, mNextPageOffset);
        // The adapter's whole item list is saved so a recreated fragment can skip the network.
        outState.putSerializable(KEY_ARTICLES_LIST, mAdapter.getItems());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewAnimator = (ViewAnimator) view.findViewById(R.id.animator_articles_grid);
        view.findViewById(R.id.no_network).setOnClickListener(mOnErrorClickListener);

        final GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(onScrollListener);

        int spacing = getResources().getDimensionPixelSize(R.dimen.article_grid_padding);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getSpanCount(), spacing));

        // The loading footer spans the whole row and each grid item takes one cell; with 3 spans,
        // the footer has size 3 and each item size 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        // Loads when starting fresh or when a restore brought back no items; otherwise it shows
        // the restored list at once.
        if (savedInstanceState == null) {
            showView(VA_SPINNER);
            loadArticles();
        } else if (mAdapter.getSize() == 0) {
            showView(VA_SPINNER);
            loadArticles();
        } else {
            showView(VA_ARTICLES_LIST);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.registerNativeAds();
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, mirroring registration after super.onResume.
        mAdapter.unregisterNativeAds();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The listener is added again in onViewCreated, so removing it here keeps a recreated view
        // from getting it twice.
        mRecyclerView.removeOnScrollListener(onScrollListener);
        super.onDestroyView();
    }

    @Override
    protected int getSpanCount() {
        return getResources().getInteger(R.integer.category_span_count);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_articles_list_grid;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected ArticlesGridAdapter getAdapter() {
        // The same ads provider is shared by the ad holder manager and the adapter.
        AdsProvider adsProvider = AdsProviderFactory.getCategoryAdsProvider(getContext());
        List<ViewHolderManager> viewHolderManagers =
                Arrays.<ViewHolderManager>asList(
                        new SquareAdHolderManager(getWikiData().getDomain(), getItemWidth(), TrackerUtil.CONTEXT_CATEGORY, adsProvider),
                        new LoadingFooterHolderManager(),
                        new ArticleGridHolderManager(getWikiData().getCategoryNamespaces()));
        return new ArticlesGridAdapter(getContext(), viewHolderManagers, adsProvider);
    }

    private int getItemWidth() {
        // Both operands are ints, so the division truncates before Math.round; 1000 px over 3
        // spans gives 333.
        return Math.round(getResources().getDisplayMetrics().widthPixels / getSpanCount());
    }

    protected void bindArguments() {
        // hook for subclasses to read their arguments into fields
    }

    private void showView(int child) {
        CoordinatorLayoutUtils.displayViewAnimatorChild(
                mViewAnimator,
                ((AppBarLayoutCallback) getActivity()),
                VA_ARTICLES_LIST,
                child);
    }

    protected abstract void setHasMoreData(T response);

    protected abstract void loadArticles();

    /**
     * Runs on the UI thread in the subclass's chain, handling both successful and failed page
     * loads.
     */
    protected class ArticleListHandleTask implements Continuation<T, Object> {

        @Override
        public Object then(Task<T> task) throws Exception {
            // Success needs a finished task and a response that reports success; faulted or
            // cancelled tasks go to onError.
            if (BoltsUtils.isFinished(task) && task.getResult().isSuccess()) {
                onSuccess(task.getResult());
            } else {
                onError();
            }

            // Cleared on both paths so the next scroll can trigger another page.
            mIsLoading = false;
            return null;
        }

        private void onSuccess(T response) {
            // Must come first: the offset it stores decides below whether the adapter keeps a
            // loading footer.
            setHasMoreData(response);

            // The flag is true when another page remains, so a footer is shown only then.
            mAdapter.addArticles(response.getItems(), !TextUtils.isEmpty(mNextPageOffset));

            int child = mAdapter.isEmpty() ? VA_NO_ARTICLES : VA_ARTICLES_LIST;
            showView(child);
        }

        private void onError() {
            // With a connection, a failed load shows the no-articles view only when no earlier
            // pages are present.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                if (mAdapter.isEmpty()) {
                    showView(VA_NO_ARTICLES);
                }
            } else if (mAdapter.isEmpty()) {
                showView(VA_NO_CONNECTION);
            }
        }
    }

    /**
     * Retries only when a connection exists; otherwise the click does nothing.
     */
    private View.OnClickListener mOnErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                showView(VA_SPINNER);
                loadArticles();
            }
        }
    };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Skipped when paging has ended or a scroll-started load is pending. The check runs on
            // every scroll-state change, not on every scrolled pixel.
            if (!TextUtils.isEmpty(mNextPageOffset) && !mIsLoading) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int currentTotalCount = recyclerView.getAdapter().getItemCount();

                if ((currentTotalCount - ITEMS_TO_END) < lastVisibleItem) {
                    mIsLoading = true;
                    loadArticles();
                }
            }
        }
    };
}
