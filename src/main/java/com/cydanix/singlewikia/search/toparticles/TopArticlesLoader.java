/*
 * Decides between stored and freshly fetched top articles. topArticlesObservable reads storage,
 * and isFresh checks the stored time against a one-day window. fetch calls the request provider,
 * saves a non-empty result, and substitutes the stored list for an empty or failed reply. Storage
 * and request provider are used in that order on each subscription.
 */
package com.cydanix.singlewikia.search.toparticles;

import com.cydanix.api.model.Article;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Gives the wiki's top articles for the search landing: the stored ones while they are fresh,
 * otherwise fetched anew and stored. When a fetch fails or finds nothing, the stored ones (however
 * old) are shown instead, so the landing works offline.
 */
public class TopArticlesLoader {
    /**
     * One day; for example, a list stored 23 hours ago is served as is, one stored 25 hours ago
     * triggers a fetch.
     */
    private static final long REFRESH_PERIOD_MILLIS = TimeUnit.DAYS.toMillis(1);

    private final TopArticlesRequestProvider requestProvider;
    private final TopArticlesStorage storage;

    public TopArticlesLoader(TopArticlesRequestProvider requestProvider, TopArticlesStorage storage) {
        this.requestProvider = requestProvider;
        this.storage = storage;
    }

    /**
     * Emits one list (empty when none could be had) and completes; the fetch runs on the storage's
     * io thread.
     */
    public Observable<List<Article>> topArticlesObservable() {
        return storage.getTopArticles()
                .defaultIfEmpty(null)
                .flatMap(new Func1<SearchTopArticlesList, Observable<List<Article>>>() {
                    @Override
                    public Observable<List<Article>> call(SearchTopArticlesList stored) {
                        if (stored != null && isFresh(stored)) {
                            return Observable.just(stored.getArticles());
                        }
                        // The stored articles, or an empty list when none are stored, become the
                        // fallback for the fetch.
                        return fetch(stored == null
                                ? Collections.<Article>emptyList() : stored.getArticles());
                    }
                });
    }

    private boolean isFresh(SearchTopArticlesList stored) {
        // Age is taken from the device clock; a stored time in the future gives a negative age,
        // which counts as stale and forces a fetch.
        final long age = System.currentTimeMillis() - stored.getTime();
        return age >= 0 && age < REFRESH_PERIOD_MILLIS;
    }

    private Observable<List<Article>> fetch(final List<Article> fallback) {
        return requestProvider.topArticlesRequest()
                .doOnNext(new Action1<List<Article>>() {
                    @Override
                    public void call(List<Article> articles) {
                        // An empty result is never saved, so it cannot overwrite a previously
                        // stored list.
                        if (!articles.isEmpty()) {
                            // The save runs before map, stamped with the time the fetch answered.
                            storage.saveTopArticles(new SearchTopArticlesList(articles, System.currentTimeMillis()));
                        }
                    }
                })
                .map(new Func1<List<Article>, List<Article>>() {
                    @Override
                    public List<Article> call(List<Article> articles) {
                        // For example, a fetch returning no articles while five are stored emits
                        // those five.
                        return articles.isEmpty() ? fallback : articles;
                    }
                })
                .onErrorReturn(new Func1<Throwable, List<Article>>() {
                    @Override
                    public List<Article> call(Throwable throwable) {
                        // Only errors of the fetch are replaced here; any failure turns into the
                        // fallback list rather than an error.
                        return fallback;
                    }
                });
    }
}
