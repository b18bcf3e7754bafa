/*
 * Base class for provider players that holds a context, a source URL and a video id; subclasses
 * build the launch intent and define how an id is parsed from the URL.
 */
package com.cydanix.commons.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class VideoPlayer {

    private String mVideoId;
    private Context mContext;
    private String mUrl;

    public VideoPlayer(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoId() {
        // Lazily extracts the id from the URL and caches it when none was set; an empty value that
        // was set also triggers extraction.
        if (TextUtils.isEmpty(mVideoId)) {
            mVideoId = extractVideoIdFromUrl(getUrl());
        }
        return mVideoId;
    }

    protected abstract String extractVideoIdFromUrl(String url);

    public abstract void startVideo();

    public abstract Intent getVideoIntent();

    public Context getContext() {
        return mContext;
    }

    public String getUrl() {
        return mUrl;
    }
}
