/*
 * Turns the returned image id into a full URL by prefixing the production or development static
 * images host. The host is chosen by the API's service mode, not its push mode, on each call.
 */
package com.cydanix.api.response.discussion;

import com.cydanix.api.WikiaApi;
import com.cydanix.api.response.BaseResponse;

public class PostImageResponse extends BaseResponse {

    private static final String PROD_STATIC_IMAGES_URL = "http://static.images-prod.example/";
    private static final String DEV_STATIC_IMAGES_URL = "http://static.images-dev.example/";

    private String imageId;

    public String getImageUrl() {
        return WikiaApi.get().isServiceInProductionMode() ?
               PROD_STATIC_IMAGES_URL + imageId :
               DEV_STATIC_IMAGES_URL + imageId;
    }
}
