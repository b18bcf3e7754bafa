/*
 * Uploads a local image file as a user's avatar with a PUT to the user-avatar service. The body is
 * a multipart form with a single part named file and typed image/jpeg. Gson parses the reply into
 * AvatarPutResponse.
 */
package com.cydanix.api.request.profile;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.profile.AvatarPutResponse;

import java.io.File;
import java.lang.reflect.Type;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AvatarPutRequest extends SimpleGsonRequest<AvatarPutRequest, AvatarPutResponse> {

    /**
     * Every upload is labelled JPEG, whatever the file actually contains.
     */
    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

    private final String userId;
    private final String avatarPath;

    public AvatarPutRequest(String userId, String avatarPath) {
        super(HttpMethod.PUT);
        this.userId = userId;
        this.avatarPath = avatarPath;
    }

    @Override
    protected Type getResponseType() {
        return AvatarPutResponse.class;
    }

    @Override
    protected RequestBody createRequestBody() {
        return new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addPart(
                Headers.of("Content-Disposition", "form-data; name=\"file\""),
                RequestBody.create(MEDIA_TYPE_JPEG, new File(avatarPath))
            )
            .build();
    }

    @Override
    protected AvatarPutRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // For example, userId "7" gives /user/7/avatar on the USER_AVATAR service.
        return getUrlBuilder(Service.USER_AVATAR, "/user/" + userId + "/avatar")
            .build();
    }
}
