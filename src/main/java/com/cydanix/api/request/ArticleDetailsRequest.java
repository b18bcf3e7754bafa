/*
 * Fluent GET request for article details on a wiki. The base URL names the details method of the
 * articles controller under /wikia.php on the environment-adjusted domain. The chainable setters
 * add ids, abstract length and image size as query parameters, and the response is parsed into
 * ArticlesDetailResponse.
 */
package com.cydanix.api.request;

import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.ArticlesDetailResponse;

import java.lang.reflect.Type;
import java.util.List;

public class ArticleDetailsRequest extends SimpleGsonRequest<ArticleDetailsRequest, ArticlesDetailResponse> {
	private static final String PARAM_ABSTRACT = "abstract";
	private static final String PARAM_HEIGHT = "height";
	private static final String PARAM_WIDTH = "width";
	private static final String PARAM_IDS = "ids";

	private String domain;

	public ArticleDetailsRequest(String domain) {
		super(HttpMethod.GET);
		this.domain = getUrlForEnvironment(domain);
	}

	@Override
	protected ArticleDetailsRequest self() {
		return this;
	}

	@Override
	protected String getBaseUrl() {
		return new UrlBuilder(domain, "/wikia.php").controller(Controller.ARTICLES).method(Method.DETAILS).build();
	}

	public ArticleDetailsRequest imageSize(int width, int height) {
		addParam(PARAM_WIDTH, width);
		addParam(PARAM_HEIGHT, height);
		return this;
	}

	/**
	 * Requests an abstract of zero characters.
	 */
	public ArticleDetailsRequest abstractEmpty() {
		return abstractLength(0);
	}

	public ArticleDetailsRequest abstractLength(int charsCount) {
		addParam(PARAM_ABSTRACT, charsCount);
		return this;
	}

	/**
	 * Writes the same ids parameter name that ids(List) uses.
	 */
	public ArticleDetailsRequest id(int id) {
		addParam(PARAM_IDS, id);
		return this;
	}

    public ArticleDetailsRequest ids(List<Integer> ids) {
        // Example: ids [12, 34] build "12,34,", and the cut below leaves "12,34". An empty list
        // gives an empty value, because Math.max keeps the end index at 0. A null list or a null
        // element throws NullPointerException in the loop.
        StringBuilder builder = new StringBuilder();

        for (int id : ids) {
            builder.append(id).append(",");
        }

        // drop the trailing separator
        addParam(PARAM_IDS, builder.substring(0, Math.max(0, builder.length() - 1)));
        return this;
    }

	@Override
	protected Type getResponseType() {
		return ArticlesDetailResponse.class;
	}
}
