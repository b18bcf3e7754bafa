package com.cydanix.singlewikia.search;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.Article;
import com.cydanix.singlewikia.search.model.HistoryItem;
import com.cydanix.singlewikia.search.model.TopPageItem;
import com.cydanix.singlewikia.search.model.TopPagesHeaderItem;
import com.cydanix.singlewikia.search.toparticles.TopArticlesLoader;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

/**
 * The rows shown before anything is typed: the recent history, then the top pages under their
 * header.
 */
public class SearchLandingAdapterItemProvider {
    private final ArticleHistoryStorage articleHistoryStorage;
    private final TopArticlesLoader topArticlesLoader;

    public SearchLandingAdapterItemProvider(ArticleHistoryStorage articleHistoryStorage,
                                            TopArticlesLoader topArticlesLoader) {
        this.articleHistoryStorage = articleHistoryStorage;
        this.topArticlesLoader = topArticlesLoader;
    }

    /**
     * Emits the history rows at once and again with the top pages once they are loaded, and again
     * whenever the history changes; it does not complete.
     */
    public Observable<List<AdapterItem>> landingItemsObservable() {
        final Observable<List<Article>> topArticles = topArticlesLoader.topArticlesObservable()
                .startWith(Collections.<Article>emptyList());

        return Observable.combineLatest(articleHistoryStorage.historyObservable(), topArticles,
                new Func2<List<String>, List<Article>, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> call(List<String> history, List<Article> articles) {
                        final ImmutableList.Builder<AdapterItem> items = ImmutableList.builder();
                        for (String title : history) {
                            items.add(new HistoryItem(title));
                        }
                        if (!articles.isEmpty()) {
                            items.add(new TopPagesHeaderItem());
                            for (Article article : articles) {
                                items.add(new TopPageItem(article.getTitle()));
                            }
                        }
                        return items.build();
                    }
                });
    }
}
