/*
 * Serves one wiki's promotional image from ImageStorage, keyed by the site id. When none is
 * stored, it fetches the wiki's details, downloads the image they name and stores it before
 * emitting the file. Storage lookups run on the subscribing thread; only the fetch runs on the io
 * scheduler.
 */
package com.cydanix.library.ui.splash;

import com.google.common.base.Strings;
import com.cydanix.api.model.Wiki;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * The promotional image of one wiki: the image of its details, downloaded once and kept in the
 * storage under the wiki's id.
 */
public class SpecialPromoImageProvider implements ImageProvider {

    private final String siteId;
    private final ImageStorage imageStorage;
    private final WikiDetailsProvider wikiDetailsProvider;
    private final Scheduler ioScheduler;

    public SpecialPromoImageProvider(String siteId, ImageStorage imageStorage, WikiDetailsProvider wikiDetailsProvider,
                                     Scheduler ioScheduler) {
        this.siteId = siteId;
        this.imageStorage = imageStorage;
        this.wikiDetailsProvider = wikiDetailsProvider;
        this.ioScheduler = ioScheduler;
    }

    @Override
    public Observable<Boolean> isImageCached() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The lookup happens on each subscription, not when the method is called.
                return imageStorage.getImage(siteId) != null;
            }
        });
    }

    /**
     * A stored image comes on the subscribing thread. A fetched one comes on the main thread, since
     * the callers hand it to their image views as it comes.
     */
    @Override
    public Observable<File> loadImage() {
        // defer repeats the storage check for each subscriber, so an image stored after this call
        // is still found by later subscribers.
        return Observable.defer(new Func0<Observable<File>>() {
            @Override
            public Observable<File> call() {
                final File storedImage = imageStorage.getImage(siteId);
                return storedImage != null ? Observable.just(storedImage) : fetchImage();
            }
        });
    }

    private Observable<File> fetchImage() {
        // A failed details request reaches the subscriber as an error. The subscribeOn at the end
        // of the chain moves all of it (details request, download and save) onto the io scheduler.
        return wikiDetailsProvider.getWikiDetails(siteId)
                .map(new Func1<Wiki, String>() {
                    @Override
                    public String call(Wiki wiki) {
                        return wiki.getImageUrl();
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String imageUrl) {
                        // A null or empty URL is dropped here, so the stream completes without a
                        // file, just as for a wiki with no image.
                        return !Strings.isNullOrEmpty(imageUrl);
                    }
                })
                .flatMap(new Func1<String, Observable<File>>() {
                    @Override
                    public Observable<File> call(final String imageUrl) {
                        return wikiDetailsProvider.download(imageUrl)
                                .map(new Func1<byte[], File>() {
                                    @Override
                                    public File call(byte[] image) {
                                        try {
                                            // Stores the image under the site id together with its
                                            // URL, replacing any earlier image of the wiki.
                                            return imageStorage.saveImage(siteId, imageUrl, image);
                                        } catch (IOException e) {
                                            // Func1 cannot throw a checked exception, so the
                                            // IOException is wrapped; RxJava turns the thrown
                                            // exception into onError.
                                            throw new IllegalStateException("The image of wiki " + siteId + " could not be stored", e);
                                        }
                                    }
                                });
                    }
                })
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
