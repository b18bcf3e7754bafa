package com.cydanix.commons.ui.lightbox;

/**
 * What the lightbox shows around the image. Passed in the launch intent, so it is Serializable as
 * every enum is.
 */
public enum LightboxMode {
    /**
     * Uploader, upload date and the article the image belongs to, as far as they are known.
     */
    METADATA,
    /**
     * The image with its close and share buttons only.
     */
    NO_METADATA
}
