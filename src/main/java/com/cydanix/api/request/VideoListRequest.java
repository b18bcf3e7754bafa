/*
 * GETs a wiki's video list from /api/v1/Videos/List with a sort order and an optional limit, and
 * reads the reply into VideoResponse, which is the result unchanged. The domain is resolved once,
 * at construction.
 */
package com.cydanix.api.request;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.VideoResponse;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

/**
 * Videos of a wiki in the given order.
 */
public class VideoListRequest extends SimpleGsonRequest<VideoListRequest, VideoResponse> {

    private static final String PARAM_SORT = "sort";
    private static final String PARAM_LIMIT = "limit";

    private final String domain;
    @NotNull
    private final SortType sortType;

    public VideoListRequest(String domain, @NotNull SortType sortType) {
        super(HttpMethod.GET);
        this.domain = getUrlForEnvironment(domain);
        this.sortType = sortType;
    }

    @Override
    protected VideoListRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // The sort is built into the URL from the enum's toString, e.g. SORT_LATEST gives
        // sort=latest; the limit goes through addParam instead.
        return new UrlBuilder(domain, "/api/v1/Videos/List")
                .param(PARAM_SORT, sortType.toString())
                .build();
    }

    /**
     * Chainable, since it returns this. The int is handed to addParam as given, with no range
     * check here.
     */
    public VideoListRequest limit(int limit) {
        addParam(PARAM_LIMIT, limit);
        return this;
    }

    @Override
    protected Type getResponseType() {
        return VideoResponse.class;
    }

    /**
     * toString gives the value of the sort parameter.
     */
    public enum SortType {
        SORT_TRENDING("trending"),
        SORT_LATEST("latest"),
        SORT_POPULAR("popular");

        /**
         * The value sent on the wire. toString returns it, so a constant can be passed straight to
         * param.
         */
        private final String param;

        SortType(String param) {
            this.param = param;
        }

        @Override
        public String toString() {
            return param;
        }
    }
}
