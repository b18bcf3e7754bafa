package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads' PublisherAdRequest: holds the network extras it is built with.
 */
public final class PublisherAdRequest {

    private final Map<Class<?>, Bundle> networkExtras;

    private PublisherAdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static final class Builder {

        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(new HashMap<>(networkExtras));
        }
    }
}
