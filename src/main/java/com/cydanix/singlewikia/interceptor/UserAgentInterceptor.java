/*
 * OkHttp interceptor that gives each outgoing request the User-Agent passed in at construction.
 */
package com.cydanix.singlewikia.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request with the app's own User-Agent, in place of OkHttp's.
 */
public class UserAgentInterceptor implements Interceptor {

    private static final String HEADER_USER_AGENT = "User-Agent";

    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any User-Agent already on the request rather than adding a second one.
        Request request = chain.request()
                .newBuilder()
                .header(HEADER_USER_AGENT, userAgent)
                .build();
        // The request with the new header is the one the chain sends on.
        return chain.proceed(request);
    }
}
