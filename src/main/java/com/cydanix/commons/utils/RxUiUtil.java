/*
 * Wraps RxBinding view clicks with throttling against repeated taps.
 */
package com.cydanix.commons.utils;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public final class RxUiUtil {

    /**
     * Taps closer together than this count once, so a double tap does not act twice.
     */
    private static final long CLICK_THROTTLE_MS = 500;

    private RxUiUtil() {
    }

    /**
     * Clicks of the view, on the main thread. Holds a listener on the view until unsubscribed.
     */
    public static Observable<Void> clicks(View view) {
        // throttleFirst passes the first click at once and drops any others within the following
        // 500 ms.
        return RxView.clicks(view).throttleFirst(CLICK_THROTTLE_MS, TimeUnit.MILLISECONDS);
    }
}
