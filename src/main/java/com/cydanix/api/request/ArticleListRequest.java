/*
 * Fluent GET request for a listing of articles on a wiki, filtered by namespaces, optionally
 * narrowed by category and paged with an offset. The namespaces and expand=true are written into
 * the base URL when it is built. Abstract length, image size, category and offset are added as
 * parameters by the chainable setters. The response is parsed into ArticlesResponse.
 */
package com.cydanix.api.request;

import com.google.common.base.Joiner;
import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.ArticlesResponse;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ArticleListRequest extends SimpleGsonRequest<ArticleListRequest, ArticlesResponse> {
	private static final String PARAM_ABSTRACT = "abstract";
	private static final String PARAM_HEIGHT = "height";
	private static final String PARAM_WIDTH = "width";
	private static final String PARAM_EXPAND = "expand";
	private static final String PARAM_CATEGORY = "category";
	private static final String PARAM_OFFSET = "offset";
	private static final String PARAM_NAMESPACES = "namespaces";

	@NotNull
	private final List<Integer> namespaces;
	@NotNull
	private final String domain;

	public ArticleListRequest(@NotNull String domain, @NotNull List<Integer> namespaces) {
		super(HttpMethod.GET);
		// Both arguments go through the project's checkNotEmpty before use. The domain is then
		// adjusted for the environment once, at construction.
		this.domain = getUrlForEnvironment(Preconditions.checkNotEmpty(domain));
		this.namespaces = Preconditions.checkNotEmpty(namespaces);
	}

	@Override
	protected ArticleListRequest self() {
		return this;
	}

	@Override
	protected String getBaseUrl() {
		// Example: namespaces [0, 14] become namespaces=0,14 in the URL.
		return new UrlBuilder(domain, "/wikia.php")
				.controller(Controller.ARTICLES)
				.method(Method.LIST)
				.param(PARAM_EXPAND, "true")
				.param(PARAM_NAMESPACES, Joiner.on(',').join(namespaces))
				.build();
	}

	public ArticleListRequest abstractEmpty() {
		return abstractLength(0);
	}

	public ArticleListRequest abstractLength(int charsCount) {
		addParam(PARAM_ABSTRACT, charsCount);
		return this;
	}

	public ArticleListRequest imageSize(int width, int height) {
		addParam(PARAM_WIDTH, width);
		addParam(PARAM_HEIGHT, height);
		return this;
	}

	public ArticleListRequest category(String category) {
		addParam(PARAM_CATEGORY, category);
		return this;
	}

	/**
	 * Takes the offset as a String and passes it on unchanged.
	 */
	public ArticleListRequest offset(String offset) {
		addParam(PARAM_OFFSET, offset);
		return this;
	}

	@Override
	protected Type getResponseType() {
		return ArticlesResponse.class;
	}
}
