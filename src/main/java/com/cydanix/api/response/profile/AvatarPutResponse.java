package com.cydanix.api.response.profile;

import com.cydanix.api.response.BaseAuthResponse;

/**
 * The avatar service's reply to an upload: the address of the stored avatar.
 */
public class AvatarPutResponse extends BaseAuthResponse {
    /**
     * Is null when the body has no imageUrl field.
     */
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
