package com.google.android.gms.common.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient. There is no Play services app to bind to:
 * the client connects at once, and an auto-managed one is connected as soon as it is built.
 */
public class GoogleApiClient {

    private final Context context;
    private final List<Api<?>> apis;
    private boolean connected;

    private GoogleApiClient(Context context, List<Api<?>> apis, boolean connected) {
        this.context = context;
        this.apis = apis;
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public static final class Builder {

        private final Context context;
        private final List<Api<?>> apis = new ArrayList<>();
        private boolean autoManaged;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            // The activity and listener are ignored, so the client never disconnects when the
            // activity stops, unlike Play services, which connects it on the activity's start and
            // disconnects it on its stop.
            autoManaged = true;
            return this;
        }

        public Builder addApi(Api<?> api) {
            apis.add(api);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, new ArrayList<>(apis), autoManaged);
        }
    }
}
