/*
 * Wraps two blocking HTTP calls in Observables built with fromCallable, so nothing is sent until
 * subscription. One call is the details request, made through WikiDetailsRequest with the injected
 * client; the other is a plain GET that reads the whole body into memory.
 */
package com.cydanix.library.ui.splash;

import com.cydanix.api.model.Wiki;
import com.cydanix.api.request.WikiDetailsRequest;
import com.cydanix.api.response.WikiResponse;

import java.io.IOException;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

/**
 * A wiki's details and the files they point to, fetched with the app's HTTP client. The calls run
 * when subscribed, on the subscriber's scheduler.
 */
@Singleton
public class WikiDetailsProvider {

    /**
     * The one client that both calls share.
     */
    private final OkHttpClient okHttpClient;

    @Inject
    public WikiDetailsProvider(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * Emits the wiki's details; fails when the service does not know the wiki.
     */
    public Observable<Wiki> getWikiDetails(final String wikiId) {
        return Observable.fromCallable(new Callable<Wiki>() {
            @Override
            public Wiki call() throws Exception {
                // An anonymous subclass supplies the injected client to the request.
                final WikiResponse response = new WikiDetailsRequest() {
                    @Override
                    protected OkHttpClient getOkHttpClient() {
                        return okHttpClient;
                    }
                }.id(wikiId).call();
                // The items are keyed by the numeric id, so a wiki id that is not a number throws
                // NumberFormatException here, which also ends as an error; an unsuccessful
                // response counts as no wiki.
                final Wiki wiki = response.isSuccess() ? response.getItems().get(Integer.valueOf(wikiId)) : null;
                if (wiki == null) {
                    throw new IOException("No details of wiki " + wikiId + " (status " + response.getStatusCode() + ")");
                }
                return wiki;
            }
        });
    }

    /**
     * Emits the bytes of the file at the URL (e.g. the wiki's image).
     */
    public Observable<byte[]> download(final String url) {
        return Observable.fromCallable(new Callable<byte[]>() {
            @Override
            public byte[] call() throws IOException {
                // execute() blocks the subscribing thread until the response arrives.
                final Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("Download of " + url + " failed with status " + response.code());
                    }
                    return response.body().bytes();
                } finally {
                    // Closed in every case, whether the body was read or the status check threw.
                    response.close();
                }
            }
        });
    }
}
