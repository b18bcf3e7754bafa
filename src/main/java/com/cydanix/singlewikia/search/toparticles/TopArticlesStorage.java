/*
 * Persists SearchTopArticlesList as JSON in TopArticlesSharedPreferences. getTopArticles reads and
 * parses on the io scheduler and emits at most one list. saveTopArticles serialises a list
 * together with its fetch time. Unreadable content is treated like no content, so callers see just
 * two outcomes: a list, or completion with nothing.
 */
package com.cydanix.singlewikia.search.toparticles;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cydanix.commons.scheduler.SchedulerProvider;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * Keeps the last fetched top articles with the time they were fetched, so the search landing has
 * them at once and the loader can tell when they are due for a refresh.
 */
public class TopArticlesStorage {
    private final TopArticlesSharedPreferences preferences;
    private final Gson gson;
    private final SchedulerProvider schedulerProvider;

    public TopArticlesStorage(TopArticlesSharedPreferences preferences, Gson gson,
                              SchedulerProvider schedulerProvider) {
        this.preferences = preferences;
        this.gson = gson;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Reads on the io scheduler; completes without an item when nothing (or nothing readable) was
     * stored.
     */
    public Observable<SearchTopArticlesList> getTopArticles() {
        // fromCallable defers the preferences read until subscription; a null string is passed on
        // and handled by parse.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return preferences.getTopArticles();
            }
        })
                .subscribeOn(schedulerProvider.io())
                .flatMap(new Func1<String, Observable<SearchTopArticlesList>>() {
                    @Override
                    public Observable<SearchTopArticlesList> call(String json) {
                        final SearchTopArticlesList list = parse(json);
                        // Turning a null parse result into an empty observable is what lets the
                        // loader's defaultIfEmpty see nothing stored.
                        return list == null ? Observable.<SearchTopArticlesList>empty() : Observable.just(list);
                    }
                });
    }

    public void saveTopArticles(SearchTopArticlesList topArticles) {
        // Serialises on the caller's thread; the file write itself is left to apply.
        preferences.setTopArticles(gson.toJson(topArticles));
    }

    private SearchTopArticlesList parse(String json) {
        // Nothing has been stored yet.
        if (json == null) {
            return null;
        }
        try {
            // gson may give null, and JSON without articles leaves getArticles null; both count as
            // nothing stored.
            final SearchTopArticlesList list = gson.fromJson(json, SearchTopArticlesList.class);
            // Re-created through the constructor, so the list is immutable like a fetched one.
            return list == null || list.getArticles() == null
                    ? null : new SearchTopArticlesList(list.getArticles(), list.getTime());
        } catch (JsonParseException | NullPointerException e) {
            // A damaged file, or one holding a null article, counts as nothing stored; the next
            // fetch overwrites it.
            return null;
        }
    }
}
