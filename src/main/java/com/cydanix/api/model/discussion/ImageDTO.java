/*
 * Filled by Gson; a missing width or height reads as 0 and a missing url as null.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

/**
 * Wire model for one content image under "_embedded"."contentImages".
 */
public class ImageDTO implements Serializable {
    private String url;

    private int width;

    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
