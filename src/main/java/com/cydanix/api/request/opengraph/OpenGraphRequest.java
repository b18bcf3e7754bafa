/*
 * Requests Open Graph metadata for a page URL with GET from the open-graph service, and gson maps
 * the reply directly onto the OpenGraph model.
 */
package com.cydanix.api.request.opengraph;

import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.util.UrlUtil;

import java.lang.reflect.Type;

@SuppressWarnings("FeatureEnvy")
public class OpenGraphRequest extends SimpleGsonRequest<OpenGraphRequest, OpenGraph> {

    private final String url;

    public OpenGraphRequest(String url) {
        super(HttpMethod.GET);
        // The URL is encoded once here so that characters such as & or ? in the target cannot
        // break the uri query value built in getBaseUrl.
        this.url = UrlUtil.encode(url);
    }

    @Override
    protected OpenGraphRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // The query is passed inside the path string rather than through param(), which is why the
        // value had to be encoded beforehand.
        return getUrlBuilder(Service.OPEN_GRAPH, "?uri=" + url).build();
    }

    @Override
    protected Type getResponseType() {
        return OpenGraph.class;
    }
}
