/*
 * Turns a feed load, ad readiness, device shape and user clicks into streams for the home feed
 * view. Everything is wired in the constructor: a start event checks the network, asks the
 * repository for the merged feed and, once ads are ready and the device type and orientation are
 * known, builds feed items and converts them to adapter items. Clicks enter through observer
 * accessors and are routed by click type and feed item type into navigation and tracking streams,
 * which the view reads through observable accessors. Subjects are the only shared state; publish
 * subjects drop events that arrive before anyone subscribes.
 */
package com.cydanix.library.ui.homefeed;

import com.google.common.base.Strings;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.homefeed.BaseFeedItem;
import com.cydanix.api.model.homefeed.FeedDiscussionThread;
import com.cydanix.api.model.homefeed.FeedImage;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.model.homefeed.FeedVideo;
import com.cydanix.api.response.feed.MergedFeedResponse;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.api.util.Preconditions;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.library.ui.homefeed.adapter.FeedModuleItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class HomeFeedPresenter {

    /**
     * Each emission starts one load attempt; the network state is checked again per emission, so
     * the view can push here again to retry.
     */
    private final PublishSubject<Void> startLoadingSubject = PublishSubject.create();

    /**
     * Behavior subjects let a later combineLatest subscriber start from the last reported device
     * type or orientation instead of waiting for a new one.
     */
    private final BehaviorSubject<DeviceType> deviceTypeSubject = BehaviorSubject.create();

    private final BehaviorSubject<Orientation> orientationSubject = BehaviorSubject.create();

    /**
     * Holds the most recent adapter list, so a view that subscribes again gets the current feed at
     * once without a reload.
     */
    private final BehaviorSubject<List<AdapterItem>> feedAdapterItemsSubject = BehaviorSubject.create();

    /**
     * Relayed as is: the offset pushed in through the observer accessor comes back out, and the
     * latest value is replayed to new subscribers.
     */
    private final BehaviorSubject<Integer> featuredHeaderOffsetSubject = BehaviorSubject.create();

    /**
     * Hero clicks are routed by feed item type only; unlike itemClickSubject, their click type is
     * never checked.
     */
    private final PublishSubject<FeedItemClickInfo> heroItemClickSubject = PublishSubject.create();

    /**
     * Carries item, profile, share and discussion clicks; each downstream chain first narrows by
     * FeedItemClickInfo.Type.
     */
    private final PublishSubject<FeedItemClickInfo> itemClickSubject = PublishSubject.create();

    private final PublishSubject<FeedModuleClickInfo> moduleItemClickSubject = PublishSubject.create();

    private final PublishSubject<FeedFandomClickInfo> fandomItemClickSubject = PublishSubject.create();

    private final PublishSubject<String> articleNameClickSubject = PublishSubject.create();

    /**
     * Fed by hero and item clicks on DISCUSSION_THREAD items, then split in two by whether the
     * thread's domain has a discussions site id.
     */
    private final PublishSubject<FeedItemClickInfo> discussionThreadClickSubject = PublishSubject.create();

    private final PublishSubject<String> wikiArticleClickSubject = PublishSubject.create();

    /**
     * Fed by hero and item clicks on WIKI_PHOTO items; besides opening the image it forwards each
     * clicked image to the related-articles injector.
     */
    private final PublishSubject<FeedItemClickInfo> wikiImageClickSubject = PublishSubject.create();

    private final PublishSubject<VideoData> wikiVideoClickSubject = PublishSubject.create();

    /**
     * Collects URLs from several chains: web and fandom articles, videos of unsupported providers,
     * and discussion threads without a site id.
     */
    private final PublishSubject<String> openWebViewSubject = PublishSubject.create();

    private final FeedItemConverter feedItemConverter;

    private final FeedFactory feedFactory;

    /**
     * Always has a value, so a view subscribing at any moment learns which child to show right
     * away.
     */
    private final BehaviorSubject<HomeFeedView> viewChildSubject;

    /**
     * Gets every hero click unfiltered; the two hero tracking observables split it by the web
     * article tracking type.
     */
    private final PublishSubject<FeedItemClickInfo> trackHeroItemClickSubject = PublishSubject.create();

    private final PublishSubject<FeedItemClickInfo> trackItemClickSubject = PublishSubject.create();

    private final PublishSubject<FeedItemTrackingInfo> trackAvatarClickSubject = PublishSubject.create();

    private final PublishSubject<FeedItemTrackingInfo> trackItemShareSubject = PublishSubject.create();

    private final PublishSubject<String> trackArticleNameClickSubject = PublishSubject.create();

    private final ModuleDataProvider moduleDataProvider;

    private final VideoDataProvider videoDataProvider;

    /**
     * The feed stays hidden until this emits at least once, because feedLoaded combines it with
     * the responses.
     */
    private final PublishSubject<Void> adsLoadedSubject = PublishSubject.create();

    /**
     * The child views the screen switches between; viewChildSubject emits one of these.
     */
    public enum HomeFeedView {
        FEED, SPINNER, CONNECTION_ERROR, LOADING_ERROR
    }

    public HomeFeedPresenter(@NotNull String contentId,
                             @NotNull ModuleDataProvider moduleDataProvider,
                             @NotNull NetworkStateProvider networkStateProvider,
                             @NotNull VideoDataProvider videoDataProvider,
                             @NotNull FeedItemConverter feedItemConverter,
                             @NotNull Scheduler mainScheduler,
                             @NotNull Scheduler networkScheduler,
                             @NotNull FeedRepository feedRepository,
                             @NotNull FeedFactory feedFactory,
                             @NotNull FeedImageRelatedArticlesInjector imageRelatedArticlesInjector) {
        // The content id must be non-empty. It is captured by the feed request closure and used on
        // every load.
        Preconditions.checkNotEmpty(contentId);
        // The injector is not kept in a field, only used below, so it is checked here as a
        // precondition.
        com.google.common.base.Preconditions.checkNotNull(imageRelatedArticlesInjector);
        this.moduleDataProvider = com.google.common.base.Preconditions.checkNotNull(moduleDataProvider);
        this.videoDataProvider = com.google.common.base.Preconditions.checkNotNull(videoDataProvider);
        this.feedItemConverter = com.google.common.base.Preconditions.checkNotNull(feedItemConverter);
        this.feedFactory = com.google.common.base.Preconditions.checkNotNull(feedFactory);

        // The first value mirrors the network at construction time; the start event at the end of
        // the constructor then sets it again through the chains below.
        viewChildSubject = BehaviorSubject.create(networkStateProvider.isNetworkConnected() ? HomeFeedView.SPINNER : HomeFeedView.CONNECTION_ERROR);

        // The connected and disconnected filters are complementary, so each start event yields
        // either SPINNER or CONNECTION_ERROR.
        startLoadingSubject
                .filter(networkStateProvider.isConnected())
                .map(RxFunctions.toValue(HomeFeedView.SPINNER))
                .subscribe(viewChildSubject);

        startLoadingSubject
                .filter(networkStateProvider.isDisconnected())
                .map(RxFunctions.toValue(HomeFeedView.CONNECTION_ERROR))
                .subscribe(viewChildSubject);

        // share() makes feedLoaded and feedErrors use one upstream subscription; without it each
        // start event would call the repository once per downstream chain.
        Observable<MergedFeedResponse> feedResponses = startLoadingSubject
                .filter(networkStateProvider.isConnected())
                .flatMap(new Func1<Object, Observable<MergedFeedResponse>>() {
                    @Override
                    public Observable<MergedFeedResponse> call(Object o) {
                        // The request runs on the network scheduler and results move to the main
                        // scheduler before share(), so every view update below happens there;
                        // flatMap does not cancel an earlier request when a new start event
                        // arrives.
                        return feedRepository
                                .feedObservable(contentId)
                                .subscribeOn(networkScheduler);
                    }
                })
                .observeOn(mainScheduler)
                .share();

        // The feed is shown only once both the response and the ads are available
        Observable<MergedFeedResponse> feedLoaded = Observable.combineLatest(feedResponses.compose(RxFunctions.ignoreError()).share(), adsLoadedSubject,
                new Func2<MergedFeedResponse, Void, MergedFeedResponse>() {
                    @Override
                    public MergedFeedResponse call(MergedFeedResponse mergedFeedResponse, Void aVoid) {
                        return mergedFeedResponse;
                    }
                });

        // Error responses go to the view state only; they are not fed into the item chain.
        Observable<MergedFeedResponse> feedErrors = feedResponses.filter(RxFunctions.isResponseError())
                .share();

        // combineLatest waits until both the device type and the orientation have a non-null
        // value, then emits a header type on every later change, such as a rotation.
        Observable<HeaderItemType> headerItemTypes = Observable.combineLatest(
                deviceTypeSubject.filter(RxFunctions.isNotNull()),
                orientationSubject.filter(RxFunctions.isNotNull()),
                toConfiguration()
        )
                .map(toHeaderType());

        // A hot intermediate stream so the built item lists can be handed to the injector's wrap
        // before conversion.
        PublishSubject<List<BaseFeedItem>> modifiedFeedItems = PublishSubject.create();
        // Rebuilds the item list whenever a new response, a new ads signal or a new header type
        // arrives, reusing the latest of the others; a rotation therefore rebuilds from the last
        // response without a new request.
        Observable.combineLatest(
                feedLoaded,
                headerItemTypes,
                toFeedItems())
                .subscribe(modifiedFeedItems);

        // The injector's wrapped stream is converted to adapter items and stored in the behavior
        // subject for the view.
        imageRelatedArticlesInjector.wrap(modifiedFeedItems)
                .map(toAdapterItems())
                .subscribe(feedAdapterItemsSubject);

        // FEED is shown on the same condition as the items: a response plus at least one ads
        // signal.
        feedLoaded
                .map(RxFunctions.toValue(HomeFeedView.FEED))
                .subscribe(viewChildSubject);

        // The network is checked when the error arrives: still connected gives LOADING_ERROR,
        // otherwise CONNECTION_ERROR.
        feedErrors
                .filter(networkStateProvider.isConnected())
                .map(RxFunctions.toValue(HomeFeedView.LOADING_ERROR))
                .subscribe(viewChildSubject);

        feedErrors
                .filter(networkStateProvider.isDisconnected())
                .map(RxFunctions.toValue(HomeFeedView.CONNECTION_ERROR))
                .subscribe(viewChildSubject);

        // Each hero click matches at most one of these type filters; a hero click of a type with
        // no branch here, such as PHOTO_WIKI_ARTICLE, reaches only the tracking subject.
        heroItemClickSubject
                .filter(feedItemType(FeedItemType.FANDOM_ARTICLE))
                .map(toUrl())
                .subscribe(openWebViewSubject);

        heroItemClickSubject
                .filter(feedItemType(FeedItemType.WEB_ARTICLE))
                .map(toUrl())
                .subscribe(openWebViewSubject);

        heroItemClickSubject
                .filter(feedItemType(FeedItemType.DISCUSSION_THREAD))
                .subscribe(discussionThreadClickSubject);

        heroItemClickSubject
                .filter(feedItemType(FeedItemType.WIKI_ARTICLE))
                .map(toTitle())
                .subscribe(wikiArticleClickSubject);

        heroItemClickSubject
                .filter(feedItemType(FeedItemType.WIKI_PHOTO))
                .subscribe(wikiImageClickSubject);

        // Not subscribed on its own: both branches below subscribe, and the supported and
        // unsupported filters are complements, so each video click goes either to the in-app
        // player stream or to the web view as a URL.
        Observable<VideoData> heroVideoClick = heroItemClickSubject
                .filter(feedItemType(FeedItemType.WIKI_VIDEO))
                .map(toVideoData());

        heroVideoClick
                .filter(isProviderSupported())
                .subscribe(wikiVideoClickSubject);

        heroVideoClick
                .filter(isProviderNotSupported())
                .map(videoDataToUrl())
                .subscribe(openWebViewSubject);

        // Only ITEM clicks navigate; PROFILE, SHARE and DISCUSSION clicks are left to the tracking
        // and discussion streams.
        itemClickSubject
                .filter(isItemClickType(FeedItemClickInfo.Type.ITEM))
                .filter(feedItemType(FeedItemType.FANDOM_ARTICLE))
                .map(toUrl())
                .subscribe(openWebViewSubject);

        itemClickSubject
                .filter(isItemClickType(FeedItemClickInfo.Type.ITEM))
                .filter(feedItemType(FeedItemType.WEB_ARTICLE))
                .map(toUrl())
                .subscribe(openWebViewSubject);

        itemClickSubject
                .filter(isItemClickType(FeedItemClickInfo.Type.ITEM))
                .filter(feedItemType(FeedItemType.DISCUSSION_THREAD))
                .subscribe(discussionThreadClickSubject);

        itemClickSubject
                .filter(isItemClickType(FeedItemClickInfo.Type.ITEM))
                .filter(feedItemType(FeedItemType.WIKI_ARTICLE))
                .map(toTitle())
                .subscribe(wikiArticleClickSubject);

        // A PHOTO_WIKI_ARTICLE item click opens the wiki article by title, the same as
        // WIKI_ARTICLE.
        itemClickSubject
                .filter(isItemClickType(FeedItemClickInfo.Type.ITEM))
                .filter(feedItemType(FeedItemType.PHOTO_WIKI_ARTICLE))
                .map(toTitle())
                .subscribe(wikiArticleClickSubject);

        itemClickSubject
                .filter(isItemClickType(FeedItemClickInfo.Type.ITEM))
                .filter(feedItemType(FeedItemType.WIKI_PHOTO))
                .subscribe(wikiImageClickSubject);

        // The cast requires every item with WIKI_PHOTO type to be a FeedImage; any other item here
        // would throw ClassCastException.
        wikiImageClickSubject
                .map(new Func1<FeedItemClickInfo, FeedImage>() {
                    @Override
                    public FeedImage call(FeedItemClickInfo feedItemClickInfo) {
                        return (FeedImage) feedItemClickInfo.getFeedItem();
                    }
                })
                .subscribe(imageRelatedArticlesInjector.feedImageClickObserver());

        // Same supported/unsupported split as for hero videos, applied to ITEM clicks only.
        Observable<VideoData> feedVideoClicks = itemClickSubject
                .filter(isItemClickType(FeedItemClickInfo.Type.ITEM))
                .filter(feedItemType(FeedItemType.WIKI_VIDEO))
                .map(toVideoData());

        feedVideoClicks
                .filter(isProviderSupported())
                .subscribe(wikiVideoClickSubject);

        feedVideoClicks
                .filter(isProviderNotSupported())
                .map(videoDataToUrl())
                .subscribe(openWebViewSubject);

        // Tracking subjects are fed from the raw click subjects, so a click is tracked whether or
        // not a navigation chain matched it.
        heroItemClickSubject.subscribe(trackHeroItemClickSubject);

        itemClickSubject.filter(isItemClickType(FeedItemClickInfo.Type.ITEM)).subscribe(trackItemClickSubject);

        itemClickSubject.filter(isItemClickType(FeedItemClickInfo.Type.PROFILE)).subscribe(trackAvatarClickSubject);

        itemClickSubject.filter(isItemClickType(FeedItemClickInfo.Type.SHARE)).subscribe(trackItemShareSubject);

        // Threads of sites without a discussions site id are opened in a web view
        discussionThreadClickSubject
                .map(toUrl())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String url) {
                        // The site id is looked up by the URL's domain with scheme; a null or
                        // empty id sends the thread to the web view, and
                        // openDiscussionThreadObservable handles the non-empty case.
                        final String domain = UrlUtil.getDomainWithSchemeFromUrl(url);
                        return Strings.isNullOrEmpty(moduleDataProvider.getDiscussionsSiteId(domain));
                    }
                })
                .subscribe(openWebViewSubject);

        // Article name clicks are not routed anywhere else; the view subscribes to them directly
        // and they are also tracked.
        articleNameClickSubject.subscribe(trackArticleNameClickSubject);

        // Must stay last: startLoadingSubject is a publish subject, so any chain subscribed after
        // this line would miss the first load.
        startLoadingSubject.onNext(null);
    }

    /**
     * Called for each combination of the latest response and header type; the factory receives
     * both, so a header change alone triggers a rebuild.
     */
    private Func2<MergedFeedResponse, HeaderItemType, List<BaseFeedItem>> toFeedItems() {
        return new Func2<MergedFeedResponse, HeaderItemType, List<BaseFeedItem>>() {
            @Override
            public List<BaseFeedItem> call(MergedFeedResponse mergedFeedResponse, HeaderItemType headerItemType) {
                return feedFactory.create(mergedFeedResponse, headerItemType);
            }
        };
    }

    /**
     * Phones always get CAROUSEL; tablets get BIG_GRID in portrait and GRID in landscape. Example:
     * TABLET with LANDSCAPE fails the phone test, then the portrait test, giving GRID.
     */
    private Func1<Configuration, HeaderItemType> toHeaderType() {
        return new Func1<Configuration, HeaderItemType>() {
            @Override
            public HeaderItemType call(Configuration configuration) {
                return configuration.deviceType == DeviceType.PHONE ? HeaderItemType.CAROUSEL :
                        (configuration.orientation == Orientation.PORTRAIT ? HeaderItemType.BIG_GRID : HeaderItemType.GRID);
            }
        };
    }

    /**
     * Packs both values into one object so the single-argument header mapping can see them
     * together.
     */
    private Func2<DeviceType, Orientation, Configuration> toConfiguration() {
        return new Func2<DeviceType, Orientation, Configuration>() {
            @Override
            public Configuration call(DeviceType deviceType, Orientation orientation) {
                return new Configuration(deviceType, orientation);
            }
        };
    }

    private Func1<List<BaseFeedItem>, List<AdapterItem>> toAdapterItems() {
        return new Func1<List<BaseFeedItem>, List<AdapterItem>>() {
            @Override
            public List<AdapterItem> call(List<BaseFeedItem> items) {
                return feedItemConverter.convert(items);
            }
        };
    }

    /**
     * Compares with the type of the click info, not with the runtime class of the feed item.
     */
    private Func1<FeedItemClickInfo, Boolean> feedItemType(final FeedItemType feedItemType) {
        return new Func1<FeedItemClickInfo, Boolean>() {
            @Override
            public Boolean call(FeedItemClickInfo feedItemClickInfo) {
                return feedItemClickInfo.getFeedItemType().equals(feedItemType);
            }
        };
    }

    private Func1<FeedItemClickInfo, Boolean> isItemClickType(final FeedItemClickInfo.Type clickType) {
        return new Func1<FeedItemClickInfo, Boolean>() {
            @Override
            public Boolean call(FeedItemClickInfo feedItemClickInfo) {
                return feedItemClickInfo.getType().equals(clickType);
            }
        };
    }

    /**
     * Used for web, fandom and discussion thread items, all read through the common FeedItem URL
     * getter.
     */
    private Func1<FeedItemClickInfo, String> toUrl() {
        return new Func1<FeedItemClickInfo, String>() {
            @Override
            public String call(FeedItemClickInfo feedItemClickInfo) {
                return feedItemClickInfo.getFeedItem().getUrl();
            }
        };
    }

    private Func1<FeedItemClickInfo, String> toTitle() {
        return new Func1<FeedItemClickInfo, String>() {
            @Override
            public String call(FeedItemClickInfo feedItemClickInfo) {
                return feedItemClickInfo.getFeedItem().getTitle();
            }
        };
    }

    private Func1<FeedItemClickInfo, VideoData> toVideoData() {
        return new Func1<FeedItemClickInfo, VideoData>() {
            @Override
            public VideoData call(FeedItemClickInfo feedItemClickInfo) {
                // The cast requires every item with WIKI_VIDEO type to be a FeedVideo; any other
                // item here would throw ClassCastException.
                FeedVideo feedVideo = (FeedVideo) feedItemClickInfo.getFeedItem();
                return new VideoData(
                        feedVideo.getUrl(),
                        feedVideo.getVideoId(),
                        feedVideo.getProvider()
                );
            }
        };
    }

    private Func1<VideoData, String> videoDataToUrl() {
        return new Func1<VideoData, String>() {
            @Override
            public String call(VideoData videoData) {
                return videoData.getUrl();
            }
        };
    }

    /**
     * The provider is checked each time a video click passes, not once at construction.
     */
    private Func1<? super VideoData, Boolean> isProviderSupported() {
        return new Func1<VideoData, Boolean>() {
            @Override
            public Boolean call(VideoData videoData) {
                return videoDataProvider.isProviderSupported(videoData.getProvider());
            }
        };
    }

    private Func1<? super VideoData, Boolean> isProviderNotSupported() {
        return new Func1<VideoData, Boolean>() {
            @Override
            public Boolean call(VideoData videoData) {
                return !videoDataProvider.isProviderSupported(videoData.getProvider());
            }
        };
    }

    public Observer<DeviceType> deviceTypeObserver() {
        return deviceTypeSubject;
    }

    public Observer<Orientation> orientationObserver() {
        return orientationSubject;
    }

    public Observable<HomeFeedView> viewChildObservable() {
        return viewChildSubject;
    }

    public Observer<Void> startLoadingObserver() {
        return startLoadingSubject;
    }

    public Observable<List<AdapterItem>> feedAdapterItemsObservable() {
        return feedAdapterItemsSubject;
    }

    /**
     * Returns a new filtered view of the click subject on each call; share clicks emitted before
     * subscribing are lost.
     */
    public Observable<FeedItemClickInfo> shareButtonClickObservable() {
        return itemClickSubject
                .filter(isItemClickType(FeedItemClickInfo.Type.SHARE));
    }

    /**
     * DISCUSSION clicks on any item that is not a FeedDiscussionThread; thread items are handled
     * by addReplyClickObservable instead.
     */
    public Observable<FeedItemClickInfo> createThreadClickObservable() {
        return itemClickSubject
                .filter(isItemClickType(FeedItemClickInfo.Type.DISCUSSION))
                .filter(isNotThread());
    }

    private Func1<FeedItemClickInfo, Boolean> isNotThread() {
        return new Func1<FeedItemClickInfo, Boolean>() {
            @Override
            public Boolean call(FeedItemClickInfo feedItemClickInfo) {
                return !(feedItemClickInfo.getFeedItem() instanceof FeedDiscussionThread);
            }
        };
    }

    /**
     * Only DISCUSSION clicks on FeedDiscussionThread items whose URL is a discussions thread link
     * pass; a thread with any other URL emits on neither this nor createThreadClickObservable.
     */
    public Observable<FeedDiscussionThread> addReplyClickObservable() {
        return itemClickSubject
                .filter(isItemClickType(FeedItemClickInfo.Type.DISCUSSION))
                .map(new Func1<FeedItemClickInfo, FeedItem>() {
                    @Override
                    public FeedItem call(FeedItemClickInfo feedItemClickInfo) {
                        return feedItemClickInfo.getFeedItem();
                    }
                })
                .ofType(FeedDiscussionThread.class)
                .filter(new Func1<FeedDiscussionThread, Boolean>() {
                    @Override
                    public Boolean call(FeedDiscussionThread feedDiscussionThread) {
                        return UrlUtil.isDiscussionsThreadLink(feedDiscussionThread.getUrl());
                    }
                });
    }

    public Observer<FeedItemClickInfo> heroItemClickObserver() {
        return heroItemClickSubject;
    }

    public Observer<FeedItemClickInfo> itemClickObserver() {
        return itemClickSubject;
    }

    public Observable<FeedItemClickInfo> itemClickObservable() {
        return itemClickSubject;
    }

    public Observer<FeedModuleClickInfo> moduleItemClickObserver() {
        return moduleItemClickSubject;
    }

    public Observer<FeedFandomClickInfo> fandomItemClickObserver() {
        return fandomItemClickSubject;
    }

    public Observer<Integer> featuredHeaderOffsetObserver() {
        return featuredHeaderOffsetSubject;
    }

    public Observable<Integer> featuredHeaderOffsetObservable() {
        return featuredHeaderOffsetSubject;
    }

    public Observable<String> articleNameClickObservable() {
        return articleNameClickSubject;
    }

    public Observer<String> articleNameClickObserver() {
        return articleNameClickSubject;
    }

    /**
     * The complement of the constructor's web view chain: threads whose domain has a non-empty
     * discussions site id are emitted here, so each thread click goes one way or the other.
     */
    public Observable<OpenDiscussionsData> openDiscussionThreadObservable() {
        return discussionThreadClickSubject
                .filter(new Func1<FeedItemClickInfo, Boolean>() {
                    @Override
                    public Boolean call(FeedItemClickInfo feedItemClickInfo) {
                        final String domain = UrlUtil.getDomainWithSchemeFromUrl(feedItemClickInfo.getFeedItem().getUrl());
                        return !Strings.isNullOrEmpty(moduleDataProvider.getDiscussionsSiteId(domain));
                    }
                })
                .map(new Func1<FeedItemClickInfo, OpenDiscussionsData>() {
                    @Override
                    public OpenDiscussionsData call(FeedItemClickInfo feedItemClickInfo) {
                        // The domain and site id are computed again here because the filter's
                        // values are not passed on; OpenDiscussionsData checks that domain, site
                        // id and post id are non-empty.
                        final String url = feedItemClickInfo.getFeedItem().getUrl();
                        final String domain = UrlUtil.getDomainWithSchemeFromUrl(url);
                        final String discussionsSiteId = moduleDataProvider.getDiscussionsSiteId(domain);
                        final String postId = UrlUtil.getDiscussionsThreadId(url);
                        final String threadTitle = feedItemClickInfo.getFeedItem().getTitle();
                        return new OpenDiscussionsData(domain, discussionsSiteId, postId, threadTitle);
                    }
                });
    }

    public Observable<FeedItemClickInfo> openImageObservable() {
        return wikiImageClickSubject;
    }

    public Observable<VideoData> openVideoObservable() {
        return wikiVideoClickSubject;
    }

    public Observable<String> openWikiArticleObservable() {
        return wikiArticleClickSubject;
    }

    public Observable<String> openWebViewObservable() {
        return openWebViewSubject;
    }

    /**
     * equals is called on the constant, so a module item with a null type is just filtered out;
     * toVoid drops the click details the screen does not need.
     */
    public Observable<Void> openArticleScreenObservable() {
        return moduleItemClickSubject
                .filter(new Func1<FeedModuleClickInfo, Boolean>() {
                    @Override
                    public Boolean call(FeedModuleClickInfo feedModuleClickInfo) {
                        return FeedModuleItem.Type.ARTICLE.equals(feedModuleClickInfo.getFeedItem().getType());
                    }
                })
                .map(RxFunctions.toVoid());
    }

    public Observable<Void> openInviteFriendsScreenObservable() {
        return moduleItemClickSubject
                .filter(new Func1<FeedModuleClickInfo, Boolean>() {
                    @Override
                    public Boolean call(FeedModuleClickInfo feedModuleClickInfo) {
                        return FeedModuleItem.Type.INVITE_FRIENDS.equals(feedModuleClickInfo.getFeedItem().getType());
                    }
                })
                .map(RxFunctions.toVoid());
    }

    /**
     * Fandom clicks carry no navigation rules; every click yields the clicked item's URL.
     */
    public Observable<String> openFandomArticleScreenObservable() {
        return fandomItemClickSubject
                .map(new Func1<FeedFandomClickInfo, String>() {
                    @Override
                    public String call(FeedFandomClickInfo feedFandomClickInfo) {
                        return feedFandomClickInfo.getItem().getUrl();
                    }
                });
    }

    /**
     * Compares tracking type strings, so any item type sharing WEB_ARTICLE's tracking type lands
     * here; trackHeroItemClickObservable emits exactly the other hero clicks.
     */
    public Observable<FeedItemClickInfo> trackHeroWebItemClickObservable() {
        return trackHeroItemClickSubject.filter(new Func1<FeedItemClickInfo, Boolean>() {
            @Override
            public Boolean call(FeedItemClickInfo feedItemClickInfo) {
                final String feedItemTrackingType = feedItemClickInfo.getFeedItemType().getTrackingType();
                final String webArticleTrackingType = FeedItemType.WEB_ARTICLE.getTrackingType();
                return webArticleTrackingType.equals(feedItemTrackingType);
            }
        });
    }

    public Observable<FeedItemClickInfo> trackHeroItemClickObservable() {
        return trackHeroItemClickSubject.filter(new Func1<FeedItemClickInfo, Boolean>() {
            @Override
            public Boolean call(FeedItemClickInfo feedItemClickInfo) {
                final String feedItemTrackingType = feedItemClickInfo.getFeedItemType().getTrackingType();
                final String webArticleTrackingType = FeedItemType.WEB_ARTICLE.getTrackingType();
                return !webArticleTrackingType.equals(feedItemTrackingType);
            }
        });
    }

    /**
     * Unlike the hero variant, this compares the FeedItemType enum itself rather than its tracking
     * type string.
     */
    public Observable<FeedItemClickInfo> trackWebItemClickObservable() {
        return trackItemClickSubject.filter(new Func1<FeedItemClickInfo, Boolean>() {
            @Override
            public Boolean call(FeedItemClickInfo feedItemClickInfo) {
                final FeedItemType feedItemType = feedItemClickInfo.getFeedItemType();
                return FeedItemType.WEB_ARTICLE.equals(feedItemType);
            }
        });
    }

    /**
     * The map only upcasts each click to FeedItemTrackingInfo so the filter and result have that
     * type; items whose tracking type equals WEB_ARTICLE's are left out.
     */
    public Observable<FeedItemTrackingInfo> trackItemClickObservable() {
        return trackItemClickSubject
                .map(new Func1<FeedItemClickInfo, FeedItemTrackingInfo>() {
                    @Override
                    public FeedItemTrackingInfo call(FeedItemClickInfo feedItemClickInfo) {
                        return feedItemClickInfo;
                    }
                })
                .filter(new Func1<FeedItemTrackingInfo, Boolean>() {
                    @Override
                    public Boolean call(FeedItemTrackingInfo feedItemTrackingInfo) {
                        final String feedItemTrackingType = feedItemTrackingInfo.getFeedItemType().getTrackingType();
                        final String webArticleTrackingType = FeedItemType.WEB_ARTICLE.getTrackingType();
                        return !webArticleTrackingType.equals(feedItemTrackingType);
                    }
                });
    }

    public Observable<FeedItemTrackingInfo> trackAvatarClickObservable() {
        return trackAvatarClickSubject;
    }

    public Observable<FeedItemTrackingInfo> trackItemShareObservable() {
        return trackItemShareSubject;
    }

    public Observable<String> trackArticleNameClickObservable() {
        return trackArticleNameClickSubject;
    }

    /**
     * Every module click is tracked, including types that open no screen.
     */
    public Observable<FeedModuleClickInfo> trackModuleClickObservable() {
        return moduleItemClickSubject;
    }

    public Observable<FeedFandomClickInfo> trackFandomItemClickObservable() {
        return fandomItemClickSubject;
    }

    /**
     * Any number of emissions is allowed; each one makes feedLoaded emit the latest response again
     * once a response exists.
     */
    public Observer<Void> adsLoadedObserver() {
        return adsLoadedSubject;
    }

    /**
     * Holder pairing device type and orientation inside the header type chain; it has no equals,
     * so repeated values are not filtered out.
     */
    private static final class Configuration {

        public final DeviceType deviceType;

        public final Orientation orientation;

        public Configuration(DeviceType deviceType, Orientation orientation) {
            this.deviceType = deviceType;
            this.orientation = orientation;
        }

    }

    public enum DeviceType {

        PHONE, TABLET

    }

    public enum Orientation {

        PORTRAIT, LANDSCAPE

    }

    /**
     * Each header layout carries its item count: 3 for CAROUSEL and GRID, 4 for BIG_GRID.
     */
    public enum HeaderItemType {

        CAROUSEL(3),
        BIG_GRID(4),
        GRID(3);

        private int itemCount;

        HeaderItemType(int itemCount) {
            this.itemCount = itemCount;
        }

        public int getItemCount() {
            return itemCount;
        }

    }

    /**
     * Immutable click payload; the provider decides in-app playback, while the URL is the fallback
     * when the provider is not supported.
     */
    public static final class VideoData {

        private final String url;

        private final String videoId;

        private final String provider;

        public VideoData(String url, String videoId, String provider) {
            this.url = url;
            this.videoId = videoId;
            this.provider = provider;
        }

        public String getUrl() {
            return url;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getProvider() {
            return provider;
        }

    }

    /**
     * Emitted only by openDiscussionThreadObservable with the values it looked up from the
     * thread's URL and title.
     */
    public static final class OpenDiscussionsData {

        private final String domain;

        private final String siteId;

        private final String postId;

        private final String threadTitle;

        /**
         * Domain, site id and post id go through the same non-empty check as the presenter's
         * content id; only the title may be null.
         */
        public OpenDiscussionsData(@NotNull String domain, @NotNull String siteId, @NotNull String postId, @Nullable String threadTitle) {
            this.domain = Preconditions.checkNotEmpty(domain);
            this.siteId = Preconditions.checkNotEmpty(siteId);
            this.postId = Preconditions.checkNotEmpty(postId);
            this.threadTitle = threadTitle;
        }

        public String getDomain() {
            return domain;
        }

        public String getSiteId() {
            return siteId;
        }

        public String getPostId() {
            return postId;
        }

        public String getThreadTitle() {
            return threadTitle;
        }

    }

}
