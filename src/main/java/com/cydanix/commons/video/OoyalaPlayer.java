/*
 * Plays a video by launching OoyalaPlayerActivity with the id under the "embed_code" extra. The id
 * is either set directly or derived from the URL by stripping the fixed player prefix and version
 * suffix.
 */
package com.cydanix.commons.video;

import android.content.Context;
import android.content.Intent;

import com.cydanix.commons.ui.OoyalaPlayerActivity;

public class OoyalaPlayer extends VideoPlayer {

    public OoyalaPlayer(Context context, String url) {
        super(context, url);
    }

    @Override
    protected String extractVideoIdFromUrl(String url) {
        return getOoyalaVideoId(url);
    }

    @Override
    public void startVideo() {
        Intent videoIntent = getVideoIntent();
        getContext().startActivity(videoIntent);
    }

    @Override
    public Intent getVideoIntent() {
        Intent videoIntent = new Intent(getContext(), OoyalaPlayerActivity.class);
        videoIntent.putExtra("embed_code", getVideoId());
        return videoIntent;
    }

    public static String getOoyalaVideoId(String url) {
        // A URL made of the fixed prefix followed by "abc&version=2" yields "abc"; text that lacks
        // either part keeps it.
        return url.replace("http://player.ooyala.com/player.swf?embedCode=", "").replace("&version=2", "");
    }
}
