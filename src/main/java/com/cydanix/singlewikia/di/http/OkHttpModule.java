/*
 * Provides two singleton OkHttp clients and their disk caches, both stored under one root
 * directory. The default client uses the 25 MiB cache, 30-second connect, read and write timeouts,
 * and the injected interceptors. The Glide-qualified client uses the 50 MiB image cache and a
 * VignetteInterceptor, and sets no timeouts. Both clients go through setSslSocketFactory, which
 * falls back to the builder's default TLS setup and logs a warning if the platform trust manager
 * cannot be used.
 */
package com.cydanix.singlewikia.di.http;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.TLSSocketFactory;
import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.singlewikia.interceptor.VignetteInterceptor;

import dagger.Provides;

import java.io.File;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Singleton;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

@dagger.Module
public class OkHttpModule {
    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes; the image cache is twice that, 52,428,800 bytes.
     */
    private static final long CACHE_SIZE = 25 * 1024 * 1024;
    private static final long IMAGE_CACHE_SIZE = 50 * 1024 * 1024;
    private static final long DEFAULT_TIMEOUT_SECONDS = 30;
    private final List<Interceptor> interceptors;
    private final Logger logger = Logger.getLogger("wikia-api");

    @NotNull
    private final File cacheDir;

    public OkHttpModule(@NotNull File cacheDir, Collection<Interceptor> interceptors) {
        this.cacheDir = Preconditions.checkNotNull(cacheDir);
        // ImmutableList.copyOf keeps the caller's order and rejects null elements. Later changes
        // to the passed collection do not affect the client.
        this.interceptors = ImmutableList.copyOf(interceptors);
    }

    @Provides @Singleton
    public OkHttpClient provideOkHttp(Cache cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache)
                .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);

        // Interceptors are added in list order, so the first one in the constructor's collection
        // runs first on each request.
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        setSslSocketFactory(builder);

        return builder.build();
    }

    @ForGlide
    @Provides
    @Singleton
    public OkHttpClient provideGlideOkHttp(@ForApplication Context context, @ImageCache Cache imageCache) {
        // This client gets no explicit timeouts, so the OkHttp defaults apply.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new VignetteInterceptor(context.getPackageName()));
        builder.cache(imageCache);
        setSslSocketFactory(builder);

        return builder.build();
    }

    @Provides @Singleton
    public Cache provideCache() {
        // The two caches use separate subdirectories, cache and imageCache, so each Cache instance
        // has a directory to itself.
        File httpCacheDirectory = new File(cacheDir, "cache");
        return new Cache(httpCacheDirectory, CACHE_SIZE);
    }

    @ImageCache
    @Provides
    @Singleton
    public Cache provideImageCache() {
        File httpCacheDirectory = new File(cacheDir, "imageCache");
        return new Cache(httpCacheDirectory, IMAGE_CACHE_SIZE);
    }

    private void setSslSocketFactory(OkHttpClient.Builder builder) {
        // Uses the TLS socket factory with the platform's default X509 trust manager
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the platform's default trust store.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Only a single X509TrustManager is accepted, because the builder needs one to pair
            // with the socket factory. Any other result is thrown here and handled by the catch
            // below like the checked exceptions.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers: " + Arrays.toString(trustManagers));
            }
            builder.sslSocketFactory(new TLSSocketFactory(trustManagers), (X509TrustManager) trustManagers[0]);

        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException | IllegalStateException e) {
            // After a failure the builder keeps its default SSL settings, and client construction
            // continues.
            logger.log(Level.WARNING, "TLS 1.2 could not be enabled, message: " + e.getMessage());
        }
    }
}
