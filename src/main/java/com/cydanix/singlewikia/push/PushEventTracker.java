/*
 * Reports push notification events twice: to the analytics tracker, and as a PushEvent sent to the
 * backend with the payload's request id. Opening a notification also asks LaunchRequester to
 * request an app launch before either report is made.
 */
package com.cydanix.singlewikia.push;

import com.google.common.base.Strings;
import com.cydanix.api.model.PushEvent;
import com.cydanix.api.request.PushEventRequest;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.commons.rx.recycler.IgnoreOnErrorObserver;
import com.cydanix.library.tracker.TrackerUtil;

import rx.schedulers.Schedulers;

public class PushEventTracker {

    private final LaunchRequester launchRequester;

    public PushEventTracker(LaunchRequester launchRequester) {
        this.launchRequester = launchRequester;
    }

    public void trackPushReceived(PushPayload payload) {
        TrackerUtil.pushNotificationViewed(payload.getTitle());
        // The received event carries only the title to analytics; the opened events below also
        // send the text, with null turned into "", and the action type.
        trackPushAction(PushTrackingType.RECEIVED, payload.getRequestId());
    }

    public void trackPushOpen(PushPayload payload, String pushAction) {
        launchRequester.requestAppLaunch();
        TrackerUtil.pushNotificationOpened(payload.getTitle(), Strings.nullToEmpty(payload.getText()), pushAction);
        trackPushAction(PushTrackingType.OPENED, payload.getRequestId());
    }

    /**
     * Same as trackPushOpen except for the analytics call, which records that the open came from a
     * notification action.
     */
    public void trackPushOpenFromAction(PushPayload payload, String pushAction) {
        launchRequester.requestAppLaunch();
        TrackerUtil.pushNotificationOpenedFromAction(payload.getTitle(), Strings.nullToEmpty(payload.getText()), pushAction);
        trackPushAction(PushTrackingType.OPENED, payload.getRequestId());
    }

    /**
     * Fire and forget on the IO scheduler. retry(3) resubscribes after up to three failures, four
     * attempts in all, and any error left after that is ignored, as is the response.
     */
    private void trackPushAction(PushTrackingType action, String requestId) {
        PushEvent pushEvent = new PushEvent(action.getType(), requestId);

        new PushEventRequest(pushEvent)
            .callObservable()
            .retry(3)
            .subscribeOn(Schedulers.io())
            .subscribe(new IgnoreOnErrorObserver<BaseResponse>() {
                @Override
                public void onNext(BaseResponse pushStringResponse) {
                    // ignoring
                }
            });
    }
}
