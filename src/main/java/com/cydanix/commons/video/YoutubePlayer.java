/*
 * Builds an intent for a YouTube video from the id the base VideoPlayer extracts from the URL. It
 * prefers a vnd.youtube URI when some app can handle it, and otherwise falls back to the web watch
 * page.
 */
package com.cydanix.commons.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cydanix.commons.utils.PackageManagerUtils;
import com.cydanix.commons.utils.YoutubeUrlHelper;

/**
 * Plays a YouTube video in the YouTube app, or in whatever opens the video's web page when that
 * app is missing.
 */
public class YoutubePlayer extends VideoPlayer {

    private static final String YOUTUBE_APP_URI = "vnd.youtube:";
    private static final String YOUTUBE_WATCH_URL = "https://www.youtube.com/watch?v=";

    public YoutubePlayer(Context context, String url) {
        super(context, url);
    }

    /**
     * Players made for a known id get no url, so an empty one yields no id.
     */
    @Override
    protected String extractVideoIdFromUrl(String url) {
        // An empty or null URL yields a null id without calling the URL parser.
        return TextUtils.isEmpty(url) ? null : YoutubeUrlHelper.getYoutubeVideoId(url);
    }

    @Override
    public void startVideo() {
        getContext().startActivity(getVideoIntent());
    }

    @Override
    public Intent getVideoIntent() {
        // Only apps registered for this scheme can take the intent, which is why it is checked
        // before use.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_APP_URI + getVideoId()));
        if (PackageManagerUtils.isIntentAvailable(getContext(), appIntent)) {
            return appIntent;
        }
        // Any browser or app that opens YouTube pages can handle this fallback.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_WATCH_URL + getVideoId()));
    }
}
