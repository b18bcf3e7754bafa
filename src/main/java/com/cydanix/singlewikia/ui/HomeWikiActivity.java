package com.cydanix.singlewikia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.bumptech.glide.Glide;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.request.discussion.ThreadListRequest.SortType;
import com.cydanix.commons.listeners.BehaviorCallback;
import com.cydanix.commons.listeners.BottomBarLayoutCallback;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.commons.ui.BaseToolbarActivity;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;
import com.cydanix.discussions.adapter.ThreadPagerAdapter.ThreadListType;
import com.cydanix.discussions.helper.ThreadListTypeStorage;
import com.cydanix.discussions.helper.ThreadsSortTypeStorage;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.VideoPagerFragment;
import com.cydanix.library.ui.invitefriends.InviteFriendsActivity;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.HomeScreenAbTestProvider;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.di.home.HomeActivityComponent;
import com.cydanix.singlewikia.di.session.UserSessionManager;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.ConfigModule;
import com.cydanix.singlewikia.module.DiscussionsModule;
import com.cydanix.singlewikia.module.UrlModule;
import com.cydanix.singlewikia.notifications.NotificationsFragment;
import com.cydanix.singlewikia.search.SearchActivity;
import com.cydanix.singlewikia.ui.bottombar.BottomBarTab;
import com.cydanix.singlewikia.ui.bottombar.DiscussionsBottomBarTab;
import com.cydanix.singlewikia.ui.bottombar.HomeBottomBarTab;
import com.cydanix.singlewikia.ui.bottombar.VideosBottomBarTab;
import com.cydanix.singlewikia.ui.bottombar.WikiBottomBarTab;
import com.cydanix.singlewikia.ui.homefeed.ContentIdProvider;
import com.cydanix.singlewikia.util.LaunchCounter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The home screen: a bottom bar with one tab per module of the wiki's configuration (home, the
 * discussions of the wiki's language, articles, videos and the configured links), the tab's screen
 * above it, a drawer with the other modules, and the notifications of the logged-in user. Other
 * screens open it on a given tab through the intents built here.
 */
public class HomeWikiActivity extends BaseToolbarActivity implements BehaviorCallback, BottomBarLayoutCallback {

    private static final String EXTRA_TAB = "tab";
    /**
     * What a deep link to the wiki's videos asks for (DeepLinkParser): the videos tab.
     */
    private static final String ACTION_VIEW_VIDEOS = "com.cydanix.discussions.ui.VIEW_VIDEOS";
    private static final String EXTRA_SORT_TYPE = "sortType";
    private static final String EXTRA_THREAD_LIST_TYPE = "threadListType";
    private static final String EXTRA_SELECTED_CATEGORIES = "selectedCategories";
    private static final String STATE_SELECTED_TAB = "selectedTab";

    /**
     * Tag of the discussions tab, the one that thread list intents open.
     */
    private static final String DISCUSSIONS_TAB = "ThreadTabFragment";

    /**
     * The launch on which the app asks once to invite friends, and how long after the screen shows
     * it asks, so that the home screen is seen first.
     */
    private static final int INVITE_FRIENDS_LAUNCH = 5;
    private static final long INVITE_FRIENDS_MODAL_DELAY_SECONDS = 5;

    private static final String DRAWER_TRACKING_CONTEXT = "navigation drawer";

    @Inject WikiPreferences wikiPreferences;
    @Inject ConfigHelper configHelper;
    @Inject ThreadsSortTypeStorage threadsSortTypeStorage;
    @Inject ThreadListTypeStorage threadListTypeStorage;
    @Inject CategoryManager categoryManager;
    @Inject InviteFriendsModalManager inviteFriendsModalManager;
    @Inject LaunchCounter launchCounter;
    @Inject InviteFriendsBridge inviteFriendsBridge;
    @Inject SchedulerProvider schedulerProvider;
    @Inject ContentIdProvider contentIdProvider;
    @Inject UserSessionManager userSessionManager;
    @Inject HomeScreenAbTestProvider homeScreenAbTestProvider;

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private DrawerLayout drawerLayout;
    private AHBottomNavigation bottomNavigation;
    private View fragmentContainer;
    private int selectedTab;
    private int unreadNotifications;

    @Nullable
    private Subscription modalSubscription;

    /**
     * Opens the home screen on the videos tab.
     */
    public static Intent getVideosIntent(@NotNull Context context, @NotNull WikiData wikiData) {
        return getTabIntent(context, VideoPagerFragment.TAG).putExtra("wikiData", wikiData);
    }

    /**
     * Opens the home screen on the articles tab.
     */
    public static Intent getArticlesIntent(@NotNull Context context, @NotNull WikiData wikiData) {
        return getTabIntent(context, WikiModuleFragment.TAG).putExtra("wikiData", wikiData);
    }

    /**
     * Opens the home screen on the discussions tab, showing the list, order and categories given.
     *
     * @param sortType           the order to show; null keeps the one chosen last
     * @param threadListType     the list to show; null keeps the one chosen last
     * @param selectedCategories ids of the categories to filter by; null keeps the stored filter
     */
    public static Intent getThreadListsIntent(@NotNull Context context,
                                              @NotNull String discussionDomain,
                                              @NotNull String siteId,
                                              @Nullable SortType sortType,
                                              @Nullable ThreadListType threadListType,
                                              @Nullable List<String> selectedCategories) {
        return getTabIntent(context, DISCUSSIONS_TAB)
                .putExtra("discussionDomain", discussionDomain)
                .putExtra("siteId", siteId)
                .putExtra(EXTRA_SORT_TYPE, sortType)
                .putExtra(EXTRA_THREAD_LIST_TYPE, threadListType)
                .putStringArrayListExtra(EXTRA_SELECTED_CATEGORIES,
                        selectedCategories != null ? new ArrayList<>(selectedCategories) : null);
    }

    /**
     * The home screen already open is brought back rather than stacked again.
     */
    private static Intent getTabIntent(Context context, String tabTag) {
        return new Intent(context, HomeWikiActivity.class)
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_TAB, tabTag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the ad load of the base classes read nothing injected, but the bottom bar
        // built below does.
        onCreateComponent();
        super.onCreate(savedInstanceState);

        fragmentContainer = findViewById(R.id.fragment_container);
        setUpDrawer();
        setUpBottomBar();

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    showTabTitle(tabs.get(selectedTab));
                }
            }
        });

        subscriptions.add(userSessionManager.unreadNotificationsCounter().counter()
                .observeOn(schedulerProvider.main())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        unreadNotifications = count;
                        supportInvalidateOptionsMenu();
                    }
                }));

        if (savedInstanceState == null) {
            if (!handleIntent(getIntent())) {
                selectTab(0);
            }
            if (shouldShowLaunchCountModal()) {
                showModalLater(InviteFriendsPresenter.SourceContext.LAUNCH_COUNT,
                        InviteFriendsActivity.InviteLabel.LIKE_APP);
            }
        } else {
            // The fragment manager restored the tabs' screens; only the bar's state is set again.
            selectedTab = Math.min(savedInstanceState.getInt(STATE_SELECTED_TAB), tabs.size() - 1);
            bottomNavigation.setCurrentItem(selectedTab, false);
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                showTabTitle(tabs.get(selectedTab));
            } else {
                setTitle(R.string.notifications_title);
            }
        }
    }

    private void onCreateComponent() {
        ((HomeActivityComponent.Builder) SingleWikiaApplication.get(this)
                .getActivityComponentBuilder(HomeWikiActivity.class))
                .module(new HomeActivityComponent.HomeActivityModule(this))
                .build()
                .injectMembers(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home_wiki;
    }

    /**
     * The home screen may be opened without the "wikiData" extra (from a notification, a link or
     * the launcher), and it always shows the wiki the app is set to.
     */
    @Override
    public WikiData getWikiData() {
        return wikiPreferences.getWikiData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userSessionManager.unreadNotificationsCounter().refreshCounter();
        // The user may have logged in or out on another screen.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A modal still waiting is dropped: the user left before it showed.
        if (modalSubscription != null && !modalSubscription.isUnsubscribed()) {
            modalSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_TAB, selectedTab);
    }

    @Override
    public String getTrackingName() {
        return "HomeWikiActivity";
    }

    // ---------------------------------------------------------------- intents

    /**
     * @return whether the intent chose a tab, which is then shown
     */
    private boolean handleIntent(Intent intent) {
        if (inviteFriendsBridge.isIntentWithModalAction(intent) && !inviteFriendsBridge.wasModalOpened()) {
            showModalLater(InviteFriendsPresenter.SourceContext.PUSH, InviteFriendsActivity.InviteLabel.BIG_DEAL);
        }

        final String tabTag = ACTION_VIEW_VIDEOS.equals(intent.getAction())
                ? VideoPagerFragment.TAG : intent.getStringExtra(EXTRA_TAB);
        if (DISCUSSIONS_TAB.equals(tabTag)) {
            requestThreadLists(intent);
        }
        final int position = tabTag != null ? findTab(tabTag) : -1;
        if (position < 0) {
            return false;
        }
        closeNotifications();
        selectTab(position);
        return true;
    }

    /**
     * Hands the list, order and categories that the intent asks for to the storages that the
     * discussions tab reads, whether it is built now or already shown.
     */
    private void requestThreadLists(Intent intent) {
        threadListTypeStorage.setRequestedThreadListType(
                (ThreadListType) intent.getSerializableExtra(EXTRA_THREAD_LIST_TYPE));
        final SortType sortType = (SortType) intent.getSerializableExtra(EXTRA_SORT_TYPE);
        if (sortType != null) {
            threadsSortTypeStorage.setSortType(sortType);
        }
        final ArrayList<String> selectedCategories = intent.getStringArrayListExtra(EXTRA_SELECTED_CATEGORIES);
        final String siteId = intent.getStringExtra("siteId");
        if (selectedCategories != null && siteId != null) {
            categoryManager.changeSelectedCategoryIdsObserver(siteId)
                    .onNext(new HashSet<>(selectedCategories));
        }
    }

    private boolean shouldShowLaunchCountModal() {
        return launchCounter.getLaunchCount() == INVITE_FRIENDS_LAUNCH
                && !inviteFriendsModalManager.wasModalOpened();
    }

    private void showModalLater(final InviteFriendsPresenter.SourceContext sourceContext,
                                final InviteFriendsActivity.InviteLabel inviteLabel) {
        if (modalSubscription != null && !modalSubscription.isUnsubscribed()) {
            return;
        }
        modalSubscription = Observable.timer(INVITE_FRIENDS_MODAL_DELAY_SECONDS, TimeUnit.SECONDS)
                .observeOn(schedulerProvider.main())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long ignored) {
                        // Another screen may have shown it meanwhile.
                        if (!inviteFriendsModalManager.wasModalOpened()) {
                            inviteFriendsModalManager.startModal(HomeWikiActivity.this, sourceContext, inviteLabel);
                        }
                    }
                });
    }

    // ---------------------------------------------------------------- bottom bar

    private void setUpBottomBar() {
        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        bottomNavigation.setDefaultBackgroundColor(ContextCompat.getColor(this, R.color.home_bottom_bar_background));
        bottomNavigation.setAccentColor(ContextCompat.getColor(this, R.color.home_bottom_bar_active));
        bottomNavigation.setInactiveColor(ContextCompat.getColor(this, R.color.home_bottom_bar_inactive));
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        // Unless the bar is to stay, it slides away while the content scrolls down.
        bottomNavigation.setBehaviorTranslationEnabled(!homeScreenAbTestProvider.isBottomBarFixed());

        tabs.clear();
        tabs.addAll(createTabs());
        for (BottomBarTab tab : tabs) {
            bottomNavigation.addItem(tab.getNavigationItem(this));
        }

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                final boolean notificationsShown = closeNotifications();
                if (wasSelected && !notificationsShown) {
                    resetTab(position);
                } else if (!wasSelected) {
                    tabs.get(position).onTabSelected();
                    showTab(position);
                }
                return true;
            }
        });
    }

    /**
     * Home comes first, then the discussions of the wiki's language when there are any, the
     * articles and the videos; the configured links take the places that they ask for, or the
     * last ones.
     */
    private List<BottomBarTab> createTabs() {
        final List<BottomBarTab> result = new ArrayList<>();
        result.add(new HomeBottomBarTab(contentIdProvider.getId()));
        if (getForumPayload() != null) {
            result.add(new DiscussionsBottomBarTab());
        }
        result.add(new WikiBottomBarTab());
        result.add(new VideosBottomBarTab());

        for (UrlModule module : configHelper.getSortedBottomBarUrlModules()) {
            final int position = module.getBottomBarPosition();
            final BottomBarTab tab = BottomBarTab.forUrlModule(this, bottomNavigation, module);
            // Position 0 is home's, and also means that no position was asked for.
            result.add(position > UrlModule.POSITION_UNDEFINED && position < result.size() ? position : result.size(), tab);
        }
        return result;
    }

    @Nullable
    private WikiConfigurationResponse.ForumPayload getForumPayload() {
        final DiscussionsModule discussionsModule = configHelper.getDiscussionsModule();
        return discussionsModule != null
                ? discussionsModule.getForumPayloadForLanguageCode(getWikiData().getLangCode())
                : null;
    }

    private int findTab(String tag) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTag().equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    private void selectTab(int position) {
        bottomNavigation.setCurrentItem(position, false);
        showTab(position);
    }

    /**
     * The screens of the other tabs are detached, not removed, so each keeps its state and is
     * shown again as it was; their views are dropped meanwhile.
     */
    private void showTab(int position) {
        selectedTab = position;
        final BottomBarTab tab = tabs.get(position);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (BottomBarTab other : tabs) {
            final Fragment fragment = fragmentManager.findFragmentByTag(other.getTag());
            if (other != tab && fragment != null && !fragment.isDetached()) {
                transaction.detach(fragment);
            }
        }
        final Fragment fragment = fragmentManager.findFragmentByTag(tab.getTag());
        if (fragment == null) {
            transaction.add(R.id.fragment_container, tab.getFragment(this), tab.getTag());
        } else if (fragment.isDetached()) {
            transaction.attach(fragment);
        }
        transaction.commitNow();

        showTabTitle(tab);
        getAppBarLayout().setExpanded(true, false);
        bottomNavigation.restoreBottomNavigation(false);
    }

    private void showTabTitle(BottomBarTab tab) {
        setTitle(tab.hasToolbarTitle() ? tab.getTitle(this) : "");
    }

    private void resetTab(int position) {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabs.get(position).getTag());
        if (fragment instanceof OnResetUiStateListener && fragment.getView() != null) {
            ((OnResetUiStateListener) fragment).onResetUi();
        }
        getAppBarLayout().setExpanded(true, true);
    }

    @Override
    public void showBottomBarLayout() {
        bottomNavigation.restoreBottomNavigation(true);
    }

    @Override
    public void hideBottomBarLayout() {
        if (!homeScreenAbTestProvider.isBottomBarFixed()) {
            bottomNavigation.hideBottomNavigation(true);
        }
    }

    @Override
    public Rect getBottomBarGlobalVisibleRect() {
        final Rect rect = new Rect();
        bottomNavigation.getGlobalVisibleRect(rect);
        return rect;
    }

    @Override
    public void addScrollingBehavior(CoordinatorLayout.Behavior behavior) {
        ((CoordinatorLayout.LayoutParams) fragmentContainer.getLayoutParams()).setBehavior(behavior);
        fragmentContainer.requestLayout();
    }

    @Override
    public void clearScrollingBehavior() {
        ((CoordinatorLayout.LayoutParams) fragmentContainer.getLayoutParams()).setBehavior(null);
        fragmentContainer.requestLayout();
    }

    // ---------------------------------------------------------------- notifications

    /**
     * The notifications show above the selected tab's screen, which is detached until back is
     * pressed.
     */
    private void showNotifications() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(NotificationsFragment.TAG) != null) {
            return;
        }
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final Fragment tabFragment = fragmentManager.findFragmentByTag(tabs.get(selectedTab).getTag());
        if (tabFragment != null) {
            transaction.detach(tabFragment);
        }
        transaction.add(R.id.fragment_container, NotificationsFragment.newInstance(), NotificationsFragment.TAG)
                .addToBackStack(NotificationsFragment.TAG)
                .commit();
        setTitle(R.string.notifications_title);
        TrackerUtil.notificationOpened(TrackerUtil.CONTEXT_HOME);
    }

    /**
     * @return whether the notifications were shown
     */
    private boolean closeNotifications() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_wiki_menu, menu);
        final MenuItem notificationsItem = menu.findItem(R.id.home_notifications);
        notificationsItem.setVisible(WikiaAccountManager.get(this).isLoggedIn());
        final View actionView = MenuItemCompat.getActionView(notificationsItem);
        final TextView badge = (TextView) actionView.findViewById(R.id.notifications_badge);
        badge.setVisibility(unreadNotifications > 0 ? View.VISIBLE : View.GONE);
        badge.setText(String.valueOf(unreadNotifications));
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotifications();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.home_search) {
            TrackerUtil.articleSearchViewed(getWikiData().getDomain(), TrackerUtil.CONTEXT_HOME);
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        } else if (itemId == R.id.home_notifications) {
            showNotifications();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (closeNotifications()) {
            showTabTitle(tabs.get(selectedTab));
        } else if (selectedTab != 0) {
            // Back from another tab goes home first, then leaves.
            selectTab(0);
        } else {
            finish();
        }
    }

    // ---------------------------------------------------------------- drawer

    private void setUpDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, getToolbar(),
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                TrackerUtil.drawerOpened();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                TrackerUtil.drawerClosed();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        ((TextView) findViewById(R.id.drawer_title)).setText(R.string.app_name);
        final ViewGroup items = (ViewGroup) findViewById(R.id.drawer_items);
        final LayoutInflater inflater = LayoutInflater.from(this);
        for (final ConfigModule module : configHelper.getDrawerModules()) {
            final View item = addDrawerItem(inflater, items, module.getDisplayTitle(this), module.getIconDrawable(this));
            if (module.getIconDrawable(this) == null && module.hasUrlIcon()) {
                Glide.with(this).load(module.getUrlIcon()).into((ImageView) item.findViewById(R.id.drawer_item_icon));
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    TrackerUtil.onEvent(module.getTrackingName(), module.getTrackingParams(DRAWER_TRACKING_CONTEXT));
                    module.performAction(HomeWikiActivity.this);
                }
            });
        }
        addDrawerItem(inflater, items, getString(R.string.drawer_invite_friends), null)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                        startActivity(InviteFriendsActivity.getInviteFriendsIntent(HomeWikiActivity.this,
                                InviteFriendsPresenter.SourceContext.NAV_DRAWER));
                    }
                });
        addDrawerItem(inflater, items, getString(R.string.drawer_settings), null)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                        startActivity(new Intent(HomeWikiActivity.this, SettingsActivity.class));
                    }
                });
    }

    private View addDrawerItem(LayoutInflater inflater, ViewGroup items, String title, @Nullable Drawable icon) {
        final View item = inflater.inflate(R.layout.item_drawer_module, items, false);
        ((TextView) item.findViewById(R.id.drawer_item_title)).setText(title);
        ((ImageView) item.findViewById(R.id.drawer_item_icon)).setImageDrawable(icon);
        items.addView(item);
        return item;
    }
}
