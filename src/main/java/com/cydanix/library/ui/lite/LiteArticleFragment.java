/*
 * Shows one wiki article in a WebView inside a ViewAnimator that switches between content,
 * progress, connection-error and server-error children. On view creation it either restores a
 * saved ArticlePage that has HTML or, when online, fetches one on a background task. It turns the
 * page's HTML into a template via HeroHtmlAdapter and loads it. The content child is shown only
 * when the WebView reports the page finished. The hosting activity is cast to three interfaces in
 * onAttach and those references are cleared in onDetach. Links tapped in the page arrive through
 * the PontoCallback methods and start article, category or discussion screens.
 */
package com.cydanix.library.ui.lite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.Section;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.commons.listeners.ToolbarCallback;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.BaseWikiDataFragment;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.utils.PackageManagerUtils;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.library.R;
import com.cydanix.library.dialog.RelatedPagesDialog;
import com.cydanix.library.model.ArticlePage;
import com.cydanix.library.ponto.PontoCallback;
import com.cydanix.library.task.LiteArticleTask;
import com.cydanix.library.tracker.OptimizelyTrackerUtil;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.ArticleActivity;
import com.cydanix.library.ui.OnBackPressedCallback;
import com.cydanix.library.util.HeroHtmlAdapter;
import com.cydanix.library.util.IntentActions;
import com.cydanix.library.util.Utils;
import com.cydanix.library.view.ActionModeWebView;
import com.cydanix.tracker.TrackableComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiteArticleFragment extends BaseWikiDataFragment implements PontoCallback, OnBackPressedCallback {
    /**
     * Extra keys and actions for the discussion screens; each such intent is limited to this app's
     * package.
     */
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    private static final String KEY_SELECTED_CATEGORIES = "selectedCategories";
    private static final String ACTION_THREADS_LIST = "com.cydanix.discussions.ui.VIEW_THREADS";
    private static final String KEY_THREAD_ID = "threadId";
    private static final String ACTION_DEEPLINK_INDIVIDUAL_THREAD = "com.cydanix.discussions.ui.VIEW_DEEPLINK_INDIVIDUAL_THREAD";
    /**
     * Child indices passed to setDisplayedChild, so they must match the order of the animator's
     * children in the layout.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_PROGRESS = 1;
    private static final int VIEW_CONNECTION_ERROR = 2;
    private static final int VIEW_SERVER_ERROR = 3;
    /**
     * Menu item ids, matched in onOptionsItemSelected and looked up by findItem in
     * onPrepareOptionsMenu; they must stay distinct.
     */
    private static final int MENU_SHARE = 2;
    private static final int MENU_DISPLAY_OPTIONS = 3;
    private static final int MENU_SECTIONS = 5;
    private static final int MENU_RELATED_PAGES = 6;
    private static final String KEY_OPEN_SORT_TYPE = "sortType";
    private static final int MENU_WEB_VIEW = 4;
    private static final String KEY_ARTICLE_PAGE = "key_article_page";

    private HeroHtmlAdapter heroHtmlAdapter;

    private ViewAnimator viewAnimator;

    private String articleTitle;
    private String sectionId;
    private String toolbarTitle;

    /**
     * Starts empty, so the Sections item stays hidden until onData supplies sections.
     */
    private List<Section> sections = new ArrayList<>();
    private ActionModeWebView webView;
    private ToolbarCallback toolbarCallback;
    private ArticleActivity activity;
    /**
     * Starts as an empty page; a task result can replace it with null, which is why the menu and
     * save code check for null.
     */
    private ArticlePage articlePage = new ArticlePage();

    private TrackableComponent trackableComponent;

    /**
     * Shared by both error views, so tapping either one retries the network check and load.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadIfNetworkEnabled();
        }
    };

    /**
     * wikiData is checked for null here; a null sectionId later means no section jump after
     * loading.
     */
    public static LiteArticleFragment newInstance(WikiData wikiData, String title, String sectionId, String label) {
        LiteArticleFragment fragment = new LiteArticleFragment();
        Bundle args = new Bundle();
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        args.putString("articleTitle", title);
        args.putString("sectionId", sectionId);
        args.putString("article_label", label);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException unless the host activity implements that type.
        activity = (ArticleActivity) getActivity();
        trackableComponent = (TrackableComponent) getActivity();
        toolbarCallback = (ToolbarCallback) getActivity();
        heroHtmlAdapter = new HeroHtmlAdapter(getResources());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        trackableComponent = null;
        toolbarCallback = null;
        heroHtmlAdapter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
        // fragment.
        setHasOptionsMenu(true);

        Bundle args = getArguments();

        articleTitle = args.getString("articleTitle");
        sectionId = args.getString("sectionId");
        toolbarTitle = args.getString("article_label");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_lite_article, container, false);

        bindViews(view);
        initWebView();
        // Pushes the WebView below the toolbar; setTopMargin requires its layout params to be
        // FrameLayout.LayoutParams.
        setTopMargin(webView, Utils.getToolbarHeight(getContext()));
        return view;
    }

    private void setTopMargin(View view, int topMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onMenuRefresh() {
        // The invalidation runs on the UI thread, and the added/removing check is made when it
        // runs, not when it is posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && !isRemoving()) {
                    activity.supportInvalidateOptionsMenu();
                }
            }
        });
    }

    @Override
    public void onData(List<Section> sections) {
        // Keeps an immutable copy, so later changes to the caller's list do not reach the Sections
        // dialog or the menu visibility check.
        this.sections = ImmutableList.copyOf(sections);
    }

    @Override
    public void onScrollIgnore(boolean ignore) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled ids consume the event by returning true; unknown ids go to the superclass.
        switch (item.getItemId()) {
            case MENU_SHARE:
                shareArticleUrl();
                break;
            case MENU_DISPLAY_OPTIONS:
                webView.displayOptionsDialog(activity.getWindow(), articleTitle);
                break;
            case MENU_SECTIONS:
                webView.displaySectionsDialog(sections);
                break;
            case MENU_WEB_VIEW:
                openArticleInBrowser();
                break;
            case MENU_RELATED_PAGES:
                new RelatedPagesDialog(activity, getWikiData(), articlePage.getRelatedPages()).show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored page skips the network; otherwise a load starts only if connected, else the
        // connection-error child is shown.
        ArticlePage restoredArticlePage = getRestoredArticlePage(savedInstanceState);
        if (restoredArticlePage == null) {
            loadIfNetworkEnabled();
        } else {
            articlePage = restoredArticlePage;
            restoreArticle();
        }
    }

    @Nullable
    private ArticlePage getRestoredArticlePage(@Nullable Bundle savedInstanceState) {
        ArticlePage restoredArticlePage = null;
        // A saved entry whose page is null or has no HTML is treated as absent, so the fragment
        // loads afresh instead of showing an empty page.
        boolean shouldRestoreFromSavedBundle = savedInstanceState != null && savedInstanceState.containsKey(KEY_ARTICLE_PAGE);
        if (shouldRestoreFromSavedBundle) {
            restoredArticlePage = (ArticlePage) savedInstanceState.getSerializable(KEY_ARTICLE_PAGE);
            if (restoredArticlePage == null || !restoredArticlePage.hasHtml()) {
                restoredArticlePage = null;
            }
        }
        return restoredArticlePage;
    }

    private void restoreArticle() {
        // Progress stays visible until the WebView's onPageFinished calls
        // onArticleFinishedLoading, which shows the content.
        showView(VIEW_PROGRESS);
        showTextArticle();
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed with the view and nulled, so callers such as onResume rely on
        // running between onCreateView and this point.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        viewAnimator = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Share and, where the device supports it, web view are action items. Display options is
        // an overflow item shown at once, while Sections and Related pages start hidden until
        // onPrepareOptionsMenu enables them.
        addActionMenuItem(menu, MENU_SHARE, R.string.share, R.drawable.ic_share);
        addMenuItem(menu, MENU_DISPLAY_OPTIONS, R.string.display_options, true);
        if (activity != null && Utils.isDeviceSupportsWebIntent(activity)) {
            addActionMenuItem(menu, MENU_WEB_VIEW, R.string.web_view, R.drawable.ic_web);
        }
        addMenuItem(menu, MENU_SECTIONS, R.string.sections, false);
        addMenuItem(menu, MENU_RELATED_PAGES, R.string.related_pages, false);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs after every supportInvalidateOptionsMenu, so these items follow the current
        // sections and articlePage.
        menu.findItem(MENU_SECTIONS).setVisible(sections != null && !sections.isEmpty());
        menu.findItem(MENU_RELATED_PAGES).setVisible(articlePage != null && articlePage.hasRelatedPages());
        menu.findItem(MENU_SHARE).setVisible(articlePage != null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a page with HTML is saved, matching the check in getRestoredArticlePage.
        if (articlePage != null && articlePage.hasHtml()) {
            outState.putSerializable(KEY_ARTICLE_PAGE, articlePage);
        }
    }

    @Override
    public boolean handleOnBackPressed() {
        // Returning false leaves the back press to the activity.
        return false;
    }

    @Override
    public void openArticle(String title) {
        // Underscores are replaced only in the tracked name; the intent gets the raw title.
        String properName = StringUtils.replaceUnderscores(title);
        TrackerUtil.articleViewed(getWikiData().getDomain(), properName, trackableComponent.getTrackingName(),
                "link");

        Intent intent = IntentActions.getArticleIntent(activity, getWikiData(), title);
        startActivity(intent);
    }

    @Override
    public void openCategory(String category) {
        String properName = StringUtils.replaceUnderscores(category);
        TrackerUtil.categoryViewed(getWikiData().getDomain(), properName, trackableComponent.getTrackingName());
        Intent intent = IntentActions.getCategoryIntent(activity, getWikiData(), category);
        startActivity(intent);
    }

    @Override
    public void openIndividualPost(final String threadId) {
        final String siteId = String.valueOf(getWikiData().getId());
        // The site id goes as a string extra along with the thread id and the wiki's domain.
        startActivity(new Intent(ACTION_DEEPLINK_INDIVIDUAL_THREAD)
                .setPackage(getContext().getPackageName())
                .putExtra(KEY_SITE_ID, siteId)
                .putExtra(KEY_THREAD_ID, threadId)
                .putExtra(KEY_DISCUSSION_DOMAIN, getWikiData().getDomain()));
    }

    @Override
    public void openPostList(final String forumId, final ThreadListRequest.SortType sortType) {
        final String siteId = String.valueOf(getWikiData().getId());
        startActivity(new Intent(ACTION_THREADS_LIST)
                .setPackage(getContext().getPackageName())
                .putExtra(KEY_SITE_ID, siteId)
                .putStringArrayListExtra(KEY_SELECTED_CATEGORIES, new ArrayList<>(ImmutableList.of(forumId)))
                .putExtra(KEY_DISCUSSION_DOMAIN, getWikiData().getDomain())
                .putExtra(KEY_OPEN_SORT_TYPE, sortType));
    }

    @Override
    public void onResume() {
        super.onResume();
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(toolbarTitle);
        }
        // webView must exist here, so this relies on onResume following onCreateView.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // Any open gallery is closed whenever the fragment pauses.
        webView.closeGallery();
    }

    private void addActionMenuItem(Menu menu, int id, int title, int icon) {
        // Action items default to visible.
        addActionMenuItem(menu, id, title, icon, true);
    }

    private void addActionMenuItem(Menu menu, int id, int title, int icon, boolean visible) {
        MenuItem item = menu.add(0, id, 0, title).setIcon(icon);
        // Icon tint and show-if-room are applied only when the item and activity exist; otherwise
        // the item keeps its defaults.
        if (item != null && activity != null) {
            StyleUtils.setActionButtonDrawableMask(activity, item.getIcon());
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            item.setVisible(visible);
        }
    }

    private void addMenuItem(Menu menu, int id, int title, boolean visible) {
        MenuItem item = menu.add(0, id, 0, title);
        // SHOW_AS_ACTION_NEVER keeps these items in the overflow menu.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        item.setVisible(visible);
    }

    private void bindViews(View rootView) {
        viewAnimator = (ViewAnimator) rootView.findViewById(R.id.article_view_animator);
        webView = (ActionModeWebView) rootView.findViewById(R.id.article);
        rootView.findViewById(R.id.no_network).setOnClickListener(errorClickListener);
        rootView.findViewById(R.id.server_error_container).setOnClickListener(errorClickListener);
    }

    private void closeHeroImageWindow() {
        // Tells the adapter to ignore the HTML spacer before the page is processed, so
        // showTextArticle calls this before commitHtml.
        heroHtmlAdapter.ignoreHtmlSpacer();
    }

    private void commitHtml() {
        String html = articlePage.getHtml();
        String previewFileName = articlePage.getImageFileName();
        String filesDir = activity.getFilesDir().getAbsolutePath();
        // Builds the page from the article HTML, the preview image file name and the absolute
        // files directory path, then loads it with no base URL as UTF-8 HTML.
        String template = heroHtmlAdapter.processHtml(html, previewFileName, false, filesDir);
        webView.loadDataWithBaseURL(null, template, "text/html", "utf-8", null);
        OptimizelyTrackerUtil.articleContentDisplayed();
    }

    private void displayResults(Task task) {
        // Any of three conditions gives an error view: no page, a page without HTML, or a server
        // error reported by the task. The menu is invalidated either way so its items follow the
        // new page.
        boolean error = BoltsUtils.hasServerError(task);

        if (articlePage == null || !articlePage.hasHtml() || error) {
            showError();
        } else {
            showTextArticle();
        }
        activity.supportInvalidateOptionsMenu();
    }

    @Nullable
    private Toolbar getToolbar() {
        return toolbarCallback != null ? toolbarCallback.getToolbar() : null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.addPontoCallback(this);

        // onPageFinished is what moves the animator to the content child, via
        // onArticleFinishedLoading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // A page may finish after the fragment has left its activity, so the callback
                // stops here in that case.
                if (!isAdded() || isRemoving()) {
                    return;
                }

                view.setBackgroundColor(Color.TRANSPARENT);
                onArticleFinishedLoading();
            }
        });
        // Category namespaces come from the wiki data, so getWikiData must be usable by the time
        // the view is created.
        Collection<Integer> categoryNamespaces = getWikiData().getCategoryNamespaces();
        webView.setCategoryNamespaces(categoryNamespaces);
    }

    private void loadArticle() {
        showLoadingSpinner();
        startLoadingArticleTask();
    }

    private void loadIfNetworkEnabled() {
        if (NetworkUtils.isNetworkConnected(activity)) {
            loadArticle();
        } else {
            showView(VIEW_CONNECTION_ERROR);
        }
    }

    private void onArticleFinishedLoading() {
        // The section jump happens only after the page has finished loading, since that is when
        // the WebView content exists.
        if (sectionId != null) {
            webView.setSection(sectionId);
        }

        webView.refreshSavedSettings();
        showView(VIEW_CONTENT);
    }

    private void openArticleInBrowser() {
        TrackerUtil.openArticleInBrowser(articleTitle);
        Intent browserIntent = IntentActions.getArticleBrowserIntent(getWikiData().getDomain(), articleTitle);
        startActivity(PackageManagerUtils.getChooserIntent(activity, browserIntent, R.string.share));
    }

    private void shareArticleUrl() {
        Intent shareArticleIntent = IntentActions.getArticleShareIntent(getWikiData().getDomain(), articleTitle);
        startActivity(shareArticleIntent);
    }

    private void showError() {
        // Without a connection the connection-error child is shown; with one, the failure counts
        // as a server error.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            showView(VIEW_CONNECTION_ERROR);
        } else {
            showView(VIEW_SERVER_ERROR);
        }
    }

    private void showLoadingSpinner() {
        showView(VIEW_PROGRESS);
        // The WebView is hidden while the spinner shows.
        webView.setVisibility(View.INVISIBLE);
    }

    private void showTextArticle() {
        closeHeroImageWindow();
        commitHtml();
    }

    private void startLoadingArticleTask() {
        // articlePage is passed into the task, and the task's result replaces articlePage on the
        // UI thread.
        // A failed task leaves no page, so a retry starts from a new one.
        LiteArticleTask articleTask = new LiteArticleTask(articlePage != null ? articlePage : new ArticlePage(), articleTitle, getWikiData().getDomain());
        // The task runs on the background executor and its continuation on the UI thread. If the
        // fragment is no longer added, the result is dropped and articlePage is left unchanged.
        Task.call(articleTask, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<ArticlePage, Object>() {
            @Override
            public Object then(Task<ArticlePage> task) {
                if (isFragmentAdded()) {
                    articlePage = task.getResult();
                    displayResults(task);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private boolean isFragmentAdded() {
        // True only while the fragment is added, not being removed and not detached, the state in
        // which the UI may be updated.
        return isAdded() && !isRemoving() && !isDetached();
    }

    private void showView(int view) {
        viewAnimator.setDisplayedChild(view);
    }
}
