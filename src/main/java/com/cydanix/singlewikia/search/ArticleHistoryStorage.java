package com.cydanix.singlewikia.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.cydanix.commons.scheduler.SchedulerProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subjects.BehaviorSubject;

/**
 * The titles of the articles opened last, newest first, kept in SharedPreferences as a JSON list
 * so the search landing shows them after a restart. Every change is also pushed to whoever
 * observes the history, so a landing on screen updates itself.
 */
public class ArticleHistoryStorage {
    private static final String PREFERENCES_NAME = "search_article_history";
    private static final String KEY_HISTORY = "history";
    private static final int MAX_HISTORY_SIZE = 5;
    private static final Type HISTORY_TYPE = new TypeToken<List<String>>() {}.getType();

    private final SharedPreferences preferences;
    private final SchedulerProvider schedulerProvider;
    private final Gson gson;
    /**
     * Empty until the file is first read; guarded by itself for reads and writes from io threads.
     */
    private final BehaviorSubject<List<String>> history = BehaviorSubject.create();

    public ArticleHistoryStorage(Context context, SchedulerProvider schedulerProvider, Gson gson) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.schedulerProvider = schedulerProvider;
        this.gson = gson;
    }

    /**
     * Emits the current history (read on the io scheduler the first time), then every change.
     */
    public Observable<List<String>> historyObservable() {
        return Observable.defer(new Func0<Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call() {
                loadIfNeeded();
                return history;
            }
        }).subscribeOn(schedulerProvider.io());
    }

    /**
     * Puts the title first, dropping an earlier entry of it and the oldest entries beyond the
     * limit; written on the io scheduler.
     */
    public void addArticle(final String title) {
        if (Strings.isNullOrEmpty(title)) {
            return;
        }
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                synchronized (history) {
                    loadIfNeeded();
                    final List<String> titles = new ArrayList<>(history.getValue());
                    titles.remove(title);
                    titles.add(0, title);
                    final List<String> limited = ImmutableList.copyOf(
                            titles.subList(0, Math.min(titles.size(), MAX_HISTORY_SIZE)));
                    preferences.edit().putString(KEY_HISTORY, gson.toJson(limited)).apply();
                    history.onNext(limited);
                }
                return null;
            }
        })
                .subscribeOn(schedulerProvider.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void ignored) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the title is just not remembered
                    }
                });
    }

    private void loadIfNeeded() {
        synchronized (history) {
            if (!history.hasValue()) {
                history.onNext(read());
            }
        }
    }

    private List<String> read() {
        final String json = preferences.getString(KEY_HISTORY, null);
        if (json == null) {
            return ImmutableList.of();
        }
        try {
            final List<String> titles = gson.fromJson(json, HISTORY_TYPE);
            final List<String> valid = new ArrayList<>();
            if (titles != null) {
                for (String title : titles) {
                    if (!Strings.isNullOrEmpty(title)) {
                        valid.add(title);
                    }
                }
            }
            return ImmutableList.copyOf(valid);
        } catch (JsonParseException e) {
            return ImmutableList.of();
        }
    }
}
