/*
 * Stores the thread sort order as the string value of a SortType under one key of a private
 * preferences file, and reads it back through SortType.parse with the creation-date value as
 * default. Writes go through apply(), which updates the in-memory preferences at once and writes
 * to disk later. The observable bridges the preferences change listener into RxJava: each
 * subscriber gets its own listener, registered on subscribe and removed on unsubscribe.
 */
package com.cydanix.discussions.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydanix.api.request.discussion.ThreadListRequest.SortType;
import com.cydanix.commons.di.qualifier.ForApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * The order of the thread list (latest or trending), kept across launches. Every instance reads
 * and writes the same preferences, so a change made through one is seen by the observers of
 * another.
 */
@Singleton
public class ThreadsSortTypeStorage {

    private static final String PREFERENCES_NAME = "threads_sort_type";
    private static final String KEY_SORT_TYPE = "sort_type";

    private final SharedPreferences preferences;

    @Inject
    public ThreadsSortTypeStorage(@ForApplication Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Latest first until the user picks another order.
     */
    public SortType getSortType() {
        // The stored value is parsed on every read; nothing is cached in this object.
        return SortType.parse(preferences.getString(KEY_SORT_TYPE, SortType.CREATION_DATE.getValue()));
    }

    public void setSortType(SortType sortType) {
        preferences.edit().putString(KEY_SORT_TYPE, sortType.getValue()).apply();
    }

    /**
     * Emits the new order each time it changes, on the main thread where preferences report
     * changes.
     */
    public Observable<SortType> sortTypeChangedObservable() {
        return Observable.create(new Observable.OnSubscribe<SortType>() {
            @Override
            public void call(final Subscriber<? super SortType> subscriber) {
                // Preferences keep their listeners weakly; the subscription below holds this one.
                final SharedPreferences.OnSharedPreferenceChangeListener listener =
                        new SharedPreferences.OnSharedPreferenceChangeListener() {
                            @Override
                            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                                // Other keys of the same file are ignored, and the value is read
                                // back from preferences rather than taken from the event. No value
                                // is sent at subscribe time, only later changes.
                                if (KEY_SORT_TYPE.equals(key) && !subscriber.isUnsubscribed()) {
                                    subscriber.onNext(getSortType());
                                }
                            }
                        };
                preferences.registerOnSharedPreferenceChangeListener(listener);
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        preferences.unregisterOnSharedPreferenceChangeListener(listener);
                    }
                }));
            }
        });
    }
}
