package io.branch.referral;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Branch's BranchShortLinkBuilder: makes the link itself, with no server, from the
 * data it is given; the channel, feature and campaign go under Branch's "~" keys, so a session
 * opened from the link reads them back (see Branch).
 */
public class BranchShortLinkBuilder {

    private final Map<String, String> parameters = new LinkedHashMap<>();

    public BranchShortLinkBuilder(Context context) {
    }

    public BranchShortLinkBuilder setChannel(String channel) {
        parameters.put("~channel", channel);
        return this;
    }

    public BranchShortLinkBuilder setFeature(String feature) {
        parameters.put("~feature", feature);
        return this;
    }

    public BranchShortLinkBuilder setCampaign(String campaign) {
        parameters.put("~campaign", campaign);
        return this;
    }

    public BranchShortLinkBuilder addParameters(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    /**
     * Builds a long link from the data at once, while Branch's builder asks its server for a short
     * link.
     */
    public String getShortUrl() {
        final Uri.Builder link = Uri.parse(Branch.LINK_BASE).buildUpon();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (parameter.getValue() != null) {
                link.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        return link.build().toString();
    }

    /**
     * Answers on the main thread, as the real builder does after its server call.
     */
    public void generateShortUrl(final Branch.BranchLinkCreateListener callback) {
        final String url = getShortUrl();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The error is always null here, while Branch's builder reports failures through
                // it.
                callback.onLinkCreate(url, null);
            }
        });
    }
}
