/*
 * Drives paged loading into a vertical list. A page loads on an io thread and is then, on the main
 * thread, either added to the adapter's items or put in their place; the adapter's last row is
 * then set to loading or removed. The adapter calls onLoadMore when its loading row is bound,
 * which starts the next load unless one is already running. isLoading guards against duplicate
 * requests, and isRefreshing records whether the load replaces the list. The single subscription
 * is dropped when the view goes away or a refresh starts.
 */
package com.cydanix.commons.recycler.loadmore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.commons.recycler.VerticalRecyclerFragment;
import com.cydanix.commons.utils.NetworkUtils;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Vertical list loaded page by page. Each page comes from {@link #getLoadItemsCallable()}, run off
 * the main thread; the subclass keeps its paging state (cursor, page number) and says through
 * {@link #hasMoreData()} whether another page exists. The next page is loaded when the adapter's
 * loading row comes into view.
 *
 * @param <I> item type
 * @param <A> adapter type
 * @param <R> page type
 */
public abstract class BaseLoadMoreFragment<I, A extends BaseLoadMoreRecyclerAdapter<I>, R extends MoreItems<I>>
        extends VerticalRecyclerFragment<A> implements BaseLoadMoreRecyclerAdapter.OnLoadMoreListener {

    @Nullable
    private Subscription loadSubscription;
    /**
     * Set when a request starts and cleared when it ends or is cancelled. Several binds of the
     * loading row can ask for the same page, and this flag keeps only one request running.
     */
    private boolean isLoading;
    /**
     * Kept after the load ends and passed to onSuccess, so a refresh can be told apart from a next
     * page.
     */
    private boolean isRefreshing;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must already exist here, because the fragment registers itself as the
        // adapter's load-more listener.
        mAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onDestroyView() {
        // Results would land on views that are gone; the page is asked for again by the new view.
        cancelLoad();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops the adapter's reference to this fragment.
        mAdapter.setOnLoadMoreListener(null);
        super.onDestroy();
    }

    /**
     * Builds the call that loads the next page; asked anew for every page.
     */
    protected abstract Callable<R> getLoadItemsCallable();

    /**
     * Whether a page after the one just handled exists.
     */
    protected abstract boolean hasMoreData();

    /**
     * A page with items was shown.
     *
     * @param fadeInAnimation true when the page replaced the list on a refresh
     */
    protected abstract void onSuccess(boolean fadeInAnimation);

    /**
     * A page without items came back.
     */
    protected abstract void onEmptyData();

    protected abstract void onError(Exception exception);

    /**
     * A page was asked for while offline.
     */
    protected abstract void onNoConnection();

    /**
     * Loads the next page and adds it after the items shown.
     */
    protected void loadItems() {
        if (!isLoading) {
            load(false);
        }
    }

    /**
     * Loads the first page again and puts it in place of the items shown; a page being loaded is
     * dropped. The subclass resets its paging state before.
     */
    protected void refreshItems() {
        // Cancelling clears isLoading, so the refresh starts even while a page load is running,
        // and the old result can no longer arrive after the new one.
        cancelLoad();
        load(true);
    }

    @Override
    public void onLoadMore() {
        loadItems();
    }

    /**
     * @param isMorePagePresent true when the page follows the items already shown, false when it
     *                          is the first page and replaces them
     */
    protected void handleSuccessfulResponse(R response, boolean isMorePagePresent) {
        final List<I> items = response.getItems();
        if (isMorePagePresent) {
            // The items go in before the last row is set, because the adapter shows that row only
            // when it has items.
            mAdapter.addAllItems(items);
        } else {
            mAdapter.replaceItems(items);
        }

        // Asking for the loading row when it already shows sends no notification and causes no
        // rebind, hence the explicit check that follows.
        if (hasMoreData()) {
            mAdapter.showLoadMoreProgress();
            requestNextPageIfLoadingRowShown();
        } else {
            mAdapter.hideLoadMore();
        }

        // An empty page is reported as empty data even when earlier pages are still shown.
        if (items.isEmpty()) {
            onEmptyData();
        } else {
            onSuccess(isRefreshing);
        }
    }

    private void load(final boolean refresh) {
        // When offline, no request is made and isLoading stays false, so the next bind of the
        // loading row can try again.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showLoadMoreErrorIfPaging();
            onNoConnection();
            return;
        }

        isLoading = true;
        isRefreshing = refresh;
        // Captured before the request. A refresh or an empty list replaces the items; otherwise
        // the page is appended. Example: with 20 items shown and no refresh this is true, so the
        // page goes through addAllItems.
        final boolean isMorePage = !refresh && !mAdapter.isEmpty();
        loadSubscription = Observable.fromCallable(getLoadItemsCallable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<R>() {
                    @Override
                    public void call(R response) {
                        isLoading = false;
                        handleSuccessfulResponse(response, isMorePage);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isLoading = false;
                        showLoadMoreErrorIfPaging();
                        // onError takes an Exception, so any other Throwable is wrapped in a
                        // RuntimeException.
                        onError(throwable instanceof Exception
                                ? (Exception) throwable : new RuntimeException(throwable));
                    }
                });
    }

    private void showLoadMoreErrorIfPaging() {
        // With no items or no last row there is nothing to mark, so the failure is left to
        // onNoConnection or onError alone.
        if (!mAdapter.isEmpty() && mAdapter.hasFooter()) {
            mAdapter.showLoadMoreError();
        }
    }

    /**
     * A short page can leave the loading row on screen without it being bound again, so it is
     * checked once the list has been laid out.
     */
    private void requestNextPageIfLoadingRowShown() {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The view or the last row may be gone by the time this runs.
                if (mRecyclerView == null || !mAdapter.hasFooter()) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                // Example: 3 items and the loading row at position 3 all fit on screen, so the
                // last visible position is 3, which equals 4 - 1, and the next page is asked for.
                // Other layout managers are not checked.
                if (layoutManager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()
                        == mAdapter.getItemCount() - 1) {
                    loadItems();
                }
            }
        });
    }

    private void cancelLoad() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        // Cleared even after unsubscribing, so a later cancel does nothing.
        loadSubscription = null;
        // Callbacks do not run after unsubscribe, so without this reset isLoading would stay true
        // and block loadItems.
        isLoading = false;
    }
}
