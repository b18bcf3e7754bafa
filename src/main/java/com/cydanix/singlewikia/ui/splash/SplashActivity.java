/*
 * Runs the launch sequence. Only on a fresh creation does it count the launch, start the Branch
 * session, report the launch and schedule the two local notifications. On every creation it starts
 * the feed prefetch and subscribes to the merged configuration refresh and image load. The merged
 * stream ends when both inner streams complete or the timer fires, and either outcome, or an
 * error, leads to openHome. All subscriptions sit in one CompositeSubscription that onDestroy
 * clears.
 */
package com.cydanix.singlewikia.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.request.ConfigurationRequest;
import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.di.SplashActivityComponent;
import com.cydanix.singlewikia.module.ConfigHandler;
import com.cydanix.singlewikia.notification.NotificationScheduler;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.homefeed.CachedFeedRepository;
import com.cydanix.singlewikia.util.BranchUtils;
import com.cydanix.singlewikia.util.LaunchCounter;
import com.cydanix.tracker.logger.CrashlyticsLogger;

import io.branch.referral.Branch;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The launcher screen. While it shows the wiki's promotional image, it refreshes the app's
 * configuration (the modules and the wikis offered), checks that the chosen wiki is still offered,
 * fetches the image for the screens that show it and starts loading the home feed; then it opens
 * the home screen. A slow network delays the home screen by {@link #MAX_LOADING_SECONDS} at most:
 * what is not loaded by then is used as stored.
 */
public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private static final String ACTION_CONFIG_REFRESHED = "ACTION_CONFIG_REFRESHED";
    /**
     * takeUntil completes the merged stream when this timer fires, so the home screen opens within
     * five seconds even while the configuration request or the image fetch is still running.
     */
    private static final long MAX_LOADING_SECONDS = 5;

    @Inject CachedFeedRepository cachedFeedRepository;
    @Inject LaunchCounter launchCounter;
    @Inject ImageProvider imageProvider;

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ImageView splashImage;
    /**
     * Set on the main thread by the first openHome call; any later call returns early.
     */
    private boolean homeOpened;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything below: launchCounter, cachedFeedRepository and imageProvider
        // stay null until injection.
        onCreateComponent();
        setContentView(R.layout.activity_splash);
        splashImage = (ImageView) findViewById(R.id.splash_image);

        // A recreated splash (e.g. after rotation) is the same launch.
        if (savedInstanceState == null) {
            launchCounter.incrementLaunchCount();
            Branch.getAutoInstance(this).initSession(BranchUtils.getBranchCallback(this), getIntent().getData(), this);
            TrackerUtil.appLaunch(new WikiPreferences(this).getWikiData().getDomain());
            final NotificationScheduler notificationScheduler = new NotificationScheduler(this);
            notificationScheduler.setFirstLocalNotification();
            notificationScheduler.setSecondLocalNotification();
        }

        // Not part of the merged stream, so the prefetch never holds back the home screen.
        prefetchHomeFeed();
        // merge completes only after both sources complete, and both swallow their own errors, so
        // onError is reached only by failures outside those handlers. The emitted values are
        // ignored; only termination matters. observeOn puts openHome on the main thread.
        subscriptions.add(Observable.<Object>merge(refreshConfiguration(), loadImage())
                .takeUntil(Observable.timer(MAX_LOADING_SECONDS, TimeUnit.SECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        openHome();
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashlyticsLogger.log(TAG, "loading", e);
                        openHome();
                    }

                    @Override
                    public void onNext(Object ignored) {
                    }
                }));
    }

    private void onCreateComponent() {
        ((SplashActivityComponent.Builder) SingleWikiaApplication.get(this)
                .getActivityComponentBuilder(SplashActivity.class))
                .module(new SplashActivityComponent.SplashActivityModule(this))
                .build()
                .injectMembers(this);
    }

    /**
     * The splash passes quickly; the home screen starts the ad load.
     */
    @Override
    protected void initAdLoad() {
        // no ads
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here keeps openHome and the Glide load from being called on a destroyed
        // activity.
        subscriptions.clear();
        super.onDestroy();
    }

    @Override
    public String getTrackingName() {
        return "SplashActivity";
    }

    /**
     * The home feed, when the wiki has one, is in the cache by the time the home screen asks.
     */
    private void prefetchHomeFeed() {
        // A null or empty id means there is nothing to prefetch, and the repository is not called.
        final String contentId = SingleWikiaApplication.get(this).appComponent().contentIdProvider().getId();
        if (!Strings.isNullOrEmpty(contentId)) {
            cachedFeedRepository.preFetch(contentId);
        }
    }

    /**
     * Asks the service for the app's configuration and keeps it; a failure leaves the stored one.
     * When the chosen wiki is no longer offered, the default one is taken and the sessions follow
     * it. Emits whether the configuration was refreshed.
     */
    private Observable<Boolean> refreshConfiguration() {
        // The application context is captured because the callable runs on an io thread and may
        // outlive this activity.
        final Context context = getApplicationContext();
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A blocking network call; subscribeOn(Schedulers.io()) below keeps it off the
                // main thread.
                final WikiConfigurationResponse configuration = new ConfigurationRequest(context.getPackageName()).call();
                if (!configuration.isSuccess()) {
                    return false;
                }
                // The configuration is saved first, then the wiki is checked, then the broadcast
                // goes out, so receivers of ACTION_CONFIG_REFRESHED run after both steps.
                ConfigHandler.get(context).saveConfigResponseToFile(context, configuration);
                if (!new WikiPreferences(context).checkLanguagesAvailable(context)) {
                    SingleWikiaApplication.get(context).refreshScopes();
                }
                // Only receivers registered in this process through LocalBroadcastManager for this
                // action receive it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CONFIG_REFRESHED));
                return true;
            }
        })
                .subscribeOn(Schedulers.io())
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        CrashlyticsLogger.log(TAG, "Configuration not refreshed", throwable);
                        return false;
                    }
                });
    }

    /**
     * Shows the wiki's image: the stored one at once, else once it is fetched. A wiki without an
     * image, or one that cannot be fetched, leaves the plain splash.
     */
    private Observable<File> loadImage() {
        // Switches to the main thread because Glide's into() and isFinishing() belong on the UI
        // thread.
        return imageProvider.loadImage()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<File>() {
                    @Override
                    public void call(File image) {
                        // The image may arrive after the user has left, so a finishing activity
                        // gets no load.
                        if (!isFinishing()) {
                            Glide.with(SplashActivity.this).load(image).into(splashImage);
                        }
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<File>>() {
                    @Override
                    public Observable<File> call(Throwable throwable) {
                        CrashlyticsLogger.log(TAG, "No splash image", throwable);
                        // Completing empty instead of failing lets merge go on waiting for the
                        // configuration refresh.
                        return Observable.empty();
                    }
                });
    }

    private void openHome() {
        // Back pressed meanwhile closes the app instead.
        if (homeOpened || isFinishing()) {
            return;
        }
        // Set before startActivity so a second call cannot open another home screen.
        homeOpened = true;
        // The wiki is read from preferences now, after the refresh has had its chance to replace
        // it with the default.
        startActivity(new Intent(this, HomeWikiActivity.class)
                .putExtra("wikiData", new WikiPreferences(this).getWikiData()));
        // Finishing takes the splash off the back stack, so back from the home screen does not
        // return here.
        finish();
    }
}
