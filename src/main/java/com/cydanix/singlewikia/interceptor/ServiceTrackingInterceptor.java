/*
 * Reports failed HTTP responses as error events while passing every response on unchanged to the
 * caller. intercept proceeds with the request first, then checks the status. A 404 from search or
 * search suggestions is skipped, and any status above 401 is sent through sendHttpErrorEvent. The
 * event carries the app name, version, URL, response body, time in seconds, user id and device id.
 * The response body is read into a string for the report and then rebuilt, so the caller still
 * receives a readable body.
 */
package com.cydanix.singlewikia.interceptor;

import android.content.Context;
import android.support.annotation.NonNull;

import bolts.Task;

import com.cydanix.api.Controller;
import com.cydanix.api.model.event.HttpErrorEvent;
import com.cydanix.api.model.event.HttpErrorEvents;
import com.cydanix.api.request.event.HttpErrorEventsPostRequest;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.tracker.util.DeviceUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ServiceTrackingInterceptor implements Interceptor {

    private final Context context;
    private final String deviceUuid;

    public ServiceTrackingInterceptor(Context context) {
        this.context = context;
        // Resolved once here, so every event from this interceptor reuses the same device id.
        deviceUuid = DeviceUtil.getDeviceUuid(context);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The request always goes through first; tracking only inspects the result and never
        // blocks or changes the call.
        Response response = chain.proceed(request);

        if (isNotFoundSearchRequest(request.url().toString(), response.code())) {
            // a 404 from search is not reported as an error
        } else if (isServerError(response)) {
            if (response.body() != null) {
                MediaType contentType = response.body().contentType();
                // An OkHttp body can be consumed only once, and string() consumes it, so the
                // response is rebuilt below with the same content type and text; without this the
                // caller would find the body already read.
                String body = response.body().string();
                sendHttpErrorEvent(request, response.code(), body);
                response = response.newBuilder()
                        .body(ResponseBody.create(contentType, body))
                        .build();
            } else {
                sendHttpErrorEvent(request, response.code(), "");
            }
        }

        return response;
    }

    private boolean isServerError(Response response) {
        // Counts every status above 401: 404 and 500 are reported, while 200 and 401 are not.
        return response.code() > 401;
    }

    private boolean isNotFoundSearchRequest(String url, int responseCode) {
        // Both the URL and the code must match, so a 500 from search is still reported.
        return (url.contains(Controller.SEARCH.toString())
                || url.contains(Controller.SEARCH_SUGGESTIONS.toString()))
                && responseCode == 404;
    }


    private void sendHttpErrorEvent(Request request, int status, @NonNull String response) {
        String appName = BuildConfig.APPLICATION_ID;
        // Keeps only the last dot-separated segment of the application id, so "a.b.c" becomes "c";
        // split on a non-empty string returns at least one element.
        String[] split = appName.split("\\.");
        if (split.length > 0) {
            appName = split[split.length - 1];
        }

        HttpErrorEvent warningEvent = new HttpErrorEvent.HttpErrorEventBuilder()
                .setStatus(status).setAppName(appName)
                .setAppVersion(BuildConfig.VERSION_NAME)
                .setUrl(request.url().toString())
                .setResponse(response)
                .setTimestamp(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
                .setUserId(getUserId())
                .setDeviceId(deviceUuid).build();

        HttpErrorEvents events = new HttpErrorEvents();
        events.addEvent(warningEvent);

        // The returned Task is discarded, so the outcome of the post is not checked here.
        Task.call(new HttpErrorEventsPostRequest(events).callable());
    }

    private String getUserId() {
        WikiaAccountManager wikiaAccountManager = WikiaAccountManager.get(context);
        // Logged-out users are reported with the user id "0".
        return wikiaAccountManager.isLoggedIn() ? wikiaAccountManager.getAccountForLoggedUser().getUserId() : "0";
    }
}
