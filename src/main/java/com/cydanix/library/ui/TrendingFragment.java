/*
 * Loads and shows one horizontal row of trending articles. onViewCreated picks the source in
 * order: adapter items that are still held, then articles saved in the instance state, then a
 * network request through loadArticles. Results from the network, from the saved state and from
 * the offline check call onFragmentLoaded, which marks the fragment loaded and tells the parent if
 * the parent implements OnLoadedCallback. A ViewAnimator switches between the progress, no-network
 * and content children, while an empty result or an online failure hides the whole row.
 */
package com.cydanix.library.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.common.base.Preconditions;
import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.model.Article;
import com.cydanix.api.request.ArticleListTopRequest;
import com.cydanix.api.response.ArticleListResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.HorizontalRecyclerFragment;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.library.Loadable;
import com.cydanix.library.OnLoadedCallback;
import com.cydanix.library.R;
import com.cydanix.library.adapter.TrendingAdapter;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The wiki tab's row of trending articles. One article more than the row shows is asked for: its
 * place becomes the "view all" cell that opens the full trending grid.
 */
public class TrendingFragment extends HorizontalRecyclerFragment<TrendingAdapter> implements Loadable {

    /**
     * This is the Bundle key for the adapter's items, so a recreated view can show them without a
     * new request.
     */
    private static final String KEY_ARTICLES = "articles";
    /**
     * The adapter shows ten articles and turns an eleventh row into "view all".
     */
    private static final int ARTICLES_LIMIT = 11;
    /**
     * Passed as both width and height, so the images are requested square.
     */
    private static final int IMAGE_SIZE = 300;

    /**
     * Child indexes of the ViewAnimator in fragment_home_row.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_NO_NETWORK = 1;
    private static final int VIEW_CONTENT = 2;

    /**
     * Null outside the view's lifetime; showView checks it, so late results change nothing.
     */
    private ViewAnimator viewAnimator;
    /**
     * The pending request. It is unsubscribed in onDestroyView, so its callbacks never run against
     * a released view.
     */
    private Subscription subscription;
    private OnLoadedCallback onLoadedCallback;
    /**
     * Set to true once a load finishes; nothing here sets it back to false.
     */
    private boolean isLoaded;

    public static TrendingFragment newInstance(@NonNull WikiData wikiData) {
        final TrendingFragment fragment = new TrendingFragment();
        final Bundle args = new Bundle();
        // checkNotNull throws NullPointerException at creation for a null wiki.
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent, when there is one, waits for its sections to load.
        onLoadedCallback = getParentFragment() instanceof OnLoadedCallback
                ? (OnLoadedCallback) getParentFragment() : null;
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to a parent it has left.
        onLoadedCallback = null;
        super.onDetach();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.section_animator);
        ((TextView) view.findViewById(R.id.section_title)).setText(R.string.title_trending);
        view.findViewById(R.id.no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadArticles();
            }
        });

        // An adapter that still holds items shows at once. Otherwise saved articles are used, and
        // only when neither exists is a request sent.
        if (!mAdapter.isEmpty()) {
            showContent();
        } else if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ARTICLES)) {
            // The cast is unchecked because the Bundle returns a Serializable. It reads what
            // onSaveInstanceState stored from mAdapter.getItems under this key.
            showArticles((ArrayList<Article>) savedInstanceState.getSerializable(KEY_ARTICLES));
        } else {
            loadArticles();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mAdapter is checked for null because state can be saved before the view exists. An empty
        // adapter saves nothing, so the next creation sends a new request.
        if (mAdapter != null && !mAdapter.isEmpty()) {
            outState.putSerializable(KEY_ARTICLES, mAdapter.getItems());
        }
    }

    @Override
    public void onDestroyView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            // This stops the request, so onNext and onError do not run after the view is
            // destroyed.
            subscription.unsubscribe();
        }
        viewAnimator = null;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_row;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected TrendingAdapter getAdapter() {
        return new TrendingAdapter(getActivity());
    }

    @Override
    protected void onItemClick(View view, int position) {
        final String domain = getWikiData().getDomain();
        // The view-all cell is tested first because there is no article behind it.
        if (mAdapter.getItemViewType(position) == TrendingAdapter.VIEW_TYPE_MORE) {
            TrackerUtil.wikiTrendingMore(domain);
            // The grid is opened as the hot listing, with the trending title passed as its
            // category name.
            startActivity(new Intent(getActivity(), ArticlesGridActivity.class)
                    .putExtra("wikiData", getWikiData())
                    .putExtra(ArticlesGridActivity.LISTING_TYPE_HOT, true)
                    .putExtra("categoryName", getString(R.string.title_trending)));
        } else {
            final Article article = mAdapter.getItem(position);
            // The tapped position is tracked along with the wiki's domain.
            TrackerUtil.wikiTrendingTapped(position, domain);
            startActivity(IntentActions.getArticleIntent(getActivity(), getWikiData(), article.getTitle()));
        }
    }

    @Override
    public void onFragmentLoaded(OnLoadedCallback callback) {
        // The fragment is marked loaded before the callback runs, so a parent that reads isLoaded
        // inside onLoaded sees true. With a null callback the fragment is still marked loaded.
        isLoaded = true;
        if (callback != null) {
            callback.onLoaded(this);
        }
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    private void loadArticles() {
        // Offline, the retry view shows and the load counts as finished, so a waiting parent is
        // not held up. Tapping the no-network view calls loadArticles again.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showView(VIEW_NO_NETWORK);
            onFragmentLoaded(onLoadedCallback);
            return;
        }
        showView(VIEW_PROGRESS);
        // The request is built fresh on every call. It runs on the IO scheduler and its result
        // arrives on the main thread, where views may be changed.
        subscription = new ArticleListTopRequest(getWikiData().getDomain())
                .namespaces(getWikiData().getArticleNamespaces())
                .expand(true)
                .abstractEmpty()
                .imageSize(IMAGE_SIZE, IMAGE_SIZE)
                .limit(ARTICLES_LIMIT)
                .callObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ArticleListResponse>() {
                    @Override
                    public void onNext(ArticleListResponse response) {
                        // A response that reports failure is handled like an empty list, which
                        // hides the row.
                        showArticles(response.isSuccess() ? response.getItems() : new ArrayList<Article>());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The network is checked again when the failure arrives. If still online,
                        // the server failed and the row is hidden; if offline, the retry view
                        // shows.
                        if (NetworkUtils.isNetworkConnected(getActivity())) {
                            hideSection();
                        } else {
                            showView(VIEW_NO_NETWORK);
                        }
                        onFragmentLoaded(onLoadedCallback);
                    }
                });
    }

    /**
     * A wiki without trending articles shows no row at all.
     */
    private void showArticles(List<Article> articles) {
        if (articles.isEmpty()) {
            hideSection();
        } else {
            mAdapter.replaceItems(articles);
            showContent();
        }
        // The parent is told in both branches, whether the row was filled or hidden.
        onFragmentLoaded(onLoadedCallback);
    }

    private void showContent() {
        showView(VIEW_CONTENT);
    }

    private void hideSection() {
        // getView is null once the view is gone, so a late result does nothing.
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    private void showView(int child) {
        if (viewAnimator != null) {
            // This undoes any earlier hideSection, so showing any child also shows the row.
            // getView cannot be null here, because viewAnimator is only non-null between
            // onViewCreated and onDestroyView.
            getView().setVisibility(View.VISIBLE);
            viewAnimator.setDisplayedChild(child);
        }
    }
}
