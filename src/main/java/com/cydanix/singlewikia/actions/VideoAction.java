/*
 * Recognizes push strings of the form "vid/<provider>/<id>" for the ooyala or youtube providers
 * and turns them into an intent that plays the video. isPushAction only tests the whole string
 * against the pattern. getPushActivityIntent matches it again, takes the provider and id groups,
 * and builds a player whose getVideoIntent supplies the result.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cydanix.commons.video.OoyalaPlayer;
import com.cydanix.commons.video.VideoPlayer;
import com.cydanix.commons.video.YoutubePlayer;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoAction extends PushAction {

    private static final String PROVIDER_OOYALA = "ooyala";
    private static final int GROUP_PROVIDER = 1;
    private static final int GROUP_VIDEO_ID = 2;
    /**
     * Case-insensitive and, through matches(), applied to the whole string, so "VID/YouTube/abc"
     * qualifies but "x/vid/youtube/abc" does not; group 2 takes everything after the second slash,
     * further slashes included.
     */
    private static final Pattern VIDEO_PATTERN = Pattern.compile("vid/(ooyala|youtube)/(.+)", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean isPushAction(@NonNull String executableString) {
        return VIDEO_PATTERN.matcher(executableString).matches();
    }

    @Override
    public Intent getPushActivityIntent(@NonNull Context context, @NonNull String executableString) {
        // The match is run again here because isPushAction keeps no matcher state between the two
        // calls.
        final Matcher checkMatcher = PatternUtil.checkMatcher(VIDEO_PATTERN.matcher(executableString));
        return createVideoPlayer(context,
                checkMatcher.group(GROUP_PROVIDER),
                checkMatcher.group(GROUP_VIDEO_ID))
                .getVideoIntent();
    }

    @Override
    public String getType() {
        return "video";
    }

    @NonNull
    private VideoPlayer createVideoPlayer(final Context context, final String provider,
                                          final String videoId) {
        VideoPlayer player;
        // The comparison ignores case, so "YouTube" and "youtube" both land in the else branch;
        // the pattern only admits these two providers.
        if (PROVIDER_OOYALA.equalsIgnoreCase(provider)) {
            player = new OoyalaPlayer(context, null);
        } else {
            player = new YoutubePlayer(context, null);
        }
        player.setVideoId(videoId);

        return player;
    }
}
