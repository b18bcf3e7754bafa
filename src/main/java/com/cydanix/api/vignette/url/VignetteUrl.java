package com.cydanix.api.vignette.url;

/**
 * One kind of vignette image address; Vignette appends the mode and size to its base.
 */
public interface VignetteUrl {

    /**
     * The address up to the thumbnail segments, always ending with a slash.
     */
    String getBaseUrl();
}
