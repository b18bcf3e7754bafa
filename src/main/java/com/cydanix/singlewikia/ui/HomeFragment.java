package com.cydanix.singlewikia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;
import com.cydanix.library.Loadable;
import com.cydanix.library.OnLoadedCallback;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.DiscussionsModule;
import com.cydanix.singlewikia.ui.discussions.HomeDiscussionsFragment;

/**
 * The home tab of a wiki without a home feed: its curated content, the latest discussions of the
 * wiki's language (when it has a forum) and its videos, one section under the other. The scroll
 * position is restored only once every section has loaded, since their heights are not known
 * before.
 */
public class HomeFragment extends Fragment implements OnLoadedCallback, OnResetUiStateListener {

    private static final String KEY_SCROLL_Y = "scrollY";
    private static final String DISCUSSIONS_TAG = "HomeDiscussionsFragment";

    private NestedScrollView scrollView;
    private Handler uiHandler;
    private int scrollY;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = new Handler(Looper.getMainLooper());
        if (savedInstanceState != null) {
            scrollY = savedInstanceState.getInt(KEY_SCROLL_Y);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = (NestedScrollView) view.findViewById(R.id.home_scroll_view);
        // The child fragment manager keeps the sections while the tab is away and after
        // recreation; only a missing one is added.
        addSections();
    }

    private void addSections() {
        final ConfigHelper configHelper = new ConfigHelper(getContext());
        final WikiData wikiData = configHelper.getWikiData();

        addSection(R.id.home_curated_container, HomeCuratedFragment.TAG, HomeCuratedFragment.newInstance());

        final DiscussionsModule discussionsModule = configHelper.getDiscussionsModule();
        final WikiConfigurationResponse.ForumPayload forumPayload = discussionsModule != null
                ? discussionsModule.getForumPayloadForLanguageCode(wikiData.getLangCode())
                : null;
        if (forumPayload != null) {
            addSection(R.id.home_discussions_container, DISCUSSIONS_TAG,
                    HomeDiscussionsFragment.newInstance(wikiData, forumPayload.getDomain(), forumPayload.getSiteId()));
        }

        addSection(R.id.home_videos_container, VideosFragment.TAG, VideosFragment.newInstance(wikiData));
    }

    private void addSection(@IdRes int containerId, String tag, Fragment fragment) {
        if (getChildFragmentManager().findFragmentByTag(tag) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(containerId, fragment, tag)
                    .commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scrollView != null) {
            outState.putInt(KEY_SCROLL_Y, scrollView.getScrollY());
        }
    }

    @Override
    public void onDestroyView() {
        // Keeps the position for the next time the tab is shown.
        scrollY = scrollView.getScrollY();
        uiHandler.removeCallbacksAndMessages(null);
        scrollView = null;
        super.onDestroyView();
    }

    @Override
    public void onResetUi() {
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onLoaded(Fragment fragment) {
        if (areAllSectionsLoaded()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The view may be gone by the time the layout is done.
                    if (scrollView != null) {
                        scrollView.scrollTo(0, scrollY);
                    }
                }
            });
        }
    }

    private boolean areAllSectionsLoaded() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof Loadable && !((Loadable) fragment).isLoaded()) {
                return false;
            }
        }
        return true;
    }
}
