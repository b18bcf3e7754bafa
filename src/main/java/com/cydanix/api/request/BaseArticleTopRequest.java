/*
 * Shared base for GET requests to the top method of the articles controller; subclasses supply the
 * response type. Each setter adds one query parameter and returns self(), so chained calls keep
 * the concrete subclass type. For example, limit(5).abstractEmpty() on a subclass still returns
 * that subclass.
 */
package com.cydanix.api.request;

import com.google.common.base.Joiner;
import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.api.util.Preconditions;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class BaseArticleTopRequest<RequestT extends SimpleGsonRequest<RequestT, ResponseT>,
        ResponseT extends BaseResponse>
        extends SimpleGsonRequest<RequestT, ResponseT> {

	private static final String PARAM_NAMESPACES = "namespaces";
	private static final String PARAM_ABSTRACT = "abstract";
	private static final String PARAM_HEIGHT = "height";
	private static final String PARAM_WIDTH = "width";
	private static final String PARAM_LIMIT = "limit";
	private static final String PARAM_EXPAND = "expand";

	@NotNull
    private final String domain;

    public BaseArticleTopRequest(@NotNull String domain) {
		super(HttpMethod.GET);
        // The domain goes through the project's checkNotEmpty and is adjusted for the environment
        // once, so every later URL uses the same host.
        this.domain = getUrlForEnvironment(Preconditions.checkNotEmpty(domain));
    }

	@Override
	public String getBaseUrl() {
		return new UrlBuilder(domain, "/wikia.php").controller(Controller.ARTICLES).method(Method.TOP).build();
	}

	public RequestT namespaces(@NotNull Collection<Integer> namespaces) {
		// The collection is checked before it is joined. Example: [0, 14] becomes "0,14".
		addParam(PARAM_NAMESPACES, Joiner.on(',').join(Preconditions.checkNotEmpty(namespaces)));
		return self();
	}

	public RequestT imageSize(int width, int height) {
		addParam(PARAM_WIDTH, width);
		addParam(PARAM_HEIGHT, height);
		return self();
	}

	public RequestT limit(int contentCount) {
		addParam(PARAM_LIMIT, contentCount);
		return self();
	}

	public RequestT expand(boolean expand) {
		// Sends the literal strings true or false rather than the boolean value itself.
		addParam(PARAM_EXPAND, expand ? "true" : "false");
		return self();
	}

	public RequestT abstractEmpty() {
		return abstractLength(0);
	}

	public RequestT abstractLength(int charsCount) {
		addParam(PARAM_ABSTRACT, charsCount);
		return self();
	}
}
