/*
 * GETs one user's permissions on one site from the user permissions service. The reply is read
 * into UserPermissionsResponse, which is the result unchanged.
 */
package com.cydanix.api.request;

import com.cydanix.api.model.permissions.PermissionsScope;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.UserPermissionsResponse;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

/**
 * The rights of one user on one site, within the given scope.
 */
public class UserPermissionsRequest extends SimpleGsonRequest<UserPermissionsRequest, UserPermissionsResponse> {

    private static final String PARAM_SCOPE = "scope";

    @NotNull
    private final String wikiId;
    @NotNull
    private final String userId;

    public UserPermissionsRequest(@NotNull String wikiId, @NotNull String userId, @NotNull PermissionsScope scope) {
        super(HttpMethod.GET);
        this.wikiId = wikiId;
        this.userId = userId;
        // The scope becomes a query parameter at construction, through scope.toString(), while the
        // ids go into the path only when the URL is built.
        addParam(PARAM_SCOPE, scope.toString());
    }

    @Override
    protected UserPermissionsRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // E.g. wikiId "5" and userId "7" give /site/5/user/7. The ids are not null-checked, so a
        // null one becomes "null" in the path.
        return getUrlBuilder(Service.USER_PERMISSIONS, "/site/" + wikiId + "/user/" + userId).build();
    }

    @Override
    protected Type getResponseType() {
        return UserPermissionsResponse.class;
    }
}
