/*
 * Lets reactive chains gate items on connectivity; an implementer supplies only
 * isNetworkConnected, and the two default methods wrap it as predicates.
 */
package com.cydanix.api.util;

import rx.functions.Func1;

/**
 * Tells whether the device has a network connection; the filters read the state again for each
 * item, at the moment it arrives.
 */
public interface NetworkStateProvider {

    boolean isNetworkConnected();

    /**
     * Returns a new function on each call; the function ignores its argument, so it fits filter on
     * a stream of any type.
     */
    default Func1<Object, Boolean> isConnected() {
        return new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object ignored) {
                return isNetworkConnected();
            }
        };
    }

    /**
     * This is the negation, for chains that should act only while the device is offline.
     */
    default Func1<Object, Boolean> isDisconnected() {
        return new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object ignored) {
                return !isNetworkConnected();
            }
        };
    }
}
