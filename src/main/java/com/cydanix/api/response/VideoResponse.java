/*
 * Wraps a list of videos with the given HTTP status code. getItems returns an immutable empty list
 * when the list is null.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.Video;

import java.util.Collections;
import java.util.List;

public class VideoResponse extends BaseResponse {
    private final List<Video> videos;

    public VideoResponse(List<Video> videos, int statusCode) {
        this.videos = videos;
        setStatusCode(statusCode);
    }

    public List<Video> getItems() {
        return videos == null ? Collections.emptyList() : this.videos;
    }
}
