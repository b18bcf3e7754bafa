/*
 * Shows a wiki's home screen: a stats bar, an auto-advancing hero carousel and a curated grid that
 * may hold one native ad. loadData runs the fandom, curated-content and wiki-details requests in
 * parallel, waits on the ads provider, then on the UI thread puts fandom items at the front of the
 * featured list and binds every view, or shows the error child if a step failed. The item lists
 * and the wiki survive recreation through the saved state, and onResume reuses them instead of
 * reloading. A config-refresh broadcast rebuilds the grid, and a Handler-driven AutoScroller
 * advances the carousel every five seconds until the user picks another page or the fragment
 * pauses.
 */
package com.cydanix.singlewikia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.facebook.ads.NativeAd;
import com.cydanix.api.model.CuratedContentItem;
import com.cydanix.api.model.CuratedContentType;
import com.cydanix.api.model.VideoInfo;
import com.cydanix.api.model.Wiki;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.model.fandom.FandomItem;
import com.cydanix.api.model.fandom.FandomResponse;
import com.cydanix.api.request.CuratedContentRequest;
import com.cydanix.api.request.FandomRequest;
import com.cydanix.api.request.WikiDetailsRequest;
import com.cydanix.api.response.CuratedContentResponse;
import com.cydanix.api.response.WikiResponse;
import com.cydanix.commons.ads.AdPreferences;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.ads.AdsProviderFactory;
import com.cydanix.commons.ads.NativeAdUtil;
import com.cydanix.commons.ads.WaitForAdsContinuation;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.commons.video.VideoHandler;
import com.cydanix.commons.view.circlepageindicator.CirclePageIndicator;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.library.Loadable;
import com.cydanix.library.OnLoadedCallback;
import com.cydanix.library.adapter.HeroCarouselAdapter;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.invitefriends.InviteFriendsActivity;
import com.cydanix.library.ui.invitefriends.InviteFriendsHomeSection;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter;
import com.cydanix.library.util.IntentActions;
import com.cydanix.library.util.Utils;
import com.cydanix.library.view.CuratedGridView;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.util.IntentHelper;
import com.cydanix.tracker.util.PackageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Listens to carousel page changes through the page indicator, reports load completion to its
 * parent as a Loadable, and handles taps on grid tiles.
 */
public class HomeCuratedFragment extends Fragment
        implements ViewPager.OnPageChangeListener, Loadable, CuratedGridView.OnCuratedItemClickListener {
    public static final String TAG = HomeCuratedFragment.class.getSimpleName();
    private static final String KEY_HERO_ITEMS = "hero_items";
    private static final String KEY_CURATED_ITEMS = "curated_items";
    private static final String KEY_WIKI = "wiki";
    private static final String KEY_PAGER_POSITION = "pager_position";
    private static final String TRACKING_NAME = "CuratedContentFragment";
    /**
     * These three indices go to ViewAnimator.setDisplayedChild, so each must match the position of
     * its child inside curated_view_animator.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_SPINNER = 1;
    private static final int VIEW_ERROR = 2;
    /**
     * Used both as the wait before the first auto-scroll step and as the gap between later steps.
     */
    private static final int AUTOSCROLL_DELAY_MS = 5000;
    /**
     * Invite-friends taps that come within this many milliseconds of the last accepted tap are
     * ignored.
     */
    private static final int CLICK_INTERVAL = 1000;
    /**
     * Passed to getFeaturedItems; fandom items are inserted on top of that result, so the carousel
     * can hold more entries than this.
     */
    private static final int CAROUSEL_LIMIT = 5;
    /**
     * After a fetch, fandomItems is cut down to its first ten entries.
     */
    private static final int FANDOM_LIMIT = 10;

    private List<CuratedContentItem> curatedItems = new ArrayList<>();
    /**
     * Feeds the hero carousel; after a load it holds the fandom items first, then the curated
     * featured items.
     */
    private List<CuratedContentItem> featuredItems = new ArrayList<>();
    private List<FandomItem> fandomItems = new ArrayList<>();

    private LayoutInflater inflater;
    private TextView moreContentButton;
    private ViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;
    private LinearLayout statsBar;
    private ViewAnimator viewAnimator;
    private InviteFriendsHomeSection inviteFriendsHomeSection;
    private AdsProvider adsProvider;

    /**
     * Re-read from WikiPreferences on every onResume; the request builders and the click handlers
     * take the domain, id and language code from it.
     */
    private WikiData wikiData;
    /**
     * Created in onAttach and set to null in onDetach; AutoScroller checks for null so a step that
     * is already queued does nothing after detach.
     */
    private Handler handler;
    private Wiki wiki;
    private CuratedGridView gridView;
    private AutoScroller autoScroller;
    /**
     * Index of the selected carousel page, kept current by onPageSelected and restored from saved
     * state; carousel clicks use it to pick the item.
     */
    private int currentCarouselPage = 0;
    private boolean isLoaded = false;
    private OnLoadedCallback onLoadedCallback;
    private long lastClickTime = 0L;
    /**
     * Id of the native ad bound into the grid; rebinds ask for the same ad again, and onDestroy
     * unregisters it.
     */
    private String adId;

    /**
     * Registered in onResume and unregistered in onPause; when the config is refreshed it forces a
     * grid rebind, which re-reads the discussions flag and the ad.
     */
    private BroadcastReceiver configUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bindCuratedContent(true);
        }
    };

    public static Fragment newInstance() {
        return new HomeCuratedFragment();
    }

    /**
     * The parent fragment is cast to OnLoadedCallback, so a parent that does not implement it
     * throws here; with no parent the callback is null, and onFragmentLoaded skips it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inflater = LayoutInflater.from(context);
        onLoadedCallback = (OnLoadedCallback) getParentFragment();
        handler = new Handler();
        adsProvider = AdsProviderFactory.getHomeCategoryAdsProvider(context);
    }

    /**
     * Removes every pending message so no auto-scroll step fires once the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        inflater = null;
        onLoadedCallback = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onDestroy() {
        NativeAd ad = adsProvider.getAdById(adId);
        NativeAdUtil.unregister(ad);
        super.onDestroy();
    }

    /**
     * The restored featuredItems already contain the merged fandom items, and onResume skips
     * loadData while data is present, so the fandom merge is not applied a second time.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            featuredItems = (ArrayList<CuratedContentItem>) savedInstanceState.getSerializable(KEY_HERO_ITEMS);
            curatedItems = (ArrayList<CuratedContentItem>) savedInstanceState.getSerializable(KEY_CURATED_ITEMS);
            wiki = (Wiki) savedInstanceState.getSerializable(KEY_WIKI);
            currentCarouselPage = savedInstanceState.getInt(KEY_PAGER_POSITION, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_curated_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewAnimator = (ViewAnimator) view.findViewById(R.id.curated_view_animator);
        moreContentButton = (TextView) view.findViewById(R.id.view_all_button);
        moreContentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // wikiData is set in onResume, so it is filled in by the time the user can tap.
                Intent intent = IntentActions.getCuratedContentGridIntent(getActivity(), wikiData);
                startActivity(intent);
            }
        });

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        statsBar = (LinearLayout) view.findViewById(R.id.stats_bar);
        gridView = (CuratedGridView) view.findViewById(R.id.curated_recycler_view);
        gridView.setOnCuratedItemListener(this);
        // The no-network view acts as a retry: tapping it runs the full load again.
        view.findViewById(R.id.no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        View.OnClickListener inviteFriendsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce, for example: a tap at 10,000 ms is accepted, one at 10,600 ms is
                // dropped (600 is not over 1000), and one at 11,100 ms is accepted.
                if (System.currentTimeMillis() - lastClickTime > CLICK_INTERVAL) {
                    lastClickTime = System.currentTimeMillis();
                    Intent inviteFriendsIntent = InviteFriendsActivity
                            .getInviteFriendsIntent(getContext(), InviteFriendsPresenter.SourceContext.HOME);
                    startActivity(inviteFriendsIntent);
                }
            }
        };

        inviteFriendsHomeSection = (InviteFriendsHomeSection) view.findViewById(R.id.invite_friends_home_section);
        inviteFriendsHomeSection.setOnClickListener(inviteFriendsClickListener);
    }

    /**
     * After this the view fields are null; of the bind helpers, only bindCuratedContent checks for
     * that and returns early.
     */
    @Override
    public void onDestroyView() {
        moreContentButton = null;
        statsBar = null;
        viewPager = null;
        circlePageIndicator = null;
        viewAnimator = null;
        gridView = null;
        inviteFriendsHomeSection = null;

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        wikiData = new WikiPreferences(getActivity()).getWikiData();

        // Both lists empty means nothing was restored or loaded yet; if either one has items and
        // the wiki is known, the cached data is bound again with no request.
        boolean shouldLoadData = curatedItems.isEmpty() && featuredItems.isEmpty();

        if (!shouldLoadData && wiki != null) {
            showContent(false);
            // On the cached path the parent is notified at once, in the same call.
            onFragmentLoaded(onLoadedCallback);
        } else {
            loadData();
        }
        IntentFilter filter = new IntentFilter("ACTION_CONFIG_REFRESHED");
        // Paired with the unregister call in onPause, so config broadcasts are only handled while
        // the fragment is resumed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(configUpdatedReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCarouselAutoScroll();
        // Dropping the scroller makes the next carousel setup build a new one with the current
        // item count and no leftover cancel flag.
        autoScroller = null;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(configUpdatedReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These casts require the lists to be ArrayList instances at save time.
        outState.putSerializable(KEY_HERO_ITEMS, (ArrayList<CuratedContentItem>) featuredItems);
        outState.putSerializable(KEY_CURATED_ITEMS, (ArrayList<CuratedContentItem>) curatedItems);
        outState.putSerializable(KEY_WIKI, wiki);
        // viewPager is null after onDestroyView; in that case no position is saved and onCreate
        // falls back to page 0.
        if (viewPager != null) {
            outState.putInt(KEY_PAGER_POSITION, viewPager.getCurrentItem());
        }
    }

    /**
     * Step order: the three requests finish together, the ads wait runs in the background, and
     * binding runs on the UI thread. An exception in binding faults the chain, and the next step
     * then shows the error view. The last step runs whatever the outcome, so the parent is told
     * the fragment loaded even after a failure.
     */
    protected void loadData() {
        showView(VIEW_SPINNER);

        // Task.whenAll faults when any of the three tasks faults; the fandom task swallows its own
        // failures, so only the curated-content or wiki-details requests can fail the load.
        Task.whenAll(Arrays.asList(getFandomTask(), getCuratedContentTask(), getWikiDetailsTask()))
                .continueWith(new WaitForAdsContinuation(adsProvider), Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) {
                        BoltsUtils.rethrowExceptionIfFaulted(task);
                        mergeFandomItems();
                        showContent(false);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) {
                        if (task != null) {
                            if (task.isFaulted()) {
                                showView(VIEW_ERROR);
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) {
                        onFragmentLoaded(onLoadedCallback);
                        return null;
                    }
                });
    }

    /**
     * An ad is used only when ads are enabled in preferences, the provider reports one as loaded,
     * and it holds at least one ad.
     */
    private boolean hasAd() {
        return new AdPreferences(getContext()).isAdEnabled() && adsProvider.isAdLoaded()
                && adsProvider.getAdsCount() > 0;
    }

    /**
     * Runs the fandom request in the background and reads the result on the UI thread, where
     * getContext and wikiData are used. A failed or unfinished request leaves fandomItems as it
     * was, for example empty on the first load, and the task still completes normally.
     */
    private Task<Void> getFandomTask() {
        return Task.call(new FandomRequest().callable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<FandomResponse, Void>() {
                    @Override
                    public Void then(Task<FandomResponse> task) {
                        if (BoltsUtils.isFinished(task)) {
                            // Items are picked with the app tag derived from the package name and
                            // the wiki's language code.
                            String appTag = PackageUtil.getAppTag(getContext().getPackageName());
                            String langCode = wikiData.getLangCode();
                            fandomItems = task.getResult().getItemsForApp(appTag, langCode);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) {
                        if (fandomItems.size() > FANDOM_LIMIT) {
                            // subList keeps a view of the first ten; for example, 14 fetched items
                            // become items 0 through 9.
                            fandomItems = fandomItems.subList(0, FANDOM_LIMIT);
                        }
                        return null;
                    }
                });
    }


    private Task<Void> getCuratedContentTask() {
        // The domain is read on the calling thread, before the request is handed to the background
        // executor.
        String domain = wikiData.getDomain();

        return Task.call(new CuratedContentRequest(domain).callable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<CuratedContentResponse, Void>() {
                    @Override
                    public Void then(Task<CuratedContentResponse> task) {
                        BoltsUtils.rethrowExceptionIfFaulted(task);

                        // Both lists are replaced only on a successful response; any other outcome
                        // keeps whatever the lists held before.
                        if (BoltsUtils.isFinished(task) && task.getResult().isSuccess()) {
                            CuratedContentResponse result = task.getResult();
                            curatedItems = result.getItems();
                            featuredItems = result.getFeaturedItems(CAROUSEL_LIMIT);
                        }
                        return null;
                    }
                });
    }

    /**
     * Any failure here, including an empty response, faults the combined task and leads to the
     * error view.
     */
    private Task<Void> getWikiDetailsTask() {
        int id = wikiData.getId();

        return Task.call(new WikiDetailsRequest().id(id).callable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<WikiResponse, Void>() {
                    @Override
                    public Void then(Task<WikiResponse> task) {
                        BoltsUtils.rethrowExceptionIfFaulted(task);

                        if (BoltsUtils.isFinished(task)) {
                            WikiResponse result = task.getResult();
                            // The first key the iterator returns selects the Wiki that is kept;
                            // any other entries are ignored.
                            Iterator<Integer> iterator = result.getItems().keySet().iterator();
                            if (!iterator.hasNext()) {
                                throw new IllegalStateException("Response does not contain any wiki details");
                            }
                            wiki = result.getItems().get(iterator.next());
                        }
                        return null;
                    }
                });
    }

    /**
     * Inserting at index i keeps the fandom items in their fetched order ahead of the existing
     * entries; for example, fandom [A, B] and featured [X, Y] give [A, B, X, Y]. Each item becomes
     * a WEB entry whose title also serves as its label, so a click opens its URL in a web view.
     */
    private void mergeFandomItems() {
        for (int i = 0; i < fandomItems.size(); i++) {
            FandomItem item = fandomItems.get(i);
            CuratedContentItem curatedItem = new CuratedContentItem(
                    0,
                    0,
                    item.getImage(),
                    item.getTitle(),
                    CuratedContentType.WEB.toString(),
                    item.getTitle(),
                    item.getUrl());
            featuredItems.add(i, curatedItem);
        }
    }

    /**
     * Needs wiki to be non-null and the views to be present; forceRebind only affects the grid,
     * while the stats, carousel and indicator are set up on every call.
     */
    private void showContent(boolean forceRebind) {
        bindWikiDetails(wiki);
        bindCuratedContent(forceRebind);
        setUpHeroCarousel();
        setupPageIndicator();

        String imageUrl = wiki.getImageUrl();
        inviteFriendsHomeSection.setPromoteImageUrl(imageUrl);
        showView(VIEW_CONTENT);
    }

    private void bindCuratedContent(boolean forceRebind) {
        if (gridView == null) {
            return;
        }
        // An already filled grid is left alone unless forced, so returning through onResume does
        // not add the items again.
        if (gridView.getChildCount() > 0 && !forceRebind) {
            return;
        }

        boolean hasAd = hasAd();
        // Asks for the ad bound last time, or the next one; when no ad is available the old adId
        // is kept, so onDestroy still has the last bound ad to unregister.
        NativeAd nativeAd = hasAd ? adsProvider.getAdByIdOrNext(adId) : null;
        adId = nativeAd != null ? nativeAd.getId() : adId;

        boolean discussionsEnabled = new ConfigHelper(getActivity()).isDiscussionsModuleEnabled();
        // addCuratedItems reports whether items remain beyond what the grid shows, and that
        // decides whether the view-all button is visible.
        boolean moreItems = gridView.addCuratedItems(curatedItems, discussionsEnabled, nativeAd, wikiData.getDomain());

        int visibility = moreItems ? View.VISIBLE : View.GONE;
        moreContentButton.setVisibility(visibility);
    }

    private void bindWikiDetails(Wiki wiki) {
        // Clearing first keeps repeated binds from stacking extra rows of stats.
        statsBar.removeAllViews();
        String articlesCount = Utils.humanizeNumber(wiki.getArticlesNumber());
        String imagesCount = Utils.humanizeNumber(wiki.getImagesNumber());
        String videosCount = Utils.humanizeNumber(wiki.getVideosNumber());

        statsBar.addView(getStatsView(statsBar, R.string.pages, articlesCount));
        statsBar.addView(getStatsView(statsBar, R.string.photos, imagesCount));
        statsBar.addView(getStatsView(statsBar, R.string.videos, videosCount));
    }

    private View getStatsView(ViewGroup parent, int stringResId, String value) {
        // Uses the inflater kept from onAttach; the view is not attached here, because the caller
        // adds it.
        View view = inflater.inflate(R.layout.item_generic_stat, parent, false);
        populateTextView(view, R.id.tv_stat_header, getString(stringResId));
        populateTextView(view, R.id.tv_stat_value, value);

        return view;
    }

    private void populateTextView(View view, int viewId, String text) {
        TextView textView = (TextView) view.findViewById(viewId);
        textView.setText(text);
    }

    private void setUpHeroCarousel() {
        if (featuredItems.isEmpty()) {
            viewPager.setVisibility(View.GONE);
        } else {

            // A carousel that already has an adapter with items is not rebuilt; only the
            // auto-scroll is restarted from the page currently shown.
            HeroCarouselAdapter adapter = (HeroCarouselAdapter) viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                startCarouselAutoScroll(featuredItems.size(), viewPager.getCurrentItem());

                return;
            }

            adapter = new HeroCarouselAdapter(getActivity(), featuredItems, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click picks its item by currentCarouselPage, not by the tapped view.
                    // That field only changes through the indicator's listener, and with a single
                    // item the indicator is never set up, so it keeps its initial or restored
                    // value.
                    final CuratedContentItem item = featuredItems.get(currentCarouselPage);
                    onCuratedItemClick(item);
                    TrackerUtil.heroItemOpen(item.getType().toString(), currentCarouselPage);
                }
            });

            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(adapter);
            // Restores the page saved before recreation, or 0 on a first load.
            viewPager.setCurrentItem(currentCarouselPage);
            startCarouselAutoScroll(featuredItems.size(), viewPager.getCurrentItem());
        }
    }

    private void setupPageIndicator() {
        // The indicator is shown only for two or more items; it is also the only source of
        // onPageSelected calls here, through setOnPageChangeListener.
        if (featuredItems.isEmpty() || featuredItems.size() == 1) {
            circlePageIndicator.setVisibility(View.GONE);
        } else {
            circlePageIndicator.setVisibility(View.VISIBLE);
            circlePageIndicator.setViewPager(viewPager);
            circlePageIndicator.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no-op
    }

    /**
     * AutoScroller's own page moves come back through here too. Their position equals the
     * scroller's mPage, so they do not stop it; a swipe to any other page does.
     */
    @Override
    public void onPageSelected(int position) {
        currentCarouselPage = position;
        if (autoScroller != null) {
            autoScroller.cancelOnUserInteraction(currentCarouselPage);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no-op
    }

    @Override
    public void onCuratedItemClick(CuratedContentItem item) {
        // Types without their own case, such as categories, fall through to openCategory.
        switch (item.getType()) {
            case WEB:
                IntentUtils.startWebViewActivity(getActivity(), item.getUrl());
                break;
            case VIDEO:
                openVideo(item.getVideoInfo());
                break;
            case BLOG:
            case ARTICLE:
                openArticle(item.getTitle(), item.getLabel());
                TrackerUtil.articleViewed(wikiData.getDomain(), item.getTitle(), TRACKING_NAME, TRACKING_NAME);
                break;
            case SECTION:
                openSection(item.getTitle(), item.getLabel());
                TrackerUtil.tagViewed(wikiData.getDomain(), item.getTitle());
                break;
            default:
                openCategory(item.getTitle(), item.getLabel());
                TrackerUtil.categoryViewed(wikiData.getDomain(), item.getTitle(), TRACKING_NAME);
                break;
        }
    }

    /**
     * If the discussions module is off now, the tile is not opened; the content is rebound with
     * the current config instead.
     */
    @Override
    public void onDiscussionsTileClicked() {
        DiscussionsTrackerUtil.homeTileTapped();
        ConfigHelper configWrapper = new ConfigHelper(getContext());
        if (!configWrapper.isDiscussionsModuleEnabled()) {
            refreshContent();
        } else {
            WikiConfigurationResponse.ForumPayload forumPayload = configWrapper.getDiscussionsModule()
                    .getForumPayloadForLanguageCode(wikiData.getLangCode());
            // No forum has the wiki's language: there is no thread list to open.
            if (forumPayload == null) {
                return;
            }

            Intent intent = IntentHelper.getThreadListsIntent(getContext(),
                    wikiData.getLangCode(),
                    forumPayload.getDomain(),
                    forumPayload.getSiteId());
            startActivity(intent);
        }
    }

    private void refreshContent() {
        // Returns when no wiki or curated items have been loaded yet, because showContent needs
        // the wiki.
        if (wiki == null || curatedItems == null || curatedItems.isEmpty()) {
            return;
        }
        showContent(true);
    }

    protected void openSection(String title, String label) {
        Intent intent = IntentActions.getSectionIntent(getActivity(), wikiData, title, label);
        startActivity(intent);
    }

    protected void openArticle(String title, String label) {
        Intent intent = IntentActions.getArticleIntent(getActivity(), wikiData, title, label);
        startActivity(intent);
    }

    protected void openCategory(String title, String label) {
        Intent intent = IntentActions.getCategoryIntent(getActivity(), wikiData, title, label);
        startActivity(intent);
    }

    private void openVideo(VideoInfo videoInfo) {
        VideoHandler.play(getActivity(), videoInfo.getVideoId(), videoInfo.getProvider());
    }

    /**
     * Both grid measures return 0 while no view exists, before onViewCreated or after
     * onDestroyView.
     */
    public int getGridHeight() {
        return gridView != null ? gridView.getHeight() : 0;
    }

    public int getGridStartY() {
        return gridView != null ? (int) gridView.getY() : 0;
    }

    protected void showView(int index) {
        viewAnimator.setDisplayedChild(index);
    }

    /**
     * Marks the fragment loaded before notifying, so a callback that calls isLoaded sees true.
     */
    @Override
    public void onFragmentLoaded(OnLoadedCallback callback) {
        isLoaded = true;
        if (callback != null) {
            callback.onLoaded(this);
        }
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Reusing a scroller keeps the count it was built with and only moves its page; its cancel
     * flag also stays set, so after a user swipe the carousel stays still until onPause discards
     * the scroller.
     */
    private AutoScroller getAutoScroller(final int count, final int currentPage) {
        if (autoScroller == null) {
            autoScroller = new AutoScroller(count, currentPage);
        } else {
            autoScroller.updatePage(currentPage);
        }
        return autoScroller;
    }

    private void startCarouselAutoScroll(final int count, final int currentPage) {
        // The first step runs AUTOSCROLL_DELAY_MS after the call; each step then queues the next
        // one.
        handler.postDelayed(getAutoScroller(count, currentPage), AUTOSCROLL_DELAY_MS);
    }

    private void stopCarouselAutoScroll() {
        if (autoScroller != null) {
            autoScroller.cancel();
        }
        // Clears every message on the handler, which here holds only scroller steps.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runnable that advances the carousel by one page per run, wrapping at mCount, and queues
     * itself again until it is canceled or the handler is gone.
     */
    private class AutoScroller implements Runnable {
        private final int mCount;
        private int mPage;
        private boolean mCanceled;

        public AutoScroller(final int count, final int currentPage) {
            mCount = count;
            mPage = currentPage;
        }

        public void cancel() {
            mCanceled = true;
        }

        @Override
        public void run() {
            if (!mCanceled && handler != null) {
                // Pre-increment, then wrap; for example, with mCount 3, page 1 becomes 2, and page
                // 2 becomes 3, which fails the bound and wraps to 0.
                mPage = ++mPage < mCount ? mPage : 0;
                viewPager.setCurrentItem(mPage);
                handler.postDelayed(this, AUTOSCROLL_DELAY_MS);
            }
        }

        public void cancelOnUserInteraction(int currentPage) {
            // A swipe to a page other than the one the scroller last set stops all auto-scrolling;
            // an echo of the scroller's own move matches mPage and is ignored.
            if (isNewPageSelectedByUser(currentPage)) {
                stopCarouselAutoScroll();
            }
        }

        private boolean isNewPageSelectedByUser(final int newPage) {
            return mPage != newPage;
        }

        public void updatePage(final int newPage) {
            mPage = newPage;
        }
    }

}
