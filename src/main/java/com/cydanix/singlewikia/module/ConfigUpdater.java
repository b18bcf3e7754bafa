/*
 * Requests the configuration for this app's package from the production or the debug service, in
 * the background. A successful response is saved through ConfigHandler and announced with a local
 * broadcast, both on the main thread; failures are only logged.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.request.ConfigurationRequest;
import com.cydanix.tracker.logger.CrashlyticsLogger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fetches the app's configuration from the staging or the production service, stores it as the
 * current one and tells the screens through the local "ACTION_CONFIG_REFRESHED" broadcast.
 */
public class ConfigUpdater {

    /**
     * Private, so receivers must use the same literal string.
     */
    private static final String ACTION_CONFIG_REFRESHED = "ACTION_CONFIG_REFRESHED";

    /**
     * Log tag passed to CrashlyticsLogger.
     */
    private static final String TAG = ConfigUpdater.class.getSimpleName();

    /**
     * Asks the non-production service.
     */
    public void fetchDebugConfig(Context context) {
        fetchConfig(context, false);
    }

    public void fetchProductionConfig(Context context) {
        fetchConfig(context, true);
    }

    /**
     * A failed or unsuccessful response keeps the stored configuration.
     */
    private void fetchConfig(Context context, boolean isProductionMode) {
        // Only the application context is captured, so a pending request never holds an activity
        // alive.
        final Context applicationContext = context.getApplicationContext();
        // The subscription isn't kept, so the request can't be cancelled and runs until it
        // finishes.
        new ConfigurationRequest(applicationContext.getPackageName(), isProductionMode)
                .callObservable()
                .subscribeOn(Schedulers.io())
                .filter(new Func1<WikiConfigurationResponse, Boolean>() {
                    @Override
                    public Boolean call(WikiConfigurationResponse response) {
                        // A null or unsuccessful response is dropped here, so no file is written
                        // and no broadcast is sent; it doesn't reach the error handler either.
                        return response != null && response.isSuccess();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WikiConfigurationResponse>() {
                    @Override
                    public void call(WikiConfigurationResponse response) {
                        // The file is saved before the broadcast, so receivers read the new
                        // configuration.
                        ConfigHandler.get(applicationContext).saveConfigResponseToFile(applicationContext, response);
                        LocalBroadcastManager.getInstance(applicationContext)
                                .sendBroadcast(new Intent(ACTION_CONFIG_REFRESHED));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parse errors are only logged, and the stored configuration is
                        // kept.
                        CrashlyticsLogger.log(TAG, "Couldn't fetch the configuration", throwable);
                    }
                });
    }
}
