/*
 * Gives each tracked user action a static method. The method names an analytics event, packs its
 * details into an immutable string map, and hands both to the shared EventTracker through the two
 * onEvent overloads. Integer positions and types go into the map as decimal strings through
 * String.valueOf. Several methods share one event name and differ only in a fixed value: the three
 * video sort tabs, opening versus downloading a community app, and the two
 * push-notification-opened forms. articleViewed also records the matching Optimizely event, and
 * the public constants give callers fixed values for the type and context parameters.
 */
package com.cydanix.library.tracker;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.cydanix.tracker.EventTracker;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class TrackerUtil {

    /**
     * Key for notification copy text, used by fourWeeksNotificationViewed and by both
     * pushNotificationOpened methods.
     */
    private static final String COPY = "copy";

    // common
    private static final String TYPE = "type";
    /**
     * TITLE is not only used for titles: callers also send a URL, a category name, a tab, a
     * setting name or the domain argument under it.
     */
    private static final String TITLE = "title";
    private static final String POSITION = "position";
    private static final String NAME = "name";
    private static final String ANSWER = "answer";

    /**
     * Values for the TYPE key. articleSearchResultTapped sets TYPE_SEARCH on its own, while the
     * other values are passed in by callers.
     */
    public static final String TYPE_SEARCH = "search";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_SPECIAL_WEB = "special web";

    /**
     * CONTEXT is the key, and the public values below are the origins callers may pass for it. The
     * feed methods always send CONTEXT_HOME.
     */
    private static final String CONTEXT = "context";
    public static final String CONTEXT_HOME = "home";
    public static final String CONTEXT_WIKI_MODULE = "wiki module";
    public static final String CONTEXT_CATEGORY = "category";
    public static final String CONTEXT_EMAIL = "email";
    public static final String CONTEXT_GOOGLE = "google";
    public static final String CONTEXT_FACEBOOK = "facebook";

    private static final String DOMAIN = "domain";
    private static final String QUERY = "query";
    private static final String LANGUAGES = "languages";
    /**
     * This key starts with a capital letter, unlike the others, and is sent exactly as written, as
     * Group.
     */
    private static final String GROUP = "Group";
    private static final String URL = "url";

    /**
     * These are the two values passwordEncrypt can send under ACTION.
     */
    private static final String ON = "on";
    private static final String OFF = "off";
    private static final String ACTION = "action";

    public static final String AD_ACTION_IMPRESSION = "impression";

    /**
     * Private, so this class is used only through its static methods.
     */
    private TrackerUtil() {
    }

    public static void appLaunch(final String domain) {
        // ImmutableMap.of throws a NullPointerException for a null key or value. So domain, like
        // every map argument in this class, must be non-null unless the method converts it first.
        onEvent("AppLaunch", ImmutableMap.of(DOMAIN, domain));
    }

    public static void articleSearchResultTapped(final String domain, final String articleTitle,
                                                 final String query) {
        // There are four pairs, and TYPE is always search here, so callers do not pass a type.
        onEvent("ArticleSearchResultTapped", ImmutableMap.of(DOMAIN, domain,
                                                             TITLE, articleTitle,
                                                             QUERY, query,
                                                             TYPE, TYPE_SEARCH));
    }

    public static void articleSearchViewed(final String domain, final String context) {
        onEvent("ArticleSearchViewed", ImmutableMap.of(DOMAIN, domain, CONTEXT, context));
    }

    public static void articleSearchFromSuggestion(final String domain, final String query) {
        onEvent("ArticleSearchFromSuggestion", ImmutableMap.of(DOMAIN, domain,
                                                               QUERY, query));
    }

    public static void articleViewed(final String domain, final String articleTitle, final String context,
                                     final String type) {
        // The generic event is sent first and the Optimizely event second. If building the map
        // throws, neither event is recorded.
        onEvent("ArticleViewed", ImmutableMap.of(DOMAIN, domain,
                                                 TITLE, articleTitle,
                                                 CONTEXT, context,
                                                 TYPE, type));
        OptimizelyTrackerUtil.articleViewed();
    }

    public static void categoryViewed(final String domain, final String categoryName, final String context) {
        onEvent("CategoryViewed", ImmutableMap.of(DOMAIN, domain,
                                                  TITLE, categoryName,
                                                  CONTEXT, context));
    }

    public static void unknownDeepLinkOpened(final String domain, final String url, final int type) {
        // The URL goes under TITLE, and the integer type is sent as text, so 2 becomes "2".
        onEvent("UnknownDeepLinkOpened", ImmutableMap.of(DOMAIN, domain,
                                                         TITLE, url,
                                                         TYPE, String.valueOf(type)));
    }

    public static void homeTab() {
        onEvent("HomeTab");
    }

    public static void discussionsTab() {
        onEvent("DiscussionsTab");
    }

    public static void wikiTab() {
        onEvent("WikiTab");
    }

    public static void videosTab() {
        onEvent("VideosTab");
    }

    public static void urlTab(final String url) {
        // Only spaces are removed before Tab is appended, so "Fan Art" gives the event FanArtTab,
        // while other characters such as hyphens stay in the name.
        String tabName = url.replace(" ", "");
        onEvent(tabName + "Tab");
    }

    public static void loveThisAppYes(final String answer) {
        onEvent("LoveThisAppYes", ImmutableMap.of(ANSWER, answer));
    }

    public static void loveThisAppNo(final String answer) {
        onEvent("LoveThisAppNo", ImmutableMap.of(ANSWER, answer));
    }

    public static void sideMenuGGAd(final String group, final String domain) {
        // The event name is fixed, and the caller's group value is sent under the capitalized
        // Group key next to the domain.
        onEvent("SideNavGG_AB1", ImmutableMap.of(GROUP, group, DOMAIN, domain));
    }

    public static void tagViewed(final String domain, final String tab) {
        onEvent("TagViewed", ImmutableMap.of(DOMAIN, domain, TITLE, tab));
    }


    public static void languageChanged(final String languages) {
        onEvent("LanguageChanged", ImmutableMap.of(LANGUAGES, languages));
    }

    public static void articleShare(final String domain) {
        // The argument named domain is sent under the TITLE key, and articleImageShare below does
        // the same.
        onEvent("ArticleShareTapped", ImmutableMap.of(TITLE, domain));
    }

    public static void articleImageShare(final String domain) {
        onEvent("ArticleImageShareTapped", ImmutableMap.of(TITLE, domain));
    }

    public static void articleDisplayOptions(final String title) {
        onEvent("DisplayOptionsOpened", ImmutableMap.of(TITLE, title));
    }

    public static void wikiTopPickTapped(final String type, final String context) {
        onEvent("WikiTopPicksTapped", ImmutableMap.of(TYPE, type, CONTEXT, context));
    }

    public static void brightnessChanged() {
        onEvent("BrightenDimSwipe");
    }

    public static void articleThemeChanged() {
        onEvent("DarkWhiteThemeToggle");
    }

    public static void fontSizeDecreased() {
        onEvent("FontSizeDecreaseTap");
    }

    public static void fontSizeIncreased() {
        onEvent("FontSizeIncreaseTap");
    }

    public static void textAlignmentChanged() {
        onEvent("JustifyUnjustifyTap");
    }

    public static void typefaceChanged() {
        onEvent("SerifSanSerifTap");
    }

    public static void drawerOpened() {
        onEvent("NavigationPanelOpened");
    }

    public static void drawerClosed() {
        onEvent("NavigationPanelClosed");
    }

    public static void fourWeeksNotificationViewed(final String copy) {
        // Only the four-week event carries the notification copy; twoWeeksNotificationViewed sends
        // its name alone.
        onEvent("4LocalNotificationViewed", ImmutableMap.of(COPY, copy));
    }

    public static void twoWeeksNotificationViewed() {
        onEvent("2LocalNotificationViewed");
    }

    public static void pushNotificationViewed(final String title) {
        onEvent("PushNotificationViewed", ImmutableMap.of(TITLE, title));
    }

    public static void pushNotificationOpened(final String title, final String copy, final String type) {
        // Both opened forms send the same event name, PushNotificationOpened. This one adds TYPE,
        // the action form below adds ACTION, and both keep TITLE and COPY.
        onEvent("PushNotificationOpened", ImmutableMap.of(TITLE, title, COPY, copy, TYPE, type));
    }

    public static void pushNotificationOpenedFromAction(final String title, final String copy, final String action) {
        onEvent("PushNotificationOpened", ImmutableMap.of(TITLE, title, COPY, copy, ACTION, action));
    }

    public static void wikiTrendingTapped(int position, final String domain) {
        // The position is sent as text, so 3 becomes "3", and the domain follows it.
        onEvent("WikiTrendingTapped", ImmutableMap.of(POSITION, String.valueOf(position),
                                                      DOMAIN, domain));
    }

    public static void wikiTrendingMore(final String domain) {
        onEvent("WikiTrendingMore", ImmutableMap.of(DOMAIN, domain));
    }

    public static void wikiVideosTapped(final String domain, final String title, int position) {
        onEvent("WikiVideosTapped", ImmutableMap.of(DOMAIN, domain,
                                                    TITLE, title,
                                                    POSITION, String.valueOf(position)));
    }

    public static void openedCommunityHub(final String type) {
        onEvent("FilterTapped", ImmutableMap.of(TYPE, type));
    }

    public static void openCommunityApp(final String type, final String name) {
        // Opening and downloading share the event CommunityAppOpened and are told apart only by
        // ACTION, open or download.
        onEvent("CommunityAppOpened", ImmutableMap.of(TYPE, type, ACTION, "open", NAME, name));
    }

    public static void downloadCommunityApp(final String type, final String name) {
        onEvent("CommunityAppOpened", ImmutableMap.of(TYPE, type, ACTION, "download", NAME, name));
    }

    public static void heroItemOpen(final String type, int position) {
        onEvent("HeroItemTapped", ImmutableMap.of(POSITION, String.valueOf(position), TYPE, type));
    }

    public static void randomChanged() {
        onEvent("RandomChanged", ImmutableMap.of(TYPE, "button"));
    }

    public static void settingOpened(final String name) {
        onEvent("SettingOpened", ImmutableMap.of(TITLE, name));
    }

    public static void langugageNotificationViewed() {
        onEvent("LangLocalNotificationViewed");
    }

    public static void languageNotificationOpened() {
        onEvent("LangLocalNotificationOpened");
    }

    public static void passwordEncrypt(final boolean on) {
        // true sends action on and false sends action off.
        onEvent("PasswordEncrypt", ImmutableMap.of(ACTION, on ? ON : OFF));
    }

    public static void signUpEmail() {
        onEvent("SignupEmail");
    }

    public static void closeRegistrationLogin() {
        onEvent("CloseRegistrationLogin");
    }

    public static void signinOpened() {
        onEvent("SigninOpened");
    }

    public static void signIn() {
        onEvent("SignIn");
    }

    public static void registerUser() {
        onEvent("Register");
    }

    public static void onEvent(final String event, final Map<String, String> params) {
        // EventTracker.get() is looked up on every call, so each event goes to whatever instance
        // it returns at that moment. This class keeps no state of its own.
        EventTracker.get().onEvent(event, params);
    }

    public static void onEvent(final String event) {
        // Events with no details use this form, which passes no parameter map.
        EventTracker.get().onEvent(event);
    }

    public static void videoTrendingTabTapped() {
        // The three sort methods send one event name, VideoSortTapped, and differ only in the
        // fixed TYPE: trending, latest or popular.
        onEvent("VideoSortTapped", ImmutableMap.of(TYPE, "trending"));
    }

    public static void videoLatestTabTapped() {
        onEvent("VideoSortTapped", ImmutableMap.of(TYPE, "latest"));
    }

    public static void videoPopularTabTapped() {
        onEvent("VideoSortTapped", ImmutableMap.of(TYPE, "popular"));
    }

    public static void videoItemTapped(int position) {
        // Only the position is sent, so an item tapped at index 0 reports position "0".
        onEvent("VideoItemTapped", ImmutableMap.of(POSITION, String.valueOf(position)));
    }

    public static void discussionProfileEdit() {
        onEvent("DiscussionProfileEdit");
    }

    public static void profileEdit() {
        onEvent("ProfileEdit");
    }

    public static void profileEditSave(final String type) {
        // The caller's type is the only detail, which tells apart the kinds of saved profile edit.
        onEvent("ProfileEditSave", ImmutableMap.of(TYPE, type));
    }

    public static void profileEditClose() {
        onEvent("ProfileEditClose");
    }

    public static void avatarTapped() {
        onEvent("AvatarTapped");
    }

    public static void signOut() {
        onEvent("SignOut");
    }

    public static void onboardingSkipped() {
        onEvent("SkipOnboarding");
    }

    public static void connectFacebook() {
        onEvent("ConnectFacebook");
    }

    public static void connectGoogle() {
        onEvent("ConnectGoogle");
    }

    public static void signInGoogle() {
        onEvent("SignInGoogle");
    }

    public static void registerGoogle() {
        onEvent("RegisterGoogle");
    }

    public static void registerGoogleSuccess() {
        onEvent("RegisterGoogleSuccess");
    }

    public static void connectGoogleAccountsSuccess() {
        onEvent("ConnectGoogleAccountsSuccess");
    }

    public static void connectGoogleAccounts() {
        onEvent("ConnectGoogleAccounts");
    }

    public static void signInFacebook() {
        onEvent("SignInFacebook");
    }

    public static void registerFacebook() {
        onEvent("RegisterFacebook");
    }

    public static void registerFacebookSuccess() {
        onEvent("RegisterFacebookSuccess");
    }

    public static void connectFacebookAccounts() {
        onEvent("ConnectFacebookAccounts");
    }

    public static void connectFacebookAccountsSuccess() {
        onEvent("ConnectFacebookAccountsSuccess");
    }

    public static void registrationSuccess(final String context) {
        // The caller's context records where registration started, and signInSuccess below does
        // the same for sign-in.
        onEvent("RegistrationSuccess", ImmutableMap.of(CONTEXT, context));
    }

    public static void signInSuccess(final String context) {
        onEvent("SignInSuccess", ImmutableMap.of(CONTEXT, context));
    }

    public static void inviteDialogOpened(final String context) {
        // Opening the invite dialog records a context, while closing it sends the bare event name.
        onEvent("InviteOpened", ImmutableMap.of(CONTEXT, context));
    }

    public static void inviteDialogClosed() {
        onEvent("InviteClosed");
    }

    public static void inviteTapped(final String type) {
        // The same type key is used for a tapped invite and for an install that came from an
        // invite.
        onEvent("InviteTapped", ImmutableMap.of(TYPE, type));
    }

    public static void inviteInstall(final String type) {
        onEvent("InviteInstall", ImmutableMap.of(TYPE, type));
    }

    public static void squareAdImpression() {
        onEvent("SquareAdImpression");
    }

    public static void squareAdTapped(final String context, final String domain) {
        // Only the tap carries the context and domain; squareAdImpression sends its name alone.
        onEvent("SquareAdTapped", ImmutableMap.of(CONTEXT, context, DOMAIN, domain));
    }

    public static void bioExpand() {
        onEvent("BioExpand");
    }

    public static void bioCollapse() {
        onEvent("BioCollapse");
    }

    public static void profileShare() {
        onEvent("ProfileShare");
    }

    public static void randomOpened() {
        onEvent("RandomOpened");
    }

    public static void categoriesArticlesTapped() {
        onEvent("CategoriesArticlesTapped");
    }

    public static void feedHeroItemTapped(final String type, int position, final String deeplink) {
        // The context is always home. The position is sent as text and the deeplink under URL, so
        // every feed hero tap reports four pairs.
        onEvent("FeedHeroItemTapped", ImmutableMap.of(CONTEXT, CONTEXT_HOME, TYPE, type, POSITION, String.valueOf(position), URL, deeplink));
    }

    public static void manualFeedHeroItemTapped(int position, final String deeplink, @Nullable final String heroSlugName) {
        onEvent("ManualFeedHeroItemTapped",
                ImmutableMap.of(CONTEXT, CONTEXT_HOME, TYPE, Strings.nullToEmpty(heroSlugName), POSITION, String.valueOf(position), URL, deeplink));
    }

    public static void feedItemTapped(final String type, int position) {
        // Feed item taps, shares and user taps all fix the context to home and send the caller's
        // type and position.
        onEvent("FeedItemTapped", ImmutableMap.of(CONTEXT, CONTEXT_HOME, TYPE, type, POSITION, String.valueOf(position)));
    }

    public static void manualFeedItemTapped(int position, final String deeplink, @Nullable final String itemSlugName) {
        onEvent("ManualFeedItemTapped",
                ImmutableMap.of(CONTEXT, CONTEXT_HOME, TYPE, Strings.nullToEmpty(itemSlugName), POSITION, String.valueOf(position), URL, deeplink));
    }

    public static void feedItemShared(final String type, int position) {
        onEvent("FeedItemShared", ImmutableMap.of(CONTEXT, CONTEXT_HOME, TYPE, type, POSITION, String.valueOf(position)));
    }

    public static void feedUserTapped(final String type, int position) {
        onEvent("UserTapped", ImmutableMap.of(CONTEXT, CONTEXT_HOME, TYPE, type, POSITION, String.valueOf(position)));
    }

    public static void feedPostAdImpression(final String type, final String deeplink) {
        onEvent("FeedPostAdImpression ", ImmutableMap.of(CONTEXT, type, DOMAIN, deeplink));
    }

    public static void feedPostAdTapped(final String type, final String deeplink) {
        // CONTEXT carries the type argument and DOMAIN carries the deeplink.
        onEvent("FeedPostAdTapped", ImmutableMap.of(CONTEXT, type, DOMAIN, deeplink));
    }

    public static void openArticleInBrowser(final String title) {
        onEvent("OpenArticleInBrowser", ImmutableMap.of(TITLE, title));
    }

    public static void historySearchTapped(final String context, int position, final String domain, final String title) {
        // History, trending and suggestion search taps send the same four keys and differ only in
        // event name.
        onEvent("HistorySearchTapped", ImmutableMap.of(CONTEXT, context,
                                                       POSITION, String.valueOf(position),
                                                       DOMAIN, domain,
                                                       TITLE, title));
    }

    public static void trendingSearchTapped(final String context, int position, final String domain, final String title) {
        onEvent("TrendingSearchTapped", ImmutableMap.of(CONTEXT, context,
                                                        POSITION, String.valueOf(position),
                                                        DOMAIN, domain,
                                                        TITLE, title));
    }

    public static void suggestionSearchTapped(final String context, int position, final String domain, final String title) {
        onEvent("SuggestionSearchTapped", ImmutableMap.of(CONTEXT, context,
                                                          POSITION, String.valueOf(position),
                                                          DOMAIN, domain,
                                                          TITLE, title));
    }

    public static void notificationTapped(final String type) {
        // A tapped notification reports its type, while opening the notification list below
        // reports a context under the event NotificationsOpened.
        onEvent("NotificationTapped", ImmutableMap.of(TYPE, type));
    }

    public static void notificationOpened(final String context) {
        onEvent("NotificationsOpened", ImmutableMap.of(CONTEXT, context));
    }

    public static void markAllRead() {
        // Marking all as read sends the bare event name with no details.
        onEvent("MarkAllRead");
    }
}
