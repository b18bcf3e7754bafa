/*
 * Reads a user's profile attributes with GET from the user-attribute service and maps the
 * gson-parsed DTO to a UserAttributesResponse. The mapping lives in a public static method, which
 * lets the same conversion be applied to a DTO obtained elsewhere, and transform simply delegates
 * to it.
 */
package com.cydanix.api.request.profile;

import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.profile.UserAttributesResponse;
import com.cydanix.api.response.profile.UserAttributesResponseDTO;

import java.lang.reflect.Type;

public class UserAttributesRequest extends BaseGsonRequest<UserAttributesRequest, UserAttributesResponseDTO, UserAttributesResponse> {

    private String userId;

    public UserAttributesRequest(String userId) {
        super(HttpMethod.GET);

        this.userId = userId;
    }

    @Override
    protected UserAttributesRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // For example, userId "7" gives /user/7, the same path that AttributePatchRequest patches.
        return getUrlBuilder(Service.USER_ATTRIBUTE, "/user/" + userId).build();
    }

    @Override
    protected Type getResponseType() {
        return UserAttributesResponseDTO.class;
    }

    @Override
    protected UserAttributesResponse transform(UserAttributesResponseDTO dto) {
        return transformStatic(dto);
    }

    public static UserAttributesResponse transformStatic(UserAttributesResponseDTO dto) {
        // A success carries the profile and the status code. A failure keeps only the status code,
        // so no profile should be expected from it.
        return dto.isSuccess()
            ? new UserAttributesResponse(dto.getUserProfile(), dto.getStatusCode())
            : new UserAttributesResponse(dto.getStatusCode());
    }
}
