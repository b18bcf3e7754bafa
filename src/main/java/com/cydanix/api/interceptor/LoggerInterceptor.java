/*
 * OkHttp interceptor that first sends each request down the chain and then, only when the WikiaApi
 * singleton reports logging as enabled, writes up to three INFO records to a java.util.logging
 * Logger: the status code with method and URL, the request body text when it can be captured, and
 * the request headers. Logging runs after the response has arrived, which is why the status code
 * is available. The response is handed back untouched, so logging has no effect on the call
 * itself.
 */
package com.cydanix.api.interceptor;

import com.cydanix.api.WikiaApi;
import com.cydanix.api.request.base.BaseRequest;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import okio.Buffer;

import org.jetbrains.annotations.Nullable;

public class LoggerInterceptor implements Interceptor {

    /**
     * Bodies whose declared length is over 50 * 1024 = 51,200 bytes are not read. A body reporting
     * an unknown length (-1) still passes the check, because -1 is not greater than the limit.
     */
    private static final long MAX_BODY_LENGTH = 50L * 1024;
    private final Logger logger;

    public LoggerInterceptor(final String name) {
        this.logger = Logger.getLogger(name);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // The flag is read on every call, so turning logging on or off applies from the next
        // request onward.
        if (WikiaApi.get().isLogEnable()) {
            logRequestMethod(request, response);
            logRequestBody(request);
            logHeader(request.headers());
        }
        return response;
    }

    private void logRequestMethod(final Request request, final Response response) {
        logger.log(Level.INFO, String.format("%d %s %s",
                response.code(),
                request.method(),
                request.url().toString()
        ));
    }

    private void logRequestBody(final Request request) {
        String body = convertRequestBodyToString(request);
        if (body != null) {
            // Spacing out the '&' separators makes form-encoded bodies easier to read, e.g.
            // "a=1&b=2" is logged as "a=1 & b=2". When no body text is returned, no line is
            // logged.
            logger.log(Level.INFO, String.format("REQUEST: %s", body.replace("&", " & ")));
        }
    }

    @Nullable
    private static String convertRequestBodyToString(final Request request) {
        String bodyText = null;
        // Body text stays null, and nothing is logged, when body logging is skipped, when there is
        // no body, when the body is over the size limit, or when writing it out throws.
        if (!shouldIgnoreBodyLogging(request)) {
            final RequestBody copy = getRequestBodyCopy(request);
            if (copy != null) {
                try {
                    if (copy.contentLength() <= MAX_BODY_LENGTH) {
                        Buffer sink = new Buffer();
                        copy.writeTo(sink);
                        bodyText = sink.readUtf8();
                    }
                } catch (IOException ignore) {
                }
            }
        }
        return bodyText;
    }

    @Nullable
    private static RequestBody getRequestBodyCopy(final Request request) {
        RequestBody copy = null;
        if (request.body() != null) {
            Request copyRequest = request.newBuilder().build();
            copy = copyRequest.body();
        }
        return copy;
    }

    private static boolean shouldIgnoreBodyLogging(Request request) {
        // Body logging is skipped only when both conditions hold: the method is one OkHttp says
        // must carry a body (such as POST or PUT) and the URL contains the static-assets service
        // path.
        boolean requiresRequestBody = HttpMethod.requiresRequestBody(request.method());
        String requestUrl = request.url().toString();
        boolean isStaticAssetRequest = requestUrl.contains(BaseRequest.Service.STATIC_ASSETS.getPath());
        return requiresRequestBody && isStaticAssetRequest;
    }

    private void logHeader(final Headers headers) {
        if (headers.size() != 0) {
            StringBuilder header = new StringBuilder("HEADER:");
            int len = headers.size();
            for (int i = 0; i < len; i++) {
                header.append(" # ").append(headers.name(i)).append(": ").append(headers.value(i));
            }
            logger.log(Level.INFO, header.toString());
        }
    }
}
