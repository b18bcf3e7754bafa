/*
 * Two reusable Observable.Transformers for compose(). errorToNull turns a failed stream into a
 * single null item, and propagateExceptions turns an unsuccessful response item into a stream
 * error. Neither keeps state; each call builds a new transformer.
 */
package com.cydanix.api;

import com.cydanix.api.exception.AuthorizationException;
import com.cydanix.api.response.BaseResponse;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

/**
 * Transformers shared by the callers of requests.
 */
public final class RxUtil {

    private static final int HTTP_UNAUTHORIZED = 401;

    private RxUtil() {
    }

    /**
     * An error becomes one null item followed by completion, so a zip or a subscriber without an
     * error path goes on with "no value".
     */
    public static <T> Observable.Transformer<T, T> errorToNull() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // onErrorReturn emits null and then completes. The throwable is dropped without
                // logging, so downstream cannot tell a failure from a real null item.
                return observable.onErrorReturn(new Func1<Throwable, T>() {
                    @Override
                    public T call(Throwable throwable) {
                        return null;
                    }
                });
            }
        };
    }

    /**
     * A response that did not succeed becomes an error: a 401 a RuntimeException whose cause is an
     * AuthorizationException, any other failure an IllegalStateException.
     */
    public static <T extends BaseResponse> Observable.Transformer<T, T> propagateExceptions() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.map(new Func1<T, T>() {
                    @Override
                    public T call(T response) {
                        // Checked before isSuccess, so a 401 always yields the authorization
                        // error, whatever isSuccess says. Exceptions.propagate wraps the checked
                        // exception in a RuntimeException so it can leave map, and rx delivers it
                        // to onError.
                        if (response.getStatusCode() == HTTP_UNAUTHORIZED) {
                            throw Exceptions.propagate(new AuthorizationException("Request was not authorized"));
                        }
                        // Covers every other unsuccessful reply; a 500, for example, gives
                        // "Request failed with status 500". Successful items pass through
                        // unchanged.
                        if (!response.isSuccess()) {
                            throw new IllegalStateException("Request failed with status " + response.getStatusCode());
                        }
                        return response;
                    }
                });
            }
        };
    }
}
