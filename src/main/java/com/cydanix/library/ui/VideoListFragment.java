/*
 * Loads one sorted list of the wiki's videos into a vertical list. A ViewAnimator switches between
 * the progress, no-network, empty and content children. The sort type is read from the arguments
 * in onCreate and fixes which request loadVideos sends. The list is restored from a kept adapter
 * or from saved state before the network is asked. The tabbed pager uses
 * isDisplayingContentOrSpinner and onResetUi, and showView passes each chosen child to
 * CoordinatorLayoutUtils together with the app bar callback and the page's visibility hint.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ViewAnimator;

import com.google.common.base.Preconditions;
import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.model.Video;
import com.cydanix.api.request.VideoListRequest;
import com.cydanix.api.response.VideoResponse;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.VerticalRecyclerFragment;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;
import com.cydanix.commons.utils.CoordinatorLayoutUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.video.VideoHandler;
import com.cydanix.library.R;
import com.cydanix.library.adapter.VideoListAdapter;
import com.cydanix.library.tracker.TrackerUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One page of the videos screen: the wiki's videos in one order (trending, latest or popular),
 * the first one large. A tapped video plays.
 */
public class VideoListFragment extends VerticalRecyclerFragment<VideoListAdapter>
        implements TabbedPagerFragment.FragmentInTabbedPagerCallback, OnResetUiStateListener {

    private static final String KEY_SORT_TYPE = "sortType";
    private static final String KEY_VIDEOS = "videos";
    /**
     * All items come from one request of at most fifty; nothing here loads more pages.
     */
    private static final int VIDEOS_LIMIT = 50;

    /**
     * Child indexes of the ViewAnimator in fragment_video_list.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_NO_NETWORK = 1;
    private static final int VIEW_EMPTY = 2;
    private static final int VIEW_CONTENT = 3;

    /**
     * Read from the arguments in onCreate and never changed afterwards.
     */
    private VideoListRequest.SortType sortType;
    private ViewAnimator viewAnimator;
    /**
     * The pending request. loadVideos unsubscribes the old one before it assigns a new one.
     */
    private Subscription subscription;

    public static VideoListFragment newInstance(@NonNull WikiData wikiData, @NonNull VideoListRequest.SortType sortType) {
        final VideoListFragment fragment = new VideoListFragment();
        final Bundle args = new Bundle();
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        // Both arguments are required; a null for either throws at creation.
        args.putSerializable(KEY_SORT_TYPE, Preconditions.checkNotNull(sortType));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // sortType is assigned before super.onCreate, so it is already set while the base onCreate
        // runs.
        sortType = (VideoListRequest.SortType) getArguments().getSerializable(KEY_SORT_TYPE);
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.video_view_animator);
        view.findViewById(R.id.no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos();
            }
        });

        // The restore order matches the trending row: a kept adapter first, then saved videos,
        // then a new request.
        if (!mAdapter.isEmpty()) {
            showView(VIEW_CONTENT);
        } else if (savedInstanceState != null && savedInstanceState.containsKey(KEY_VIDEOS)) {
            // The cast is unchecked because the Bundle returns a Serializable written by
            // onSaveInstanceState.
            showVideos((ArrayList<Video>) savedInstanceState.getSerializable(KEY_VIDEOS));
        } else {
            loadVideos();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved for an empty adapter, so an empty page requests again after recreation.
        if (mAdapter != null && !mAdapter.isEmpty()) {
            outState.putSerializable(KEY_VIDEOS, mAdapter.getItems());
        }
    }

    @Override
    public void onDestroyView() {
        // Stops any pending request before the view and the animator are released.
        unsubscribe();
        viewAnimator = null;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected VideoListAdapter getAdapter() {
        // The adapter receives the screen width in pixels at creation time.
        return new VideoListAdapter(getActivity(), getResources().getDisplayMetrics().widthPixels);
    }

    @Override
    protected void onItemClick(View view, int position) {
        TrackerUtil.videoItemTapped(position);
        // The tapped position is tracked, then the video at that position plays.
        VideoHandler.play(getActivity(), mAdapter.getItem(position));
    }

    @Override
    public boolean isDisplayingContentOrSpinner() {
        // This is true when there is no view, and while the content or the spinner shows. It is
        // false for the no-network and empty children.
        return viewAnimator == null
                || viewAnimator.getDisplayedChild() == VIEW_CONTENT
                || viewAnimator.getDisplayedChild() == VIEW_PROGRESS;
    }

    @Override
    public void onResetUi() {
        // Scrolls smoothly back to the first item.
        mRecyclerView.smoothScrollToPosition(0);
    }

    private void loadVideos() {
        // Offline, the retry view shows and no request starts; tapping the no-network view calls
        // loadVideos again.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showView(VIEW_NO_NETWORK);
            return;
        }
        // A running request is stopped first, so after a retry only the newest answer can reach
        // the views.
        unsubscribe();
        showView(VIEW_PROGRESS);
        subscription = new VideoListRequest(getWikiData().getDomain(), sortType)
                .limit(VIDEOS_LIMIT)
                .callObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<VideoResponse>() {
                    @Override
                    public void onNext(VideoResponse response) {
                        // A response that reports failure takes the same path as a thrown error.
                        if (response.isSuccess()) {
                            showVideos(response.getItems());
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError();
                    }
                });
    }

    private void showVideos(List<Video> videos) {
        // Both null and empty lists show the empty view.
        if (videos == null || videos.isEmpty()) {
            showView(VIEW_EMPTY);
        } else {
            mAdapter.replaceItems(videos);
            showView(VIEW_CONTENT);
        }
    }

    /**
     * Offline, the retry view; online, the server had no list to give.
     */
    private void showError() {
        // Example: a timeout while the device is online shows VIEW_EMPTY, not the retry view.
        showView(NetworkUtils.isNetworkConnected(getActivity()) ? VIEW_EMPTY : VIEW_NO_NETWORK);
    }

    private void showView(int child) {
        if (viewAnimator != null) {
            // The fourth argument is true for content and progress, the same two children that
            // isDisplayingContentOrSpinner reports. getUserVisibleHint passes whether this page is
            // the one in view.
            CoordinatorLayoutUtils.displayViewAnimatorChild(viewAnimator, getAppBarLayoutCallback(),
                    child, child == VIEW_CONTENT || child == VIEW_PROGRESS, getUserVisibleHint());
        }
    }

    private AppBarLayoutCallback getAppBarLayoutCallback() {
        // Null when the activity is missing or does not implement AppBarLayoutCallback.
        return getActivity() instanceof AppBarLayoutCallback ? (AppBarLayoutCallback) getActivity() : null;
    }

    private void unsubscribe() {
        // Does nothing when no request was made or it has already ended.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
