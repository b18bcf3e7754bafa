/*
 * Sends follow and unfollow requests for one thread, using a fixed site, user and type, and turns
 * unsuccessful responses into stream errors. Both public methods build a request, take its
 * observable and apply the same transformer. That transformer checks each response, subscribes on
 * the io scheduler and delivers results on the main scheduler from the SchedulerProvider.
 */
package com.cydanix.discussions.following;

import android.support.annotation.NonNull;

import com.cydanix.api.exception.AuthorizationException;
import com.cydanix.api.request.following.FollowRequest;
import com.cydanix.api.request.following.UnfollowRequest;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.commons.scheduler.SchedulerProvider;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

public class DiscussionFollowRequester {

    private final String siteId;
    private final String userId;
    private final String type;
    private SchedulerProvider schedulerProvider;

    public DiscussionFollowRequester(final String siteId, final String userId, final String type,
            SchedulerProvider schedulerProvider) {
        this.siteId = siteId;
        this.userId = userId;
        this.type = type;
        this.schedulerProvider = schedulerProvider;
    }

    public Observable<BaseResponse> follow(final String threadId) {
        final FollowRequest request = new FollowRequest(userId, type, threadId, siteId);
        return request.callObservable().compose(acceptSuccessResponse());
    }

    public Observable<BaseResponse> unfollow(final String threadId) {
        final UnfollowRequest request = new UnfollowRequest(userId, type, threadId, siteId);
        return request.callObservable().compose(acceptSuccessResponse());
    }

    private Observable.Transformer<? super BaseResponse, ? extends BaseResponse> acceptSuccessResponse() {
        return new Observable.Transformer<BaseResponse, BaseResponse>() {
            @Override
            public Observable<BaseResponse> call(Observable<BaseResponse> observable) {
                // The check runs in map before the results are moved to the main scheduler, so a
                // rejected response reaches the subscriber as onError rather than onNext.
                return observable.map(mapFailedResponseToException())
                                 .subscribeOn(schedulerProvider.io())
                                 .observeOn(schedulerProvider.main());
            }
        };
    }

    @NonNull
    private Func1<BaseResponse, BaseResponse> mapFailedResponseToException() {
        return new Func1<BaseResponse, BaseResponse>() {
            @Override
            public BaseResponse call(BaseResponse baseResponse) {
                // 401 is tested before isSuccess so an unauthorized response gets its own
                // exception type; for example, a 500 with isSuccess false becomes
                // IllegalStateException with the message Wrong response code: 500.
                // Exceptions.propagate rethrows unchecked, wrapping a checked exception, and
                // FollowManager looks for the AuthorizationException as the error's cause.
                if (baseResponse.getStatusCode() == 401) {
                    throw Exceptions.propagate(new AuthorizationException("Request was not authorized"));
                } else if (!baseResponse.isSuccess()) {
                    throw Exceptions.propagate(new IllegalStateException("Wrong response code: " + baseResponse.getStatusCode()));
                } else {
                    return baseResponse;
                }
            }
        };
    }

}
