/*
 * Fills the inherited article grid from a single request for the wiki's top articles. loadArticles
 * builds the request and runs it on a background thread. It then waits on the category ads
 * provider through WaitForAdsContinuation and hands the outcome to ArticleListHandleTask on the
 * main thread. setHasMoreData always clears the next-page offset. Taps on article items open the
 * article and are tracked under the trending source.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.view.View;

import bolts.Task;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.Article;
import com.cydanix.api.request.ArticleListTopRequest;
import com.cydanix.api.response.ArticleListResponse;
import com.cydanix.commons.ads.AdsProviderFactory;
import com.cydanix.commons.ads.WaitForAdsContinuation;
import com.cydanix.commons.model.WikiData;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;

/**
 * The wiki's trending articles as a grid: the "view all" of the wiki tab's trending row. The top
 * articles come in one page.
 */
public class TrendingGridFragment extends BaseArticlesGridFragment<ArticleListResponse> {

    public static final String TAG = TrendingGridFragment.class.getSimpleName();

    /**
     * Fifty items, more than the trending row asks for, so the grid can show the full list.
     */
    private static final int TRENDING_LIMIT = 50;
    private static final String TRACKING_SOURCE = "trending";

    public static TrendingGridFragment newInstance(WikiData wikiData) {
        final Bundle arguments = new Bundle();
        arguments.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        final TrendingGridFragment fragment = new TrendingGridFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Grid items wrap their content. Only items holding an Article react to a tap; any other
        // kind is ignored.
        final Object item = mAdapter.getItem(position).getItem();
        if (item instanceof Article) {
            final String title = ((Article) item).getTitle();
            // CONTEXT_NAME comes from the base class, and TRACKING_SOURCE marks the view as coming
            // from the trending grid.
            TrackerUtil.articleViewed(getWikiData().getDomain(), title, CONTEXT_NAME, TRACKING_SOURCE);
            startActivity(IntentActions.getArticleIntent(getActivity(), getWikiData(), title));
        }
    }

    @Override
    protected void loadArticles() {
        // onSuccess skips the ads wait when the request fails and passes the failure along.
        // continueWith then runs on the main thread in every case, so ArticleListHandleTask
        // receives both results and errors.
        Task.call(new ArticleListTopRequest(getWikiData().getDomain())
                        .namespaces(getWikiData().getArticleNamespaces())
                        .expand(true)
                        .abstractEmpty()
                        .imageSize(ARTICLE_GRID_DIMENSION, ARTICLE_GRID_DIMENSION)
                        .limit(TRENDING_LIMIT)
                        .callable(),
                Task.BACKGROUND_EXECUTOR)
                .onSuccess(new WaitForAdsContinuation<ArticleListResponse>(
                        AdsProviderFactory.getCategoryAdsProvider(getContext())), Task.BACKGROUND_EXECUTOR)
                .continueWith(new ArticleListHandleTask(), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The top articles have no further pages.
     */
    @Override
    protected void setHasMoreData(ArticleListResponse response) {
        // The response is not read; the offset is cleared whatever it holds.
        mNextPageOffset = null;
    }
}
