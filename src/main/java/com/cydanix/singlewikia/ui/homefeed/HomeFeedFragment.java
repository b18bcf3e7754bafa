/*
 * Shows a wiki's home feed as a scrolling list that a ViewAnimator swaps with a spinner, a
 * connection-error view and a loading-error view. onCreate gets its dependencies from a component
 * kept in the application's ComponentStateManager, so a re-created fragment can reuse it, and
 * pushes the device type and orientation to the presenter. onViewCreated binds the views and
 * builds the RecyclerView adapter, whose holder managers send clicks back into presenter
 * observers. It then subscribes to presenter streams that switch the visible child, open other
 * screens, log tracking events and set the app bar behaviour from the first feed row. Every one of
 * those subscriptions goes into one CompositeSubscription, which is cleared in onDestroyView; the
 * cached component is dropped in onDestroy only when the activity is finishing.
 */
package com.cydanix.singlewikia.ui.homefeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.homefeed.FeedDiscussionThread;
import com.cydanix.api.model.homefeed.FeedFeaturedBigGrid;
import com.cydanix.api.model.homefeed.FeedFeaturedCarousel;
import com.cydanix.api.model.homefeed.FeedFeaturedSmallGrid;
import com.cydanix.api.model.homefeed.FeedImage;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.model.homefeed.FeedWebArticle;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.api.util.Preconditions;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.ads.RxWaitForAds;
import com.cydanix.commons.di.ComponentStateManager;
import com.cydanix.commons.di.qualifier.FeedAdsProvider;
import com.cydanix.commons.di.scope.PresenterScope;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.listeners.BehaviorCallback;
import com.cydanix.commons.recycler.adapter.Adapter;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.rx.RxViewAnimator;
import com.cydanix.commons.ui.lightbox.LightboxActivity;
import com.cydanix.commons.ui.lightbox.LightboxMode;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.commons.utils.TabletUtils;
import com.cydanix.commons.utils.WikiAnimationListener;
import com.cydanix.commons.video.VideoHandler;
import com.cydanix.commons.view.NestedRecyclerView;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.discussions.java.presenter.ReplyPresenter;
import com.cydanix.discussions.tracker.OptimizelyTrackerUtil;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.homefeed.CarouselScrollTimer;
import com.cydanix.library.ui.homefeed.FeedFandomClickInfo;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.library.ui.homefeed.FeedItemTrackingInfo;
import com.cydanix.library.ui.homefeed.FeedItemType;
import com.cydanix.library.ui.homefeed.FeedModuleClickInfo;
import com.cydanix.library.ui.homefeed.HomeFeedPresenter;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.library.ui.invitefriends.InviteFriendsActivity;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.library.util.IntentActions;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.di.home.FeedFragmentComponent;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.homefeed.adapter.FeedAdHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.FeedDiscussionThreadHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.FeedFandomArticleHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.FeedImageHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.FeedItemsSpacingDecoration;
import com.cydanix.singlewikia.ui.homefeed.adapter.FeedPhotoWikiArticleHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.FeedTwitterHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.FeedVideoHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.FeedWebArticleHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.FeedWikiArticleHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.fandom.FandomItemHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.featuredcarousel.FeedFeaturedBigGridHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.featuredcarousel.FeedFeaturedCarouselHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.featuredcarousel.FeedFeaturedSmallGridHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.module.FeedModuleHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.manager.FeedRelatedCarouselFandomArticlesHolderManager;
import com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.manager.FeedRelatedCarouselFeedImageHolderManager;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The host activity's app bar drives part of this view: when the first feed row is a featured
 * carousel or grid, a HomeFeedAppBarBehaviour reports the app bar's vertical translation here so
 * the toolbar background can follow it.
 */
public class HomeFeedFragment extends Fragment implements HomeFeedAppBarBehaviour.HomeFeedAppBarTranslationListener {

	/**
	 * Maps each presenter view state to a child index of viewAnimator, which is the inflated root
	 * layout, so the numbers must match the order of that layout's children; for example SPINNER
	 * selects the second child, index 1.
	 */
	private static final Map<HomeFeedPresenter.HomeFeedView, Integer> HOME_FEED_VIEW_INDEX = ImmutableMap.of(
			HomeFeedPresenter.HomeFeedView.FEED, 0,
			HomeFeedPresenter.HomeFeedView.SPINNER, 1,
			HomeFeedPresenter.HomeFeedView.CONNECTION_ERROR, 2,
			HomeFeedPresenter.HomeFeedView.LOADING_ERROR, 3
	);

	/**
	 * Argument key written by newInstance and read back in onCreate.
	 */
	private static final String KEY_CONTENT_ID = "contentId";

	/**
	 * Request code for the create-thread screen; onActivityResult only acts on results that carry
	 * it.
	 */
	private static final int REQUEST_CODE_CREATE_THREAD = 154;

	/**
	 * Handed to FeedFeaturedCarouselHolderManager, which decides when to obtain timers from it.
	 */
	@Inject
	@PresenterScope
	Provider<CarouselScrollTimer> carouselScrollTimerProvider;

	/**
	 * Supplies every view state and event stream this fragment subscribes to, and takes clicks
	 * back through its observer methods.
	 */
	@Inject
	@PresenterScope
	HomeFeedPresenter presenter;

	@Inject
	@PresenterScope
	ModuleDataProvider moduleDataProvider;

	@Inject
	ImageProvider imageProvider;

	@Inject
	Provider<FeedItemVariablesProvider> feedItemVariablesProvider;

	/**
	 * Used twice: its ads are awaited in onViewCreated and unregistered in onDestroyView.
	 */
	@FeedAdsProvider
	@Inject
	Provider<AdsProvider> feedAdsProvider;

	private NestedRecyclerView recyclerView;

	private View retryButton;

	private View loadingErrorView;

	private View offlineView;

	/**
	 * The root view itself; bindViews casts it rather than looking it up.
	 */
	private ViewAnimator viewAnimator;

	/**
	 * Background behind the toolbar used only in the carousel layout: it follows the app bar
	 * translation, slides out when the feed scrolls past the header and reappears on return.
	 */
	private View toolbarBackground;

	/**
	 * Holds all subscriptions made in onViewCreated; onDestroyView clears it rather than
	 * unsubscribing it, so the same instance can take new subscriptions when the view is created
	 * again.
	 */
	private CompositeSubscription subscription = new CompositeSubscription();

	/**
	 * This and appBarLayoutCallback are the host activity cast in onCreate, so the activity must
	 * implement both interfaces or the casts throw.
	 */
	private BehaviorCallback behaviorCallback;

	private AppBarLayoutCallback appBarLayoutCallback;

	/**
	 * Set only when the first row is a carousel; kept so its translation listener can be detached
	 * when switching back to the standard behaviour.
	 */
	private HomeFeedAppBarBehaviour homeFeedAppBarBehaviour;

	/**
	 * The configured wiki id as text; passed to the component module and used for every forum
	 * payload lookup.
	 */
	private String siteId;

	private ComponentStateManager componentStateManager;

	/**
	 * Created in initializeViews and subscribed to the presenter's item lists, so it must exist
	 * before the subscriptions in onViewCreated are made.
	 */
	private Adapter adapter;

	/**
	 * The only supported way to create this fragment. onCreate needs the non-empty content id
	 * stored in the arguments.
	 */
	public static HomeFeedFragment newInstance(@NotNull final String contentId) {
		final Bundle args = new Bundle();
		args.putString(KEY_CONTENT_ID, Preconditions.checkNotEmpty(contentId));
		HomeFeedFragment fragment = new HomeFeedFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the argument stored by newInstance. An empty or missing id is rejected here as
		// well, since the fragment may be re-created by the system from its saved arguments.
		final String contentId = Preconditions.checkNotEmpty(getArguments().getString(KEY_CONTENT_ID));
		// Reads the wiki id from the app's configuration; it is needed before the component module
		// below is built.
		siteId = String.valueOf(new ConfigHelper(getContext()).getWikiData().getId());
		componentStateManager = SingleWikiaApplication.get(getContext()).getComponentStateManager();
		// A component already registered under this class is reused, so its presenter-scoped
		// members stay shared with the fragment instance that created it; otherwise a new one is
		// built from this fragment, the content id and the site id, and registered for later
		// re-creations.
		if (componentStateManager.has(HomeFeedFragment.class)) {
			componentStateManager.get(HomeFeedFragment.class).injectMembers(this);
		} else {
			FeedFragmentComponent fragmentComponent = ((FeedFragmentComponent.Builder) SingleWikiaApplication.get(getContext()).getFragmentComponentBuilder(HomeFeedFragment.class))
					.module(new FeedFragmentComponent.FeedFragmentModule(this, contentId, siteId))
					.build();
			fragmentComponent.injectMembers(this);
			componentStateManager.add(HomeFeedFragment.class, fragmentComponent);
		}
		// Both casts target the same host activity, which owns the app bar this fragment
		// reconfigures.
		appBarLayoutCallback = (AppBarLayoutCallback) getActivity();
		behaviorCallback = (BehaviorCallback) getActivity();
		// Device type and orientation are sent before the view exists, so the presenter already
		// has them when onViewCreated subscribes to its streams.
		HomeFeedPresenter.DeviceType deviceType = TabletUtils.isInTabletMode(getContext())
				? HomeFeedPresenter.DeviceType.TABLET : HomeFeedPresenter.DeviceType.PHONE;
		presenter.deviceTypeObserver().onNext(deviceType);
		HomeFeedPresenter.Orientation orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				? HomeFeedPresenter.Orientation.PORTRAIT : HomeFeedPresenter.Orientation.LANDSCAPE;
		presenter.orientationObserver().onNext(orientation);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container,
							 final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_home_feed, container, false);
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Must run first: initializeViews and all subscriptions below use the fields it assigns.
		bindViews(view);

		// views need to be initialized before subscribing
		initializeViews(getContext());

		// Each presenter stream gets its own action here, so one emission leads to one navigation
		// or tracking call. The three error and retry views are merged so a click on any of them
		// restarts loading. Two article streams share openArticle, and fandom articles reuse
		// openWebView. The merged stream near the end sends one experiment tap event for item,
		// module, fandom and hero clicks, on top of their own tracking. Ads are awaited on the io
		// scheduler and the result is delivered to the presenter on the main thread.
		subscription.addAll(
				presenter.feedAdapterItemsObservable()
						.doOnNext(new Action1<List<AdapterItem>>() {
							@Override
							public void call(List<AdapterItem> items) {
								// doOnNext runs before the adapter receives the list, so the app
								// bar is reconfigured for the new first row before it is drawn; an
								// empty list counts as no carousel and gets the standard app bar.
								boolean isFirstRowCarousel = items.isEmpty() ? false : isCarouselType(items.get(0));
								setBehaviour(isFirstRowCarousel);
							}
						})
						.subscribe(adapter),

				presenter.viewChildObservable()
						.map(toViewAnimatorIndex())
						.subscribe(RxViewAnimator.setDisplayedChild(viewAnimator)),

				Observable.merge(
						RxView.clicks(loadingErrorView),
						RxView.clicks(offlineView),
						RxView.clicks(retryButton)
				)
						.map(RxFunctions.toVoid())
						.subscribe(presenter.startLoadingObserver()),

				presenter.featuredHeaderOffsetObservable().subscribe(animateColorToolbar()),

				presenter.shareButtonClickObservable().subscribe(shareItem()),

				presenter.addReplyClickObservable().subscribe(openReplyModal()),

				presenter.createThreadClickObservable().subscribe(discussItem()),

				presenter.openDiscussionThreadObservable().subscribe(openDiscussion()),

				presenter.openImageObservable().subscribe(openImageLightbox()),

				presenter.openWikiArticleObservable().subscribe(openArticle()),

				presenter.openVideoObservable().subscribe(openVideo()),

				presenter.openWebViewObservable().subscribe(openWebView()),

				presenter.articleNameClickObservable().subscribe(openArticle()),

				presenter.openArticleScreenObservable().subscribe(openArticleScreen()),

				presenter.openInviteFriendsScreenObservable().subscribe(openInviteFriendsScreen()),

				presenter.openFandomArticleScreenObservable().subscribe(openWebView()),

				presenter.trackHeroWebItemClickObservable().subscribe(new Action1<FeedItemClickInfo>() {
					@Override
					public void call(FeedItemClickInfo feedItemClickInfo) {
						// The cast assumes this stream only carries web articles; any other item
						// type would throw ClassCastException here.
						final FeedWebArticle feedItem = (FeedWebArticle) feedItemClickInfo.getFeedItem();
						TrackerUtil.manualFeedHeroItemTapped(feedItemClickInfo.getPosition(), feedItem.getUrl(), feedItem.getAttribution());
					}
				}),

				presenter.trackHeroItemClickObservable().subscribe(new Action1<FeedItemClickInfo>() {
					@Override
					public void call(FeedItemClickInfo feedItemClickInfo) {
						// Hero clicks are logged with the item type's tracking name, the list
						// position and the item URL.
						String trackingType = feedItemClickInfo.getFeedItemType().getTrackingType();
						String wikiArticleUrl = feedItemClickInfo.getFeedItem().getUrl();
						TrackerUtil.feedHeroItemTapped(trackingType, feedItemClickInfo.getPosition(), wikiArticleUrl);
					}
				}),

				presenter.trackWebItemClickObservable().subscribe(new Action1<FeedItemClickInfo>() {
					@Override
					public void call(FeedItemClickInfo feedItemClickInfo) {
						// Like the hero web handler, this relies on the item being a
						// FeedWebArticle so its URL and attribution can be logged.
						final FeedWebArticle feedItem = (FeedWebArticle) feedItemClickInfo.getFeedItem();
						TrackerUtil.manualFeedItemTapped(feedItemClickInfo.getPosition(), feedItem.getUrl(), feedItem.getAttribution());
					}
				}),

				presenter.trackItemClickObservable().subscribe(new Action1<FeedItemTrackingInfo>() {
					@Override
					public void call(FeedItemTrackingInfo feedItemTrackingInfo) {
						// Only the tracking name and the position are logged for a plain item tap.
						String trackingType = feedItemTrackingInfo.getFeedItemType().getTrackingType();
						TrackerUtil.feedItemTapped(trackingType, feedItemTrackingInfo.getPosition());
					}
				}),

				presenter.trackAvatarClickObservable().subscribe(new Action1<FeedItemTrackingInfo>() {
					@Override
					public void call(FeedItemTrackingInfo feedItemTrackingInfo) {
						// Avatar taps reuse the item's tracking type, so the user tap is tied to
						// the kind of feed item that was tapped.
						String trackingType = feedItemTrackingInfo.getFeedItemType().getTrackingType();
						TrackerUtil.feedUserTapped(trackingType, feedItemTrackingInfo.getPosition());
					}
				}),

				presenter.trackItemShareObservable().subscribe(new Action1<FeedItemTrackingInfo>() {
					@Override
					public void call(FeedItemTrackingInfo feedItemTrackingInfo) {
						// Shares are logged separately from the share intent that shareItem starts
						// for the same click.
						String trackingType = feedItemTrackingInfo.getFeedItemType().getTrackingType();
						TrackerUtil.feedItemShared(trackingType, feedItemTrackingInfo.getPosition());
					}
				}),

				presenter.trackArticleNameClickObservable().subscribe(new Action1<String >() {
					@Override
					public void call(String articleTitle) {
						// An article-name click is logged as an article view in the home context
						// with the image view type, because the name is shown on image items.
						ConfigHelper config = new ConfigHelper(getContext());
						String wikiDomain = config.getWikiData().getDomain();
						String trackingContext = TrackerUtil.CONTEXT_HOME;
						String viewType = TrackerUtil.TYPE_IMAGE;
						TrackerUtil.articleViewed(wikiDomain, articleTitle, trackingContext, viewType);
					}
				}),

				presenter.trackModuleClickObservable().subscribe(new Action1<FeedModuleClickInfo>() {
					@Override
					public void call(FeedModuleClickInfo clickInfo) {
						// Module clicks take their tracking type from the module's feed item
						// rather than a fixed constant.
						TrackerUtil.feedItemTapped(clickInfo.getFeedItem().getType().getTrackingType(), clickInfo.getPosition());
					}
				}),

				presenter.trackFandomItemClickObservable().subscribe(new Action1<FeedFandomClickInfo>() {
					@Override
					public void call(FeedFandomClickInfo feedFandomClickInfo) {
						// Fandom items always log the special web type, whatever the clicked item.
						TrackerUtil.feedItemTapped(TrackerUtil.TYPE_SPECIAL_WEB, feedFandomClickInfo.getPosition());
					}
				}),

				Observable.merge(presenter.itemClickObservable(),
								 presenter.trackModuleClickObservable(),
								 presenter.trackFandomItemClickObservable(),
								 presenter.trackHeroItemClickObservable())
						.map(RxFunctions.toVoid())
						.subscribe(new Action1<Void>() {
							@Override
							public void call(Void aVoid) {
								// Runs once for each emission from any of the four merged streams.
								OptimizelyTrackerUtil.feedItemTapped();
							}
						}),

				new RxWaitForAds(feedAdsProvider.get()).observable()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(presenter.adsLoadedObserver())
		);
	}

	/**
	 * The three featured layouts that count as a carousel first row; any other item gets the
	 * standard app bar.
	 */
	private boolean isCarouselType(AdapterItem item) {
		return item instanceof FeedFeaturedCarousel
				|| item instanceof FeedFeaturedSmallGrid
				|| item instanceof FeedFeaturedBigGrid;
	}

	/**
	 * With a carousel first row, the activity's scrolling behaviour is removed and the app bar
	 * becomes transparent and floats over the feed, driven by a new HomeFeedAppBarBehaviour that
	 * reports translation back here. Otherwise the toolbar background is hidden, the opaque
	 * colour, scrolling behaviour and normal elevation return, and a plain AppBarLayout.Behavior
	 * replaces the custom one. onDestroyView calls it with false so the activity's app bar is left
	 * in its standard state.
	 */
	private void setBehaviour(boolean isFirstRowCarousel) {
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayoutCallback.getAppBarLayout().getLayoutParams();
		if (isFirstRowCarousel) {
			behaviorCallback.clearScrollingBehavior();
			appBarLayoutCallback.getAppBarLayout().setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
			ViewCompat.setElevation(appBarLayoutCallback.getAppBarLayout(), 0.1f);
			homeFeedAppBarBehaviour = new HomeFeedAppBarBehaviour();
			homeFeedAppBarBehaviour.setTranslationListener(this);
			layoutParams.setBehavior(homeFeedAppBarBehaviour);
		} else {
			toolbarBackground.setVisibility(View.GONE);
			appBarLayoutCallback.getAppBarLayout().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.actionbar_background));
			behaviorCallback.addScrollingBehavior(new AppBarLayout.ScrollingViewBehavior());
			int appBarElevation = getResources().getDimensionPixelSize(R.dimen.app_bar_elevation);
			ViewCompat.setElevation(appBarLayoutCallback.getAppBarLayout(), appBarElevation);
			// Null when no carousel row has been shown since the view was created.
			if (homeFeedAppBarBehaviour != null) {
				homeFeedAppBarBehaviour.setTranslationListener(null);
			}
			// Resets any offset left by the custom behaviour so the app bar is not left partly
			// off-screen.
			appBarLayoutCallback.getAppBarLayout().setTranslationY(0f);
			layoutParams.setBehavior(new AppBarLayout.Behavior());
		}
	}

	/**
	 * Turns a presenter view state into a ViewAnimator index through HOME_FEED_VIEW_INDEX.
	 */
	private Func1<HomeFeedPresenter.HomeFeedView, Integer> toViewAnimatorIndex() {
		return new Func1<HomeFeedPresenter.HomeFeedView, Integer>() {
			@Override
			public Integer call(HomeFeedPresenter.HomeFeedView viewId) {
				return HOME_FEED_VIEW_INDEX.get(viewId);
			}
		};
	}

	private Action1<String> openWebView() {
		return new Action1<String>() {
			@Override
			public void call(String url) {
				IntentUtils.startUrlActivity(getContext(), url, true);
			}
		};
	}

	/**
	 * Opens the tapped image in the lightbox in metadata mode. The uploader name and related
	 * article title are only filled when the item has profile data or related articles; otherwise
	 * the lightbox gets null for them. The share text is built from the image URL.
	 */
	private Action1<FeedItemClickInfo> openImageLightbox() {
		return new Action1<FeedItemClickInfo>() {
			@Override
			public void call(FeedItemClickInfo clickInfo) {
				FeedImage image = (FeedImage) clickInfo.getFeedItem();
				String imageLink = image.getImageUrl();

				String imageSourceName = null;

				if (image.getProfileData() != null) {
					imageSourceName = image.getProfileData().getUsername();
				}

				String imageRelatedTitle = null;

				if (image.hasRelatedArticles()) {
					imageRelatedTitle = image.getFirstRelatedArticle().getTitle();
				}

				Date dateOfCreation = image.getModificationDate();
				String domain = new ConfigHelper(getContext()).getWikiData().getDomain();

				ContentImage contentImage = new ContentImage(image.getImageUrl(),
															 image.getImageWidth(),
															 image.getImageHeight());

				Intent intent = LightboxActivity.getLightboxIntent(LightboxMode.METADATA,
																   getContext(),
																   domain,
																   contentImage,
																   imageSourceName,
																   imageRelatedTitle,
																   dateOfCreation,
																   getString(R.string.share_photo, imageLink));
				startActivity(intent);
			}
		};
	}

	/**
	 * Opens one discussion thread using the domain, site, post id and title the presenter packed
	 * into the data object.
	 */
	private Action1<HomeFeedPresenter.OpenDiscussionsData> openDiscussion() {
		return new Action1<HomeFeedPresenter.OpenDiscussionsData>() {
			@Override
			public void call(HomeFeedPresenter.OpenDiscussionsData data) {
				Intent intent = com.cydanix.discussions.utils.IntentUtils.getIndividualThreadIntent(getContext(),
																								   data.getDomain(),
																								   data.getSiteId(),
																								   data.getPostId(),
																								   data.getThreadTitle());
				startActivity(intent);
			}
		};
	}

	/**
	 * Serves both the wiki article stream and the article-name stream; the title is resolved
	 * against the configured wiki.
	 */
	private Action1<String> openArticle() {
		return new Action1<String>() {
			@Override
			public void call(String articleTitle) {
				ConfigHelper config = new ConfigHelper(getContext());
				Intent intent = IntentActions.getArticleIntent(getContext(), config.getWikiData(), articleTitle);
				startActivity(intent);
			}
		};
	}

	/**
	 * Opens the configured wiki's article list screen; the click carries no data.
	 */
	private Action1<Void> openArticleScreen() {
		return new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				ConfigHelper config = new ConfigHelper(getContext());
				Intent intent = HomeWikiActivity.getArticlesIntent(getContext(), config.getWikiData());
				startActivity(intent);
			}
		};
	}

	/**
	 * Opens invite friends and marks the feed as the source screen.
	 */
	private Action1<Void> openInviteFriendsScreen() {
		return new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				Intent intent = InviteFriendsActivity.getInviteFriendsIntent(getContext(), InviteFriendsPresenter.SourceContext.FEED);
				startActivity(intent);
			}
		};
	}

	/**
	 * Plays the video through the provider named in the data, using its video id.
	 */
	private Action1<HomeFeedPresenter.VideoData> openVideo() {
		return new Action1<HomeFeedPresenter.VideoData>() {
			@Override
			public void call(HomeFeedPresenter.VideoData videoData) {
				VideoHandler.play(getContext(), videoData.getVideoId(), videoData.getProvider());
			}
		};
	}

	/**
	 * Shares plain text built by getShareText, which throws for item types that it has no case
	 * for.
	 */
	private Action1<FeedItemClickInfo> shareItem() {
		return new Action1<FeedItemClickInfo>() {
			@Override
			public void call(FeedItemClickInfo feedItemClickInfo) {
				Intent intent = IntentUtils.getShareIntentWithText(getShareText(feedItemClickInfo.getFeedItemType(), feedItemClickInfo.getFeedItem()));
				startActivity(intent);
			}
		};
	}

	/**
	 * Opens the create-thread screen with only the item URL prefilled. If the configuration has no
	 * forum for this site, the click does nothing.
	 */
	private Action1<FeedItemClickInfo> discussItem() {
		return new Action1<FeedItemClickInfo>() {
			@Override
			public void call(FeedItemClickInfo feedItemClickInfo) {
				String url = feedItemClickInfo.getFeedItem().getUrl();
				String trackingType = feedItemClickInfo.getFeedItemType().getTrackingType();
				ReplyPresenter.EditablePostContent editablePostContent = new ReplyPresenter.EditablePostContent(null, null, url, null, null);
				WikiConfigurationResponse.ForumPayload forumPayload = new ModulesHelper(getContext()).getForumPayloadForSiteId(siteId);
				if (forumPayload != null) {
					String domain = forumPayload.getDomain();
					startCreateThreadActivity(trackingType, editablePostContent, siteId, domain);
				}
			}
		};
	}

	/**
	 * Started for a result so onActivityResult can open the thread list after the thread is
	 * created.
	 */
	protected void startCreateThreadActivity(final String trackingType,
											 final ReplyPresenter.EditablePostContent editablePostContent,
											 final String siteId,
											 final String domain) {
		Intent intent = DiscussionsReplyActivity.getCreateThreadWithContentIntent(getContext(),
																				  siteId,
																				  domain,
																				  "homefeed",
																				  trackingType,
																				  editablePostContent);
		startActivityForResult(intent, REQUEST_CODE_CREATE_THREAD);
	}

	/**
	 * Opens the reply screen for a feed thread, but only when the site has a forum configured,
	 * because the forum domain is needed for the intent.
	 */
	private Action1<FeedDiscussionThread> openReplyModal() {
		return new Action1<FeedDiscussionThread>() {
			@Override
			public void call(FeedDiscussionThread feedDiscussionThread) {
				WikiConfigurationResponse.ForumPayload forumPayload = new ModulesHelper(getContext()).getForumPayloadForSiteId(siteId);
				if (forumPayload != null) {
					startReplyActivity(feedDiscussionThread, siteId, forumPayload);
				}
			}
		};
	}

	/**
	 * The post id is parsed from the thread URL, since the feed item's URL is the only thread
	 * reference passed in.
	 */
	protected void startReplyActivity(final FeedDiscussionThread feedDiscussionThread, final String siteId,
									  final WikiConfigurationResponse.ForumPayload forumPayload) {
		String domain = forumPayload.getDomain();
		String postId = UrlUtil.getDiscussionsThreadId(feedDiscussionThread.getUrl());
		Intent intent = DiscussionsReplyActivity.getAddReplyIntent(getContext(), siteId, postId, domain, false, "homefeed", "post");
		startActivity(intent);
	}

	/**
	 * Compares the header offset with the toolbar background's height. For example, with a height
	 * of 56 px an offset of 120 px is outside the header, so a visible and not yet animating
	 * background slides out; an offset of 40 px is inside, so a hidden background is shown again
	 * at once, without animation.
	 */
	private Action1<Integer> animateColorToolbar() {
		return new Action1<Integer>() {
			@Override
			public void call(Integer headerOffset) {
				final boolean isToolbarShowing = toolbarBackground.getTranslationY() < toolbarBackground.getHeight()
						&& toolbarBackground.getVisibility() == View.VISIBLE;
				final boolean isInHeaderArea = headerOffset <= toolbarBackground.getHeight();

				if (isToolbarShowing && !isInHeaderArea && !isToolbarAnimating()) {
					hideToolbarWithAnimation();
				} else if (toolbarBackground.getVisibility() != View.VISIBLE && isInHeaderArea) {
					toolbarBackground.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	/**
	 * Stops each new offset event from restarting the slide-out while it is still running.
	 */
	private boolean isToolbarAnimating() {
		return toolbarBackground.getAnimation() != null
				&& toolbarBackground.getAnimation().hasStarted()
				&& !toolbarBackground.getAnimation().hasEnded();
	}

	/**
	 * Slides the background up over 150 ms and sets it to GONE only when the animation ends, which
	 * lets animateColorToolbar show it again once the offset returns to the header area.
	 */
	private void hideToolbarWithAnimation() {
		final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.exit_transition_slide_up);
		animation.setDuration(150L);
		animation.setAnimationListener(new WikiAnimationListener() {
			@Override
			public void onAnimationEnd(final Animation animation) {
				toolbarBackground.setVisibility(View.GONE);
			}
		});

		toolbarBackground.startAnimation(animation);
	}

	/**
	 * Chooses the share text by item type: both wiki article types use title and URL, for example
	 * the title and link of one article; thread, fandom article, photo and video types format only
	 * the URL; a web article shares its bare URL. Any other type throws IllegalStateException.
	 */
	private String getShareText(FeedItemType feedItemType, FeedItem feedItem) {
		String shareText;
		switch (feedItemType) {
			case DISCUSSION_THREAD:
				shareText = getString(R.string.share_discussion_thread, feedItem.getUrl());
				break;
			case FANDOM_ARTICLE:
				shareText = getString(R.string.share_fandom_article, feedItem.getUrl());
				break;
			case WIKI_ARTICLE:
			case PHOTO_WIKI_ARTICLE:
				shareText = getString(R.string.share_wiki_article, feedItem.getTitle(), feedItem.getUrl());
				break;
			case WIKI_PHOTO:
				shareText = getString(R.string.share_photo, feedItem.getUrl());
				break;
			case WIKI_VIDEO:
				shareText = getString(R.string.share_video, feedItem.getUrl());
				break;
			case WEB_ARTICLE:
				shareText = feedItem.getUrl();
				break;
			default:
				throw new IllegalStateException("Unsupported feed item type.");
		}
		return shareText;
	}

	/**
	 * Responds only to the create-thread request code. When that screen returns RESULT_FIRST_USER
	 * and the site has a forum, the full thread list sorted by creation date is opened.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_CREATE_THREAD:
				if (resultCode == Activity.RESULT_FIRST_USER) {
					WikiConfigurationResponse.ForumPayload forumPayload = new ModulesHelper(getContext()).getForumPayloadForSiteId(siteId);
					if (forumPayload != null) {
						Intent intent = com.cydanix.discussions.utils.IntentUtils.getThreadListsIntent(getContext(),
																									 forumPayload.getDomain(),
																									 siteId,
																									 ThreadListRequest.SortType.CREATION_DATE,
																									 ThreadPagerAdapter.ThreadListType.ALL,
																									 null);
						startActivity(intent);
					}
				}
			default:
				break;
		}
	}

	/**
	 * Restores the standard app bar first, because the app bar belongs to the activity and
	 * outlives this view. Then it drops all subscriptions, so no event can reach destroyed views,
	 * and unregisters the feed ads.
	 */
	@Override
	public void onDestroyView() {
		setBehaviour(false);
		// The check skips clearing when nothing was ever subscribed.
		if (subscription != null && subscription.hasSubscriptions()) {
			subscription.clear();
		}
		feedAdsProvider.get().unregisterAds();
		super.onDestroyView();
	}

	/**
	 * Only removes the component when the activity is finishing; otherwise, for example on
	 * rotation, it stays registered so the next onCreate reuses it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity().isFinishing()) {
			componentStateManager.remove(HomeFeedFragment.class);
		}
	}

	/**
	 * The inflated root is the ViewAnimator itself, and the other views are its descendants.
	 */
	private void bindViews(View rootView) {
		viewAnimator = (ViewAnimator) rootView;
		recyclerView = (NestedRecyclerView) rootView.findViewById(R.id.recycler_view);
		retryButton = rootView.findViewById(R.id.retry_btn);
		loadingErrorView = rootView.findViewById(R.id.error_layout);
		offlineView = rootView.findViewById(R.id.no_network);
		toolbarBackground = rootView.findViewById(R.id.toolbar_background);
	}

	/**
	 * Sets up a vertical list whose spacing decoration is given the maximum window width. The
	 * photo article holder gets half of the smaller of screen width and that maximum: a 1080 px
	 * screen with a 720 px maximum gives 360 px. Each holder manager is connected to the presenter
	 * observer for its kind of click, and the carousel and grid holders also report the header
	 * offset.
	 */
	private void initializeViews(final Context context) {
		final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		final int maxWidth = getResources().getDimensionPixelSize(R.dimen.window_max_width);
		final int size = Math.min(context.getResources().getDisplayMetrics().widthPixels, maxWidth);
		recyclerView.addItemDecoration(new FeedItemsSpacingDecoration(context, maxWidth));

		FeedItemVariablesProvider feedItemVariables = feedItemVariablesProvider.get();

		adapter = new Adapter(
				ImmutableList.<ViewHolderManager>of(
						new FeedFandomArticleHolderManager(presenter.itemClickObserver(),
														   moduleDataProvider,
														   feedItemVariables),
						new FeedWikiArticleHolderManager(presenter.itemClickObserver(),
														 moduleDataProvider,
														 feedItemVariables),
						new FeedPhotoWikiArticleHolderManager(presenter.itemClickObserver(),
															  moduleDataProvider,
															  feedItemVariables,
															  size / 2),
						new FeedDiscussionThreadHolderManager(presenter.itemClickObserver(),
															  moduleDataProvider,
															  feedItemVariables),
						new FeedVideoHolderManager(presenter.itemClickObserver(),
												   moduleDataProvider,
												   feedItemVariables),
						new FeedImageHolderManager(presenter.itemClickObserver(),
												   moduleDataProvider,
												   presenter.articleNameClickObserver(),
												   feedItemVariables),
						new FeedAdHolderManager(getContext()),
						new FeedRelatedCarouselFandomArticlesHolderManager(presenter.itemClickObserver()),
						new FeedRelatedCarouselFeedImageHolderManager(presenter.itemClickObserver()),
						new FeedWebArticleHolderManager(presenter.itemClickObserver(),
														moduleDataProvider,
														feedItemVariables),
						new FeedTwitterHolderManager(presenter.itemClickObserver(),
													 moduleDataProvider,
													 feedItemVariables),
						new FeedModuleHolderManager(presenter.moduleItemClickObserver(), imageProvider),
						new FeedFeaturedCarouselHolderManager(getResources(),
															  presenter.heroItemClickObserver(),
															  presenter.featuredHeaderOffsetObserver(),
															  feedItemVariables,
															  carouselScrollTimerProvider),
						new FeedFeaturedSmallGridHolderManager(presenter.heroItemClickObserver(),
															   presenter.featuredHeaderOffsetObserver(),
															   feedItemVariables),
						new FeedFeaturedBigGridHolderManager(presenter.heroItemClickObserver(),
															 presenter.featuredHeaderOffsetObserver(),
															 feedItemVariables),
						new FandomItemHolderManager(presenter.fandomItemClickObserver(), imageProvider)
				)
		);

		recyclerView.setAdapter(adapter);
	}

	/**
	 * Called by HomeFeedAppBarBehaviour; copying the app bar's translation keeps the background
	 * moving with the transparent app bar.
	 */
	@Override
	public void onAppBarLayoutTranslationYChanged(final float appBarLayoutTranslationY) {
		toolbarBackground.setTranslationY(appBarLayoutTranslationY);
	}
}
