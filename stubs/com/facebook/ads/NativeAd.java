package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.UUID;

/**
 * Stand-in for Facebook Audience Network's NativeAd: an ad for one placement that never loads.
 * loadAd reports a no-fill error to the listener on the main thread after the call returns, as
 * the real load does; with nothing loaded, the ad's texts and image are null.
 */
public class NativeAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final String id = UUID.randomUUID().toString();
    private AdListener adListener;
    private ImpressionListener impressionListener;
    private View registeredView;
    private boolean destroyed;

    /**
     * Ignores the context and only keeps the placement id; no request is ever made with it.
     */
    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setImpressionListener(ImpressionListener impressionListener) {
        this.impressionListener = impressionListener;
    }

    @Override
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        unregisterView();
    }

    public String getId() {
        return id;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /**
     * Only stores the view; the Audience Network SDK tracks its clicks and impressions, so
     * onAdClicked and onLoggingImpression never come here.
     */
    public void registerViewForInteraction(View view) {
        registeredView = view;
    }

    public void unregisterView() {
        registeredView = null;
    }

    /**
     * An image of the ad's creative.
     */
    public static class Image {

        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
