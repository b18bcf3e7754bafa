/*
 * Chooses a VideoPlayer subclass for a video and starts it. One play method picks the player from
 * the video's embed URL, the other from a provider name plus an explicit id. getVideoPlayer tests
 * URL and provider together, checking YouTube before Ooyala, and logs and returns null when
 * nothing fits, so play then does nothing.
 */
package com.cydanix.commons.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cydanix.api.model.Video;

public class VideoHandler {
    private static final String TAG = VideoHandler.class.getCanonicalName();
    private static final String OOYALA_PROVIDER_URL = "http://player.ooyala.com";
    private static final String YOUTUBE_PROVIDER_URL = "http://www.youtube.com";

    private static final String PROVIDER_OOYALA = "ooyala";
    private static final String PROVIDER_YOUTUBE = "youtube";

    private VideoHandler() {
        // Utility class
    }

    public static boolean isProviderSupported(String provider) {
        return isProvidedByYoutube(provider) || isProvidedByOoyala(provider);
    }

    public static void play(Context context, Video video) {
        if (video == null) {
            Log.e(TAG, "Video passed to VideoHandler cannot be null.");
        } else {
            // The provider is empty here, so only the embed URL decides the player, and the id is
            // later extracted from that URL.
            final VideoPlayer videoPlayer = getVideoPlayer(context, video.getEmbedUrl(), "");
            if (videoPlayer != null) {
                videoPlayer.startVideo();
            }
        }
    }

    public static void play(Context context, String videoId, String videoProvider) {
        // The URL is empty here, so only the provider decides; the id is set before startVideo so
        // that the player skips URL extraction.
        final VideoPlayer videoPlayer = getVideoPlayer(context, "", videoProvider);
        if (videoPlayer != null) {
            videoPlayer.setVideoId(videoId);
            videoPlayer.startVideo();
        }
    }

    private static VideoPlayer getVideoPlayer(Context context, String url, String provider) {
        VideoPlayer videoPlayer = null;
        if (context == null) {
            Log.e(TAG, "Context passed to VideoHandler cannot be null.");
        } else if (url.contains(YOUTUBE_PROVIDER_URL) || isProvidedByYoutube(provider)) {
            videoPlayer = new YoutubePlayer(context, url);
        } else if (url.contains(OOYALA_PROVIDER_URL) || isProvidedByOoyala(provider)) {
            videoPlayer = new OoyalaPlayer(context, url);
        } else {
            Log.e(TAG, "Video provider is not supported.");
        }
        return videoPlayer;
    }

    private static boolean isProvidedByYoutube(String provider) {
        // Case-insensitive substring test, so "YouTube" and "youtube-hd" both match, while null or
        // empty never does.
        return !TextUtils.isEmpty(provider) && provider.toLowerCase().contains(PROVIDER_YOUTUBE);
    }

    private static boolean isProvidedByOoyala(String provider) {
        return !TextUtils.isEmpty(provider) && provider.toLowerCase().contains(PROVIDER_OOYALA);
    }
}
