package com.cydanix.api;

import com.google.common.base.Strings;
import com.cydanix.api.util.UrlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Url Builder utility class. It allows you to abstract yourself from the server specific
 * url format.
 */
public class UrlBuilder {

    private static final String HTTP_SCHEME = "http://";
    private static final String HTTPS_SCHEME = "https://";
    private static final String CONTROLLER = "controller";
    private static final String METHOD = "method";

    /**
     * Held without a query string or trailing slash; controller, method and params are appended in
     * build.
     */
    private String mBaseUrl;
    /**
     * Keys and values are stored already encoded. LinkedHashMap keeps insertion order, and a
     * repeated key collects all of its values under the first position.
     */
    private final Map<String, ArrayList<String>> mEncodedParams;
    private Controller mController;
    private Method mMethod;

    /**
     * Constructs url Builder instance having provided base url.
     * @param url the base url, cannot be empty or null
     */
    public UrlBuilder(final String url) {
        mEncodedParams = new LinkedHashMap<>();
        mController = null;
        mMethod = null;
        init(url);
    }

    /**
     * Constructs url Builder instance having provided base url and path.
     * @param url the base url, cannot be empty or null
     * @param path the path to the controller, cannot be empty or null
     */
    public UrlBuilder(final String url, final String path) {
        mEncodedParams = new LinkedHashMap<>();
        mController = null;
        mMethod = null;
        if (Strings.isNullOrEmpty(url) || Strings.isNullOrEmpty(path)) {
            throw new IllegalArgumentException("You should provide correct url parameters");
        }
        init(url + path);
    }

    /**
     * Constructs url Builder instance having provided scheme, server name and path.
     * @param scheme the url schema, cannot be empty or null, should be {@link #HTTP_SCHEME}
     *               or {@link #HTTPS_SCHEME}
     * @param serverName name of the server, cannot be empty or null
     * @param path the path to the controller, cannot be empty or null
     */
    public UrlBuilder(final String scheme, final String serverName, final String path) {
        mEncodedParams = new LinkedHashMap<>();
        mController = null;
        mMethod = null;
        if (!isValidScheme(scheme) || Strings.isNullOrEmpty(serverName) ||
            Strings.isNullOrEmpty(path)) {
            throw new IllegalArgumentException("You should provide correct url parameters");
        }
        init(scheme + serverName + path);
    }

    private boolean isValidScheme(String scheme) {
        return !Strings.isNullOrEmpty(scheme) &&
               (HTTP_SCHEME.equals(scheme) || HTTPS_SCHEME.equals(scheme));
    }

    private void init(final String url) {
        if (Strings.isNullOrEmpty(url)) {
            throw new IllegalArgumentException("Base url cannot be empty");
        }
        // Patterns is resolved in this package, not imported, so the accepted URL shape depends on
        // that class.
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            throw new IllegalArgumentException("You should provide correct url");
        }
        mBaseUrl = getBaseUrl(url);
    }

    private String getBaseUrl(String urlString) {
        // remove possible trailing slash
        String baseUrl = urlString.replaceAll("/$", "");
        int separator = baseUrl.indexOf('?');
        int equals = baseUrl.indexOf('=');
        if (separator != -1 && equals != -1) {
            String queryString = baseUrl.substring(separator + 1);
            extractParams(queryString);
            baseUrl = baseUrl.substring(0, separator);
        }
        return baseUrl;
    }

    /**
     * Query pairs are taken as they appear in the URL and are not encoded again. A pair without
     * '=' is kept with an empty value, and "a=b=c" keeps only "b".
     */
    private void extractParams(String queryString) {
        final String[] pairs = queryString.split("&");
        for (String pair : pairs) {
            final String[] val = pair.split("=");
            final String key = val[0];
            final String value = val.length > 1 ? val[1] : "";
            if (CONTROLLER.equals(key)) {
                mController = Controller.parse(value);
            } else if (METHOD.equals(key)) {
                mMethod = Method.parse(value);
            } else {
                putParam(val[0], value);
            }
        }
    }

    /**
     * Add a new param to the url
     * @param key param key
     * @param value param value
     */
    public UrlBuilder param(final String key, final String value) {
        // The controller and method keys go to their dedicated fields, so they are always emitted
        // first in build and never duplicated through mEncodedParams.
        if (CONTROLLER.equals(key)) {
            return controller(Controller.parse(value));
        } else if (METHOD.equals(key)) {
            return method(Method.parse(value));
        }
        return param(key, value, true);
    }

    /**
     * Add a new param to the url
     * @param key param key
     * @param value param value, must be already encoded when mustEncode is false
     * @param mustEncode flag whether key and value parameters of this invocation have not been encoded yet
     */
    public UrlBuilder param(final String key, final String value, boolean mustEncode) {
        // With mustEncode false, the caller guarantees both strings are encoded, because build
        // appends them verbatim.
        String outKey = mustEncode ? UrlUtil.encode(key) : key;
        String outParam = mustEncode ? UrlUtil.encode(value) : value;
        putParam(outKey, outParam);
        return this;
    }

    private void putParam(String key, String value) {
        if (mEncodedParams.containsKey(key)) {
            mEncodedParams.get(key).add(value);
        } else {
            mEncodedParams.put(key, new ArrayList<>(Collections.singletonList(value)));
        }
    }

    /**
     * Add a new param to the url
     * @param key param key
     * @param value param value
     */
    public UrlBuilder param(final String key, final int value) {
        return param(key, String.valueOf(value));
    }

    /**
     * Adds controller query param to the url
     * @param controller the param that represents the wiki's controller
     */
    public UrlBuilder controller(final Controller controller) {
        // Replaces any controller that came from the base URL's query string; null removes it from
        // the output.
        mController = controller;
        return this;
    }

    /**
     * Adds method query param to the url
     * @param method the param that represents the wiki's controller's method
     */
    public UrlBuilder method(final Method method) {
        mMethod = method;
        return this;
    }

    /**
     * Formats given base url and query params to a single string.
     * @return the final url string
     */
    public String build() {
        // Output order is controller, then method, then the other params in insertion order.
        // Example: controller=A, method=b, x=[1,2] gives "base?controller=A&method=b&x=1&x=2".
        StringBuilder builder = new StringBuilder(mBaseUrl);
        if (mController != null) {
            // '?' is appended directly because mBaseUrl never contains a query here: getBaseUrl
            // strips any query that contains '='.
            builder.append('?').append(CONTROLLER).append('=')
                    .append(mController.toString());
        }
        if (mMethod != null) {
            appendSeparator(builder);
            builder.append(METHOD).append('=')
                    .append(mMethod.toString());
        }
        if (!mEncodedParams.isEmpty()) {
            appendSeparator(builder);
            for (Iterator<String> iterator = mEncodedParams.keySet().iterator(); iterator.hasNext();) {
                String key = iterator.next();
                appendParamsForQuery(key, builder);
                if (iterator.hasNext()) {
                    builder.append('&');
                }
            }
        }
        return builder.toString();
    }

    private void appendParamsForQuery(String key, StringBuilder builder) {
        for (Iterator<String> iterator = mEncodedParams.get(key).iterator(); iterator.hasNext();) {
            String value = iterator.next();
            // no need to encode params that go here
            builder.append(key).append('=').append(value);
            if (iterator.hasNext()) {
                builder.append('&');
            }
        }
    }

    /**
     * Scans the whole builder for '?', so a '?' left in a base URL that was not stripped also
     * leads to '&'.
     */
    private void appendSeparator(StringBuilder builder) {
        if (builder.toString().contains("?")) {
            builder.append('&');
        } else {
            builder.append('?');
        }
    }
}
