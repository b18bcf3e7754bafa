/*
 * Shows a URL in a WebView inside a fragment, switching a ViewAnimator between the page and a
 * no-network panel and driving a progress bar from WebChromeClient progress reports. On first
 * creation the URL from the newInstance arguments is loaded; on recreation the WebView's saved
 * state is restored and the title comes from the saved bundle. Links that
 * IntentUtils.getWikiIntent resolves to a matching installed package are started as an activity
 * and the host activity is finished. onCreateView sets the view fields that onViewCreated uses,
 * and onDestroyView nulls them, so the public getUrl, canGoBack and goBack check for a null
 * WebView.
 */
package com.cydanix.commons.ui.webfragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.R;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.utils.YoutubeUrlHelper;
import com.cydanix.commons.video.YoutubePlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebFragment extends Fragment {
    public static final String TAG = WebFragment.class.getSimpleName();
    private static final String KEY_WEBVIEW_STATE = "webview_state";
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_LOAD_PAGE_TITLE = "page_title";
    /**
     * WebChromeClient reports progress from 0 to 100; only a report of exactly this value
     * schedules the bar to be hidden.
     */
    private static final int FULLY_LOADED_PROGRESS = 100;
    /**
     * Child indexes in the ViewAnimator of fragment_webview: the page must be child 0 and the
     * network error panel child 1.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_NETWORK_ERROR = 1;
    /**
     * Delay before the progress bar is hidden after a load reaches 100.
     */
    private static final int VIEW_HIDE_DELAY_MS = 350;
    private WebView webView;
    private ViewAnimator viewAnimator;
    private ProgressBar progressBar;
    private Handler uiHandler;
    /**
     * Last URL passed to loadUrl; getUrl falls back to it while the WebView reports no URL of its
     * own.
     */
    private String url;
    /**
     * Title shown in the activity; replaced by the page title after each load when loadPageTitle
     * is set, and written to the saved state.
     */
    private String title;

    /**
     * The URL passes through Preconditions.checkNotEmpty before it is stored; title may be null,
     * and loadPageTitle decides whether finished pages overwrite it.
     */
    public static WebFragment newInstance(@NotNull String url, @Nullable String title,
        boolean loadPageTitle) {
        final WebFragment fragment = new WebFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, Preconditions.checkNotEmpty(url));
        arguments.putString(KEY_TITLE, title);
        arguments.putBoolean(KEY_LOAD_PAGE_TITLE, loadPageTitle);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = (WebView) rootView.findViewById(R.id.webview);
        viewAnimator = (ViewAnimator) rootView.findViewById(R.id.view_animator);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // Main-looper handler used only for the delayed progress bar hide; its pending runnables
        // are removed in onDestroyView.
        uiHandler = new Handler(Looper.getMainLooper());
        // Tapping the error panel retries with getUrl(), so it reloads the WebView's current URL
        // if it has one, otherwise the last requested URL.
        rootView.findViewById(R.id.no_network).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                loadUrlIfConnected(getUrl());
            }
        });
        return rootView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // The saved WebView state is only present when saveState produced a non-empty bundle;
        // otherwise the URL from the arguments is loaded afresh.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_WEBVIEW_STATE)) {
            title = savedInstanceState.getString(KEY_TITLE);
            webView.restoreState(savedInstanceState.getBundle(KEY_WEBVIEW_STATE));
        } else {
            String url = arguments.getString(KEY_URL);
            title = arguments.getString(KEY_TITLE);
            // May start YoutubePlayer and finish the activity instead of loading anything into the
            // WebView.
            loadUrl(url);
        }
        getActivity().setTitle(title);
        // Read from the arguments on both paths, because onSaveInstanceState does not write this
        // flag.
        boolean loadPageTitle = arguments.getBoolean(KEY_LOAD_PAGE_TITLE, false);
        setWebViewClient(webView, loadPageTitle);
        setWebSettings(webView.getSettings());
    }

    @Override public void onResume() {
        super.onResume();
        // Forwarded so the WebView pauses and resumes together with the fragment.
        webView.onResume();
    }

    @Override public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override public void onDestroyView() {
        // Must run before webView is nulled below; the clients are then detached and pending hide
        // runnables removed, since both touch progressBar, which is nulled too.
        loadBlankPage();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView = null;
        viewAnimator = null;
        uiHandler.removeCallbacksAndMessages(null);
        progressBar = null;
        super.onDestroyView();
    }

    private void loadBlankPage() {
        // Only below KitKat is the WebView navigated to about:blank on teardown; on newer versions
        // nothing is loaded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("about:blank");
        }
    }

    private void setWebViewClient(WebView webView, boolean loadPageTitle) {
        webView.setWebViewClient(new OverrideUrlWebViewClient(loadPageTitle));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int progress) {
                // Every report below 100 shows the bar; each report of 100 posts a separate hide
                // runnable, which runs after VIEW_HIDE_DELAY_MS.
                progressBar.setProgress(progress);
                if (progress < FULLY_LOADED_PROGRESS) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    uiHandler.postDelayed(new Runnable() {
                        @Override public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, VIEW_HIDE_DELAY_MS);
                }
            }
        });
        // Exposes a WebTrackingInterface object to page JavaScript under the global name
        // MobileTracking; JavaScript itself is turned on in setWebSettings.
        webView.addJavascriptInterface(new WebTrackingInterface(), "MobileTracking");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        // Pinch zoom is enabled while setDisplayZoomControls(false) hides the on-screen zoom
        // buttons.
        webSettings.setBuiltInZoomControls(true);
        // Together with overview mode, pages are laid out at their declared viewport width and
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
    }

    /**
     * When the view is already destroyed webView is null, the bundle stays empty, the state key is
     * omitted, and the next onViewCreated loads from the arguments.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        Bundle webViewState = new Bundle();
        if (webView != null) {
            webView.saveState(webViewState);
        }
        if (!webViewState.isEmpty()) {
            outState.putBundle(KEY_WEBVIEW_STATE, webViewState);
        }
        outState.putString(KEY_URL, getUrl());
        outState.putString(KEY_TITLE, title);
    }

    private void loadUrl(String url) {
        // URLs recognised by YoutubeUrlHelper go to YoutubePlayer, the host activity is finished,
        // and the url field is left unchanged.
        if (YoutubeUrlHelper.isYoutubeUrl(url)) {
            YoutubePlayer youtubePlayer = new YoutubePlayer(getActivity(), url);
            youtubePlayer.startVideo();
            getActivity().finish();
        } else {
            this.url = url;
            loadUrlIfConnected(url);
        }
    }

    /**
     * Connectivity is checked before each load; when offline nothing is loaded and the error panel
     * stays up until the user taps it.
     */
    private void loadUrlIfConnected(String url) {
        if (NetworkUtils.isNetworkConnected(getContext())) {
            webView.loadUrl(url);
            showView(VIEW_CONTENT);
        } else {
            showView(VIEW_NETWORK_ERROR);
        }
    }

    private void showView(int viewIndex) {
        this.viewAnimator.setDisplayedChild(viewIndex);
    }

    /**
     * Prefers the WebView's current URL, which follows navigation and redirects; falls back to the
     * url field before the first page starts or after onDestroyView nulls the WebView.
     */
    public String getUrl() {
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            return webView.getUrl();
        }
        return url;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * WebViewClient that re-checks connectivity on every page start, optionally copies each
     * finished page's title to the activity, and diverts links that resolve to a matching package.
     */
    private class OverrideUrlWebViewClient extends WebViewClient {
        private final boolean loadPageTitle;

        private OverrideUrlWebViewClient(boolean loadPageTitle) {
            this.loadPageTitle = loadPageTitle;
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs on every page start, including link navigations, so the error panel appears if
            // the network dropped since the last load.
            showView(NetworkUtils.isNetworkConnected(getContext()) ?
                VIEW_CONTENT : VIEW_NETWORK_ERROR);
        }

        @Override public void onPageFinished(WebView view, String url) {
            if (loadPageTitle) {
                // The fragment's title field is updated as well, so the page title is what
                // onSaveInstanceState stores.
                title = view.getTitle();
                getActivity().setTitle(title);
            }
        }

        // Android 6 (Api 23) and below
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideUrlLoadingIfNecessary(url);
        }

        // Android 7 (Api 24) and above
        @TargetApi(24)
        @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return overrideUrlLoadingIfNecessary(request.getUrl()
                .toString());
        }

        /**
         * ignoreMainPage is always true here; when an intent is found the activity is started, the
         * host activity finishes, and true stops the WebView loading the URL, while false lets it
         * load normally.
         */
        private boolean overrideUrlLoadingIfNecessary(String url) {
            boolean shouldOverride = false;
            Intent intent = IntentUtils.getWikiIntent(getContext(), url, true);

            if (intent != null) {
                startActivity(intent);
                getActivity().finish();
                shouldOverride = true;
            }

            return shouldOverride;
        }
    }
}
