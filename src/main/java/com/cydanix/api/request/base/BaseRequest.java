/*
 * Provides the shared lifecycle for API requests: a subclass supplies the base URL, the parsing
 * and the transformation, and call() builds an OkHttp request, runs it synchronously on the shared
 * client, logs and parses the body, stamps the HTTP status on the parsed response and converts it
 * into the caller's result. URL parameters and headers collect in per-instance fields through
 * fluent setters that return the concrete subclass via self(), and they are read when
 * createRequest runs. callable() and callObservable() wrap that same call(). Host choice, body
 * logging and domain prefixing follow the global WikiaApi settings.
 */
package com.cydanix.api.request.base;

import com.google.common.base.Strings;
import com.cydanix.api.AccessTokenFactory;
import com.cydanix.api.OkHttpClientSingleton;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.api.util.UrlUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;

/**
 * RequestT is the concrete subclass, so fluent setters return it without casts; ResponseT is the
 * parsed wire object and ResultT is what callers receive.
 */
public abstract class BaseRequest<RequestT extends BaseRequest<RequestT, ResponseT, ResultT>, ResponseT extends BaseResponse, ResultT> {

    private static final Logger LOGGER = Logger.getLogger("wikia-api-body");

    private static final String COOKIE = "Cookie";
    private static final String ACCESS_TOKEN = "access_token=";

    public static final String HTTPS_SCHEME = "https://";

    public static final String SERVICES_HOST = "services.cydanix.com/";

    public static final String DEV_SERVICES_HOST = "services.wikia-dev.us/";

    private static final String WIKIA_DEVBOX_DOMAIN_SUFFIX = "wikia-dev.us";
    private static final String WIKIA_DOMAIN_SUFFIX = "cydanix.com";

    public static final String HTTP_SCHEME = "http://";

    protected static final String APPLICATION_JSON = "application/json";

    protected static final String DEVBOX_PREFIX = "dev-";

    private final HttpMethod httpMethod;

    /**
     * Keyed by name, so setting the same header twice keeps only the last value; the access-token
     * Cookie is stored here too.
     */
    private final Map<String, String> headers = new HashMap<>();

    /**
     * A list keeps insertion order and allows repeated keys, which are appended to the URL in that
     * order.
     */
    private final List<Parameter> urlParams = new ArrayList<>();

    private boolean isDebugMode = false;

    protected BaseRequest(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Blocks until the whole body is read. The status code is set after parsing, so
     * tryParseResponse must return a non-null object for every body, error bodies included, or
     * this throws a NullPointerException.
     */
    public ResultT call() throws ParseResponseException, IOException {
        final Request request = createRequest();
        final Response okResponse = getOkHttpClient().newCall(request).execute();
        final String body = okResponse.body().string();

        logBody(body);

        final ResponseT response = tryParseResponse(body);
        response.setStatusCode(okResponse.code());

        return transform(response);
    }

    /**
     * Example: endpoint "forums" becomes "/forums", and the host is SERVICES_HOST in production or
     * DEV_SERVICES_HOST otherwise, followed by the service path such as "discussion".
     */
    protected UrlBuilder getUrlBuilder(Service service, String endpoint) {
        final boolean isProduction = WikiaApi.get().isServiceInProductionMode();

        String servicesUrl;
        if (isProduction) {
            servicesUrl = SERVICES_HOST;
        } else {
            servicesUrl = DEV_SERVICES_HOST;
        }

        if (!endpoint.startsWith("/")) {
            endpoint = "/" + endpoint;
        }

        return new UrlBuilder(HTTPS_SCHEME, servicesUrl + service.getPath(), endpoint);
    }

    protected abstract RequestT self();

    protected abstract String getBaseUrl();

    protected abstract ResponseT tryParseResponse(String body) throws ParseResponseException;


    protected abstract ResultT transform(ResponseT response);

    /**
     * Nothing runs until the callable is invoked; self().call() dispatches to the concrete
     * request.
     */
    public Callable<ResultT> callable() {
        return new Callable<ResultT>() {
            @Override
            public ResultT call() throws ParseResponseException, IOException {
                return self().call();
            }
        };
    }

    /**
     * Each subscription invokes the callable again and so sends a new HTTP request.
     */
    public Observable<ResultT> callObservable() {
        return Observable.fromCallable(callable());
    }

    protected OkHttpClient getOkHttpClient() {
        return OkHttpClientSingleton.get();
    }

    protected Request createRequest() {
        final Request.Builder requestBuilder = getRequestBuilder();

        RequestBody requestBody = createRequestBody();

        return requestBuilder.method(httpMethod.toString(), requestBody).build();
    }

    /**
     * Suits bodiless methods such as GET; subclasses using POST, PUT or PATCH must override it,
     * because OkHttp rejects a null body for those methods.
     */
    protected RequestBody createRequestBody() {
        return null;
    }

    /**
     * The token is fetched on every build and put into the headers map before the headers are
     * copied, so it replaces any Cookie header the caller set and remains stored for later calls.
     */
    protected Request.Builder getRequestBuilder() {
        final Request.Builder builder = new Request.Builder();

        builder.url(getRequestUrl());

        final String accessToken = AccessTokenFactory.getAccessToken();

        if (accessToken != null) {
            addAccessToken(accessToken);
        }

        final Set<String> headerNames = headers.keySet();
        for (String headerName : headerNames) {
            builder.header(headerName, headers.get(headerName));
        }

        return builder;
    }

    private String getRequestUrl() {
        final UrlBuilder urlBuilder = new UrlBuilder(getBaseUrl());

        for (Parameter p : urlParams) {
            urlBuilder.param(p.key, p.value);
        }

        return urlBuilder.build();
    }

    @SuppressWarnings("unchecked")
    public final RequestT debugMode() {
        isDebugMode = true;
        return self();
    }

    @SuppressWarnings("unchecked")
    public RequestT param(String key, String value) {
        addParam(key, value);
        return self();
    }

    @SuppressWarnings("unchecked")
    public RequestT header(String name, String value) {
        headers.put(name, value);
        return self();
    }

    @SuppressWarnings("unchecked")
    private RequestT addAccessToken(String token) {
        header(COOKIE, ACCESS_TOKEN + token);
        return self();
    }

    /**
     * Silently drops a pair whose key or value is null or empty, so optional values can be passed
     * without checks; ints and booleans always survive, e.g. 0 becomes "0".
     */
    protected void addParam(String key, String value) {
        if (!Strings.isNullOrEmpty(key) && !Strings.isNullOrEmpty(value)) {
            urlParams.add(new Parameter(key, value));
        }
    }

    protected void addParam(String key, int value) {
        addParam(key, String.valueOf(value));
    }

    protected void addParam(String key, boolean value) {
        addParam(key, String.valueOf(value));
    }

    protected void logBody(String body) {
        if (WikiaApi.get().isLogEnable() || isDebugMode) {
            LOGGER.log(Level.INFO, body);
        }
    }

    /**
     * Example: with prefix "abc" and a url containing WIKIA_DOMAIN_SUFFIX but not UrlUtil.WWW, the
     * result is "abc." + url; with prefix "dev-abc", WIKIA_DOMAIN_SUFFIX is replaced by "abc." +
     * WIKIA_DEVBOX_DOMAIN_SUFFIX. Any other url, or no prefix, is returned unchanged.
     */
    protected String getUrlForEnvironment(String url) {
        final WikiaApi wikiaApi = WikiaApi.get();

        if (wikiaApi.hasDomainPrefix() && isStandardWikiaUrl(url)) {
            final String prefix = wikiaApi.getDomainPrefix();

            if (!prefix.contains(DEVBOX_PREFIX)) {
                url = prefix + "." + url;
            } else {
                url = url.replace(
                        WIKIA_DOMAIN_SUFFIX,
                        prefix.substring(DEVBOX_PREFIX.length()) + "." + WIKIA_DEVBOX_DOMAIN_SUFFIX);
            }

        }
        return url;
    }

    private boolean isStandardWikiaUrl(String url) {
        return url.contains(WIKIA_DOMAIN_SUFFIX) && !url.contains(UrlUtil.WWW);
    }

    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE,
        PATCH
    }

    /**
     * getUrlBuilder appends each path to the services host to pick the backend service.
     */
    public enum Service {
        AUTH("auth"),
        USER_REGISTRATION("user-registration"),
        EXTERNAL_AUTH("external-auth"),
        DISCUSSION("discussion"),
        MOBILE_APPLICATIONS("mobile-applications"),
        USER_ATTRIBUTE("user-attribute"),
        USER_AVATAR("user-avatar"),
        GEOIP("geoip"),
        CLICKSTREAM("clickstream"),
        MOBILE_CONFIGURATIONS("mobile-configurations"),
        NOTIFICATION_STATS("notification-stats"),
        MOBILE_APP_REGISTRY("mobile-app-registry"),
        USER_PREFERENCE("user-preference"),
        USER_PERMISSIONS("user-permissions"),
        CONTENT_ENTITY("content-entity-service"),
        STATIC_ASSETS("static-assets"),
        FOLLOWING("following"),
        OPEN_GRAPH("opengraph"),
        ON_SITE_NOTIFICATIONS("on-site-notifications");

        private String path;

        Service(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    private static final class Parameter {

        private final String key;
        private final String value;

        public Parameter(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
