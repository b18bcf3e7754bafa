/*
 * A counter that always reports zero notifications and ignores refresh, forced refresh and clear
 * requests.
 */
package com.cydanix.singlewikia.notifications;

import rx.Observable;

public class EmptyNotificationCounter implements NotificationCounter {

    @Override
    public Observable<Integer> counter() {
        return Observable.just(0);
    }

    @Override
    public void refreshCounter() {
    }

    @Override
    public void forceRefresh() {
    }

    @Override
    public void clear() {
    }
}
