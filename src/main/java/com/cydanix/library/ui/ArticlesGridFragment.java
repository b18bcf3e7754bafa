/*
 * Lists the articles and subcategories of one category in the paged grid. The category name
 * travels through the fragment arguments and is read into a field by bindArguments before the
 * first load. Each load fetches one page on a background thread, waits for category ads, then
 * hands the response to the base class's result handler on the UI thread. The response's offset
 * becomes the next page offset. A click opens a category or an article screen, depending on the
 * item's namespace.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.view.View;

import bolts.Task;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.Article;
import com.cydanix.api.request.ArticleListRequest;
import com.cydanix.api.response.ArticlesResponse;
import com.cydanix.commons.ads.AdsProviderFactory;
import com.cydanix.commons.ads.WaitForAdsContinuation;
import com.cydanix.commons.model.WikiData;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;

import java.util.ArrayList;
import java.util.List;

public class ArticlesGridFragment extends BaseArticlesGridFragment<ArticlesResponse> {

    public static final String TAG = ArticlesGridFragment.class.getSimpleName();

    private String category;

    public static ArticlesGridFragment newInstance(WikiData wikiData, String category) {
        Bundle arguments = new Bundle();
        // wikiData is required; a null category is stored as null.
        arguments.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        arguments.putString("category", category);
        ArticlesGridFragment fragment = new ArticlesGridFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void bindArguments() {
        Bundle arguments = getArguments();
        category = arguments.getString("category");
    }

    @Override
    protected void onItemClick(View view, int position) {
        Article article = (Article) mAdapter.getItem(position).getItem();

        String articleTitle = article.getTitle();
        // Items whose namespace is one of the wiki's category namespaces open another category
        // listing. All other items open as articles.
        if (getWikiData().getCategoryNamespaces().contains(article.getNamespace())) {
            TrackerUtil.categoryViewed(getWikiData().getDomain(), articleTitle, CONTEXT_NAME);
            startActivity(IntentActions.getCategoryIntent(getActivity(), getWikiData(), articleTitle));
        } else {
            TrackerUtil.articleViewed(getWikiData().getDomain(), articleTitle,
                    CONTEXT_NAME, "browse");
            startActivity(IntentActions.getArticleIntent(getActivity(), getWikiData(), articleTitle));
        }
    }

    @Override
    protected void loadArticles() {
        // Copied so that adding the category namespaces does not change the wiki's own
        // article-namespace list. The request covers both kinds, so subcategories appear in the
        // grid.
        List namespaces = new ArrayList<>(getWikiData().getArticleNamespaces());
        namespaces.addAll(getWikiData().getCategoryNamespaces());
        // The ad wait is chained with onSuccess, so it runs only if the request did not fail.
        // continueWith runs the handler on the UI thread in every case, so failures still reach
        // onError.
        Task.call(new ArticleListRequest(getWikiData().getDomain(), namespaces)
                        .abstractEmpty()
                        .imageSize(ARTICLE_GRID_DIMENSION, ARTICLE_GRID_DIMENSION)
                        .category(category)
                        .offset(mNextPageOffset)
                        .callable(),
                Task.BACKGROUND_EXECUTOR)
                .onSuccess(new WaitForAdsContinuation(AdsProviderFactory.getCategoryAdsProvider(getContext())), Task.BACKGROUND_EXECUTOR)
                .continueWith(new ArticleListHandleTask(), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected void setHasMoreData(ArticlesResponse response) {
        // An empty or null offset stops further paging, because the base class only loads more
        // when the offset is non-empty.
        mNextPageOffset = response.getOffset();
    }
}
