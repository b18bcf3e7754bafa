/*
 * Static factories for small RxJava 1 building blocks: predicates for filter, mappers for map, an
 * error handler and a transformer for compose. Each call returns a new anonymous instance that
 * holds nothing beyond its captured arguments. The BaseResponse helpers rely on isSuccess to sort
 * replies, and ignoreError chains this class's isNotNull to drop error placeholders.
 */
package com.cydanix.api.rx;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.cydanix.api.response.BaseResponse;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.exceptions.OnErrorFailedException;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * Commonly used Rx functions and transformers.
 * <p>
 * Example:
 * Observable.just(data).map(RxFunctions.myMapToSomething());
 */
public class RxFunctions {

    private RxFunctions() {
        // static utility class
    }

    /**
     * Converts observable into one that will emit the first value instantly and debounce subsequent values
     * by the specified period of time.
     * @param observable to be debounced
     * @param debouncePeriod value to be used to debounce events after first notification.
     * @param timeUnit timeUnit to be used.
     * @param <T> value type of observable
     *
     * @return debounced observable
     */
    public static <T> Observable<T> debounceAfterFirstItem(final Observable<T> observable, long debouncePeriod, TimeUnit timeUnit) {
        // concat subscribes to the source twice, the second time only after first() completes. The
        // second subscription skips item one and debounces the rest, so a source replaying A, B, C
        // in quick succession yields A at once and then C after the quiet period. first() signals
        // NoSuchElementException on an empty source.
        return Observable.concat(observable.first(), observable.skip(1).debounce(debouncePeriod, timeUnit));
    }

    /**
     * Same as #{@link #debounceAfterFirstItem(Observable, long, TimeUnit)} using  500 ms as default delay
     *
     * @see #debounceAfterFirstItem(Observable, long, TimeUnit)
     */
    public static <T> Observable<T> debounceAfterFirstItem(final Observable<T> observable) {
        return debounceAfterFirstItem(observable, 500, TimeUnit.MILLISECONDS);
    }

    public static Func1<Integer, String> convertIntegerToString() {
        return new Func1<Integer, String>() {
            @Override
            public String call(Integer number) {
                // String.valueOf(Object) is chosen for an Integer, so a null input yields the text
                // "null" rather than null.
                return String.valueOf(number);
            }
        };
    }

    public static Func1<CharSequence, String> convertCharSequenceToString() {
        return new Func1<CharSequence, String>() {
            @Override
            public String call(CharSequence sequence) {
                // Null passes through as null, unlike charSeqToString.
                return (sequence == null) ? null : sequence.toString();
            }
        };
    }

    public static <T> Func1<T, Boolean> isNotNull() {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                return t != null;
            }
        };
    }

    public static <T> Func1<T, Boolean> isNull() {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                return t == null;
            }
        };
    }

    public static Func1<String, Boolean> isEmpty() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String t) {
                // Null counts as empty here.
                return Strings.isNullOrEmpty(t);
            }
        };
    }

    public static Func1<String, Boolean> isNotEmpty() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String t) {
                // Null counts as empty, so null is filtered out as well.
                return Strings.isNullOrEmpty(t) == false;
            }
        };
    }

    public static <T, U> Func1<T, Boolean> subjectHasValue(final BehaviorSubject<U> subject, final U equalsTo) {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T emittedItem) {
                // The emitted item is ignored; the result depends only on the subject's value at
                // call time, compared with Objects.equal so null matches null. For example, a
                // subject holding 3 with equalsTo 3 lets every item through until the subject
                // changes.
                return Objects.equal(equalsTo, subject.getValue());
            }
        };
    }

    public static Func1<String, String> trim() {
        return new Func1<String, String>() {
            @Override
            public String call(String stringToTrim) {
                // Null becomes the empty string before trimming, so the result is never null.
                return Strings.nullToEmpty(stringToTrim).trim();
            }
        };
    }

    public static Func1<String, Boolean> isNotNullOrEmpty() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String stringToTest) {
                return !Strings.isNullOrEmpty(stringToTest);
            }
        };
    }

    public static Func1<String, Boolean> isNullOrEmpty() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String stringToTest) {
                return Strings.isNullOrEmpty(stringToTest);
            }
        };
    }

    public static Func1<CharSequence, String> charSeqToString() {
        return new Func1<CharSequence, String>() {
            @Override
            public String call(CharSequence charSequence) {
                // The input must be non-null; convertCharSequenceToString is the null-tolerant
                // form.
                return charSequence.toString();
            }
        };
    }


    /**
     * Returns null instead of any object.
     */
    public static <T>  Func1<Object, T> toNull() {
        return new Func1<Object, T>() {
            @Override
            public T call(Object o) {
                // Useful for map when only the fact that an item arrived matters, not its value.
                return null;
            }
        };
    }

    public static Func1<Object, Boolean> toTrue() {
        return new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                return Boolean.TRUE;
            }
        };
    }

    public static Func1<Object, Boolean> toFalse() {
        return new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                return Boolean.FALSE;
            }
        };
    }

    public static Func1<Object, Void> toVoid() {
        return new Func1<Object, Void>() {
            @Override
            public Void call(Object o) {
                // Void can only hold null, so this keeps the timing of emissions and drops their
                // content.
                return null;
            }
        };
    }

    public static <T extends BaseResponse> Observable.Transformer<T, T> ignoreError() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // Any error becomes a null item, which the next filter removes, so the stream
                // completes instead of failing. The last filter then drops replies whose isSuccess
                // is false, leaving only successful responses downstream.
                return tObservable.onErrorReturn(new Func1<Throwable, T>() {
                    @Override
                    public T call(Throwable throwable) {
                        return null;
                    }
                })
                        .filter(RxFunctions.<T>isNotNull())
                        .filter(new Func1<T, Boolean>() {
                            @Override
                            public Boolean call(T httpResponse) {
                                return httpResponse.isSuccess();
                            }
                        });
            }
        };
    }

    public static Func1<BaseResponse, Boolean> isResponseError() {
        return new Func1<BaseResponse, Boolean>() {
            @Override
            public Boolean call(BaseResponse response) {
                // Null counts as an error, so this is the complement of ignoreError's filters.
                return (response == null) || (!response.isSuccess());
            }
        };
    }

    public static Func1<Boolean, Boolean> isTrue() {
        return new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                // The input must be non-null, because unboxing a null Boolean throws
                // NullPointerException; isFalse and invert share this rule.
                return aBoolean;
            }
        };
    }

    public static Func1<Boolean, Boolean> isFalse() {
        return new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                return !aBoolean;
            }
        };
    }

    /**
     * Convert successful to value and unsuccessful as null
     */
    public static <T extends BaseResponse> Func1<T, T> failedToNull() {
        return new Func1<T, T>() {
            @Override
            public T call(T response) {
                // Null and unsuccessful replies both map to null, so a following isNotNull filter
                // keeps only successes.
                if (response != null) {
                    if (!response.isSuccess()) {
                        return null;
                    } else {
                        return response;
                    }
                } else {
                    return null;
                }
            }
        };
    }

    public static Func1<Boolean, Boolean> invert() {
        return new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                return aBoolean == false;
            }
        };
    }

    public static <T, V> Func1<T, V> toValue(final V newResult) {
        return new Func1<T, V>() {
            @Override
            public V call(T t) {
                // The same captured instance is returned for every item, so a mutable value is
                // shared by all of them.
                return newResult;
            }
        };
    }

    /**
     * If throwable is a runtime exception it is thrown wrapped in OnErrorFailedException. If not, observable with null item is returned
     */
    public static <T> Func1<Throwable, Observable<T>> rethrowRuntimeExceptionOrReturnNullObservable() {
        return new Func1<Throwable, Observable<T>>() {
            @Override
            public Observable<T> call(Throwable throwable) {
                // Only RuntimeException subclasses are rethrown. An Error such as
                // OutOfMemoryError, or a checked exception, takes the else branch and becomes a
                // stream that emits one null item and then completes.
                if (throwable instanceof RuntimeException) {
                    throw new OnErrorFailedException(throwable);
                } else {
                    return Observable.just(null);
                }
            }
        };
    }
}
