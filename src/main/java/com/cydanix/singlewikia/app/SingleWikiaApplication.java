/*
 * Android application that builds the Dagger AppComponent, injects its own fields from it and
 * starts the app's services in onCreate in a fixed order: OkHttp singleton, Optimizely,
 * Crashlytics, Branch, Facebook SDK, push device info, sessions, language notifications and the
 * country lookup. Several of these run off the main thread through Observable.fromCallable on
 * Schedulers.io. Account listeners feed changes back into trackers and sessions.
 * refreshAppComponent swaps in a new component, re-injects the fields and restarts the sessions.
 * Activities and fragments get their component builders from injected maps.
 */
package com.cydanix.singlewikia.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.optimizely.Optimizely;
import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.OkHttpClientSingleton;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.interceptor.DeviceIdInterceptor;
import com.cydanix.api.model.GeoIp;
import com.cydanix.api.request.GeoIpRequest;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.ComponentStateManager;
import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.profile.ProfileManager;
import com.cydanix.library.tracker.ComScoreTracker;
import com.cydanix.library.tracker.QuantcastTracker;
import com.cydanix.library.util.CountryPreferences;
import com.cydanix.login.WikiaAccount;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.dev.DebugPreferences;
import com.cydanix.singlewikia.di.app.AppComponent;
import com.cydanix.singlewikia.di.app.AppModule;
import com.cydanix.singlewikia.di.app.DaggerAppComponent;
import com.cydanix.singlewikia.di.http.OkHttpModule;
import com.cydanix.singlewikia.di.session.UserSessionManager;
import com.cydanix.singlewikia.di.session.WikiSessionManager;
import com.cydanix.singlewikia.interceptor.ServiceTrackingInterceptor;
import com.cydanix.singlewikia.interceptor.UserAgentInterceptor;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.notification.LanguageNotificationScheduler;
import com.cydanix.singlewikia.push.DeviceInfoUpdater;
import com.cydanix.singlewikia.util.BeaconIdUtils;
import com.cydanix.singlewikia.util.EventTrackerHelper;
import com.cydanix.singlewikia.util.FacebookTracker;
import com.cydanix.singlewikia.util.WikiaTrackerInterface;
import com.cydanix.tracker.DummyTracker;
import com.cydanix.tracker.EventTracker;
import com.cydanix.tracker.WikiaTracker;
import com.cydanix.tracker.logger.CrashlyticsLogger;
import com.cydanix.tracker.util.DeviceUtil;
import com.cydanix.tracker.util.PackageUtil;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SingleWikiaApplication extends BaseApplication {
    /**
     * Handed to FacebookSdk in initFacebookSdk; whether FacebookTracker is registered is decided
     * by the facebook_app_id string resource in isFacebookEnable, not by this constant.
     */
    private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String FACEBOOK_DEBUG_APP_ID = "YOUR_FACEBOOK_DEBUG_APP_ID";

    @Inject
    ProfileManager profileManager;
    @Inject
    Map<Class<? extends Activity>, Provider<ActivityComponentBuilder>> activityComponentBuilders;
    @Inject
    Map<Class<? extends Fragment>, Provider<FragmentComponentBuilder>> fragmentComponentBuilders;
    @Inject
    ComponentStateManager componentStateManager;
    @Inject
    DiscussionSessionManager discussionSessionManager;
    @Inject
    WikiSessionManager wikiSessionManager;
    @Inject
    WikiaAccountManager wikiaAccountManager;
    @Inject
    UserSessionManager userSessionManager;
    @Inject
    WikiPreferences wikiPreferences;
    @Inject
    OkHttpClient okHttpClient;

    private static final String LOGGER_NAME = "wikia-api";
    private AppComponent appComponent;

    private static final String TAG = SingleWikiaApplication.class.getSimpleName();

    /**
     * Works only when the application object is this class; the cast otherwise throws
     * ClassCastException.
     */
    public static SingleWikiaApplication get(Context context) {
        return (SingleWikiaApplication) context.getApplicationContext();
    }

    /**
     * The order matters: inject first so that okHttpClient is the new component's client before it
     * goes to OkHttpClientSingleton, then restart the user and wiki sessions against the newly
     * injected managers and preferences.
     */
    public void refreshAppComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
        this.appComponent.inject(this);
        OkHttpClientSingleton.init(okHttpClient);
        refreshScopes();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A developer's choice of services outlives the process, so the developer screen's switch
        // shows the mode that the services run in.
        WikiaApi.get().setServiceProductionMode(new DebugPreferences(this).isServiceInProductionMode());
        // The interceptors are built here, once per component, so the device UUID and the user
        // agent string are fixed for as long as this OkHttpModule is in use.
        this.appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .okHttpModule(new OkHttpModule(getCacheDir(), getInterceptors()))
                .build();
        // Must come before every init call below, since initOkHttp and
        // initSessionAndProfileManager read injected fields.
        appComponent.inject(this);
        initOkHttp();
        initAbTest();
        initCrashlytics();
        initBranch();
        initFacebookSdk();
        initPushService();
        // Starts the wiki session at launch. User sessions are started from the account listener
        // it registers.
        initSessionAndProfileManager();
        refreshLanguageNotification();
        refreshUserCountryData();
    }

    public AppComponent appComponent() {
        return this.appComponent;
    }

    private void initOkHttp() {
        OkHttpClientSingleton.init(okHttpClient);
    }

    /**
     * Runs the Optimizely attribute writes on an io thread and emits the project token. Optimizely
     * is then started on the main thread, only after both attributes have been written. Each
     * attribute is written only when it has no value yet, so a value already present is kept
     * rather than overwritten.
     */
    private void initAbTest() {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                if (Optimizely.getValueForAttributeApiName(ATTRIBUTE_APP_TAG, SingleWikiaApplication.this.getBaseContext()) == null) {
                    // The app tag comes from PackageUtil.getAppTag on the package name, the same
                    // value used as the first part of the user agent.
                    Optimizely.setValueForAttributeApiName(PackageUtil.getAppTag(SingleWikiaApplication.this.getPackageName()), ATTRIBUTE_APP_TAG,
                            SingleWikiaApplication.this.getBaseContext());
                }
                if (Optimizely.getValueForAttributeApiName(ATTRIBUTE_CONTENT_LANG, SingleWikiaApplication.this.getBaseContext()) == null) {
                    // Content language is the language code of the wiki data that ConfigHelper
                    // reads.
                    Optimizely.setValueForAttributeApiName(new ConfigHelper(SingleWikiaApplication.this.getBaseContext()).getWikiData().getLangCode(),
                            ATTRIBUTE_CONTENT_LANG, SingleWikiaApplication.this.getBaseContext());
                }
                return "YOUR_OPTIMIZELY_TOKEN";
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String optimizelyId) {
                        // No listener is passed, so nothing here learns when or whether the start
                        // finishes.
                        Optimizely.startOptimizelyAsync(optimizelyId, SingleWikiaApplication.this, null);
                    }
                });
    }

    /**
     * Attribute API names used as keys for both the read and the write in initAbTest.
     */
    private static final String ATTRIBUTE_APP_TAG = "appTag";
    private static final String ATTRIBUTE_CONTENT_LANG = "contentLanguage";

    private void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectAll()
                        .penaltyLog()
                        .build()
        );
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .detectAll()
                        .penaltyLog()
                        .build()
        );
    }

    /**
     * Looks up the user's country only when the stored data is stale. With hasFreshData() true,
     * the filter drops the single true value, flatMap is never called and no request is made. With
     * false, GeoIpRequest runs on an io thread, and saveGeoIp stores any GeoIp it emits. The
     * request's errors are routed through RxFunctions.ignoreError.
     */
    private void refreshUserCountryData() {
        final CountryPreferences prefs = new CountryPreferences(this);
        Observable.just(prefs.hasFreshData())
                .filter(RxFunctions.isFalse())
                .flatMap(new Func1<Boolean, Observable<GeoIp>>() {
                    @Override
                    public Observable<GeoIp> call(Boolean dataIsFresh) {
                        return new GeoIpRequest()
                                .callObservable()
                                .compose(RxFunctions.<GeoIp>ignoreError())
                                .subscribeOn(Schedulers.io());
                    }
                })
                .subscribe(new BaseSubscriber<GeoIp>() {
                    @Override
                    public void onNext(GeoIp geoIp) {
                        prefs.saveGeoIp(geoIp);
                    }
                });
    }

    /**
     * Runs on an io thread. For a device locale of, say, German, lang is "de". A notification is
     * scheduled for "de" only if the scheduler reports that language as added by the user.
     * refreshCurrentData runs in every case, and any exception is logged to Crashlytics under TAG.
     */
    private void refreshLanguageNotification() {
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                LanguageNotificationScheduler languageScheduler = new LanguageNotificationScheduler(SingleWikiaApplication.this);
                String lang = Locale.getDefault().getLanguage();

                if (languageScheduler.isUserLanguageAdded(lang)) {
                    languageScheduler.setNotificationForLanguage(lang);
                }

                languageScheduler.refreshCurrentData();
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Void>() {
                    @Override
                    public void onError(Throwable e) {
                        CrashlyticsLogger.log(TAG, "refreshLanguageNotification", e);
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install goes right after super so that classes in secondary dex files can be
        // loaded by the time onCreate runs.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initCrashlytics() {
        Fabric.with(this, new Crashlytics());
    }

    private void initPushService() {
        // Runs the device info refresh on an io thread; the subscribe call passes no error
        // handler.
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                DeviceInfoUpdater.refreshDeviceInfoIfNecessary(getBaseContext());
                return null;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private void initBranch() {
        // Branch.getAutoInstance runs on an io thread, so onCreate does not wait for it.
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                Branch.getAutoInstance(SingleWikiaApplication.this);
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void initFacebookSdk() {
        // The cookie sync manager is created first, then the application id and debug flag are set
        // before sdkInitialize.
        CookieSyncManager.createInstance(this);
        FacebookSdk.setApplicationId(FACEBOOK_APP_ID);
        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.sdkInitialize(this);
    }

    /**
     * Three interceptors are added in this order: device id (the device UUID), service tracking,
     * then user agent. OkHttpModule receives them together with the cache directory.
     */
    private Collection<Interceptor> getInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new DeviceIdInterceptor(DeviceUtil.getDeviceUuid(this)));
        interceptors.add(new ServiceTrackingInterceptor(getApplicationContext()));

        String userAgent = getUserAgent();
        interceptors.add(new UserAgentInterceptor(userAgent));
        return interceptors;
    }

    /**
     * With app tag T, version name V and SDK level 23, the result is "T/V (Android: 23)".
     */
    private String getUserAgent() {
        String appTag = PackageUtil.getAppTag(getPackageName());
        String version = BuildConfig.VERSION_NAME;
        int platformVersion = Build.VERSION.SDK_INT;
        return String.format("%s/%s (Android: %s)", appTag, version, platformVersion);
    }

    /**
     * WikiaTracker is initialised before any tracker is registered with EventTracker. Passing true
     * for the last argument makes AccountManager call the listener with the current accounts. A
     * null handler means the listener runs on the main thread.
     */
    @Override
    protected void registerTrackers() {
        initWikiaTracker();
        EventTracker eventTracker = EventTracker.get();
        eventTracker.register(new WikiaTrackerInterface());

        registerReleaseTrackers();

        final AccountManager accountManager = AccountManager.get(getBaseContext());
        // Runs once with the current accounts, then stops listening
        accountManager.addOnAccountsUpdatedListener(new OnAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                // Both steps read the logged-in state from wikiaAccountManager, so they run only
                // from inside the account listener.
                registerCrossPlatformGoogleAnalyticsTracker();
                registerUserIdInTrackers(SingleWikiaApplication.this);
                accountManager.removeOnAccountsUpdatedListener(this);
            }

        }, null, true);
    }

    private void initWikiaTracker() {
        WikiaTracker.init(this);
        // Dry mode and verbose mode are both turned off.
        WikiaTracker.setDryMode(false);
        WikiaTracker.setVerboseMode(false);
    }

    /**
     * ComScore, MobileApps Google Analytics and Quantcast are always registered; register returns
     * the EventTracker, which allows the chaining. The limitable release trackers are added only
     * when tracking is not limited. FacebookTracker is added only when the facebook_app_id
     * resource is non-empty.
     */
    private void registerReleaseTrackers() {
        EventTracker eventTracker = EventTracker.get();

        eventTracker.register(new ComScoreTracker(this))
                .register(new MobileAppsGoogleAnalyticsTracker(this))
                .register(new QuantcastTracker(this));

        if (!EventTrackerHelper.isTrackingLimited(this)) {
            EventTrackerHelper.registerLimitableReleaseTrackers(this);
        }

        if (isFacebookEnable()) {
            eventTracker.register(new FacebookTracker());
        }
    }

    /**
     * One tracker instance is shared by both callbacks, so the instance that is unregistered is
     * the one that was registered. It is registered at once when a user is logged in, and again on
     * each account creation. It is unregistered only when an account is removed with logout;
     * removal without logout leaves it registered.
     */
    private void registerCrossPlatformGoogleAnalyticsTracker() {
        final CrossPlatformGoogleAnalyticsTracker crossPlatformGoogleAnalyticsTracker = new CrossPlatformGoogleAnalyticsTracker(this);

        if (wikiaAccountManager.isLoggedIn()) {
            EventTracker.get().register(crossPlatformGoogleAnalyticsTracker);
        }

        wikiaAccountManager.addAccountManagerCallback(new WikiaAccountManager.OnAccountManagerCallback() {
            @Override
            public void onAccountCreated() {
                EventTracker.get().register(crossPlatformGoogleAnalyticsTracker);
            }

            @Override
            public void onAccountRemoved(Account account, boolean withLogout) {
                if (withLogout) {
                    EventTracker.get().unregister(crossPlatformGoogleAnalyticsTracker);
                }
            }
        });
    }

    /**
     * Sets the beacon id first, then the current user id, or null when nobody is logged in. The
     * callback keeps the id current: creation sets the logged user's id, while removal clears it
     * only when withLogout is true.
     */
    private void registerUserIdInTrackers(Context context) {
        BeaconIdUtils.setBeaconIdIfExists(context);

        if (wikiaAccountManager.isLoggedIn()) {
            saveUserIdInTrackers(wikiaAccountManager.getAccountForLoggedUser().getUserId());
        } else {
            saveUserIdInTrackers(null);
        }

        wikiaAccountManager.addAccountManagerCallback(new WikiaAccountManager.OnAccountManagerCallback() {
            @Override
            public void onAccountCreated() {
                WikiaAccount accountForLoggedUser = wikiaAccountManager.getAccountForLoggedUser();
                saveUserIdInTrackers(accountForLoggedUser.getUserId());
            }

            @Override
            public void onAccountRemoved(Account account, boolean withLogout) {
                if (withLogout) {
                    saveUserIdInTrackers(null);
                }
            }
        });
    }

    /**
     * Called from refreshAppComponent after re-injection, so both scopes use the newly injected
     * managers.
     */
    public void refreshScopes() {
        refreshUserScopes();
        refreshWikiScope();
    }

    private void refreshUserScopes() {
        // The numeric wiki id becomes a string; an id of 123 gives "123". The same string goes to
        // both session managers.
        String wikiId = String.valueOf(wikiPreferences.getWikiData().getId());

        // The discussion and user sessions start with the same logged-in user id and wiki id, so
        // they stay in step.
        discussionSessionManager.startSession(
                wikiaAccountManager.getLoggedInUserId(),
                wikiId
        );

        userSessionManager.startSession(
                wikiaAccountManager.getLoggedInUserId(),
                wikiId
        );
    }

    private void refreshWikiScope() {
        wikiSessionManager.startSession(wikiPreferences.getWikiData());
    }

    private void initSessionAndProfileManager() {
        refreshWikiScope();

        // Each accounts update restarts the user sessions with the current logged-in user and then
        // loads the user profile and syncs it with local data.
        wikiaAccountManager.addOnAccountsUpdateListener(new OnAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                refreshUserScopes();
                profileManager.loadUserProfileAndSyncWithLocal();
            }
        });
    }

    /**
     * Sets the user id on EventTracker for all registered trackers, then makes the same device
     * info refresh call that initPushService makes at start.
     */
    private void saveUserIdInTrackers(String id) {
        EventTracker.get().setUserId(id);
        DeviceInfoUpdater.refreshDeviceInfoIfNecessary(this);
    }

    /**
     * True when the facebook_app_id string resource is non-empty; TextUtils.isEmpty also treats
     * null as empty.
     */
    private boolean isFacebookEnable() {
        String facebookId = getString(R.string.facebook_app_id);
        return !TextUtils.isEmpty(facebookId);
    }

    private void registerDummyTracker() {
        EventTracker.get().register(new DummyTracker());
    }

    /**
     * The class must be a key in the injected map. For any other class, map.get returns null and
     * the chained get() throws NullPointerException. Each call asks the provider again.
     */
    @Override
    public ActivityComponentBuilder getActivityComponentBuilder(Class<? extends Activity> activityClass) {
        return activityComponentBuilders.get(activityClass).get();
    }

    @Override
    public FragmentComponentBuilder getFragmentComponentBuilder(Class<? extends Fragment> fragmentClass) {
        // Same lookup rule as getActivityComponentBuilder: a fragment class that is not in the map
        // throws NullPointerException.
        return fragmentComponentBuilders.get(fragmentClass).get();
    }

    @Override
    public ComponentStateManager getComponentStateManager() {
        return componentStateManager;
    }
}
