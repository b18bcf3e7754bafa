/*
 * Looks up one user by name through a wiki's own api.php with list=users and reads the JSON reply
 * into UserInfoResponse, which is the result unchanged. The domain is resolved at construction,
 * and the query is rebuilt on each getBaseUrl call.
 */
package com.cydanix.api.request;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.UserInfoResponse;

import java.lang.reflect.Type;

/**
 * The id of a user of a wiki, looked up by name in the wiki's api.php.
 */
public class UserInfoRequest extends SimpleGsonRequest<UserInfoRequest, UserInfoResponse> {

    private static final String PARAM_ACTION = "action";
    private static final String PARAM_LIST = "list";
    /**
     * The name to look up goes in "ususers", while "users" is only the value of the list
     * parameter.
     */
    private static final String PARAM_USERS = "ususers";
    private static final String PARAM_FORMAT = "format";

    private final String domain;
    private final String username;

    /**
     * @param domain the wiki's address with its scheme, e.g. "https://x.cydanix.com"
     */
    public UserInfoRequest(String domain, String username) {
        super(HttpMethod.GET);
        // Resolved once in the constructor, in the same way as the other api.php requests.
        this.domain = getUrlForEnvironment(domain);
        this.username = username;
    }

    @Override
    protected UserInfoRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // E.g. username "Abc" gives action=query, list=users, ususers=Abc and format=json on
        // /api.php of the stored domain.
        return new UrlBuilder(domain, "/api.php")
                .param(PARAM_ACTION, "query")
                .param(PARAM_LIST, "users")
                .param(PARAM_USERS, username)
                .param(PARAM_FORMAT, "json")
                .build();
    }

    @Override
    protected Type getResponseType() {
        return UserInfoResponse.class;
    }
}
