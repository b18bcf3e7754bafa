/*
 * Shows a horizontal home-screen section of up to ten trending videos for the wiki passed in the
 * arguments. The list is loaded with RxJava on the io scheduler and delivered on the main thread.
 * A ViewAnimator switches between loading, no-network and list children, and the section is hidden
 * when the result is empty or the request fails while online. The video list is saved in instance
 * state, so a recreated fragment shows it without a new request. Each outcome marks the fragment
 * loaded and notifies the parent fragment, which is cast to OnLoadedCallback.
 */
package com.cydanix.singlewikia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.common.base.Preconditions;
import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.model.Video;
import com.cydanix.api.request.VideoListRequest;
import com.cydanix.api.response.VideoResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.HorizontalRecyclerFragment;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.video.VideoHandler;
import com.cydanix.library.Loadable;
import com.cydanix.library.OnLoadedCallback;
import com.cydanix.library.adapter.VideoAdapter;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideosFragment extends HorizontalRecyclerFragment<VideoAdapter> implements Loadable {

    public static final String TAG = "VideosFragment";
    private static final String KEY_VIDEOS = "videos";
    /**
     * Passed to the request as its limit, capping the section at ten videos.
     */
    private static final int VIDEOS_LIMIT = 10;

    /**
     * These indexes of the ViewAnimator children must match their order in the section layout.
     */
    private static final int VA_LOADING = 0;
    private static final int VA_NO_NETWORK = 1;
    private static final int VA_LIST = 2;
    /**
     * The request in flight. It is cancelled before a new load starts and when the view is
     * destroyed.
     */
    private Subscription requestSubscription;
    private ViewAnimator videosFragmentAnimator;
    /**
     * Replaced as a whole, either from saved state or from a response, rather than edited in
     * place.
     */
    private List<Video> videos = new ArrayList<>();
    private OnLoadedCallback onLoadedCallback;
    private boolean isLoaded = false;

    public static Fragment newInstance(WikiData wikiData) {
        Fragment videoFragment = new VideosFragment();

        Bundle args = new Bundle();
        // checkNotNull throws NullPointerException for a null wikiData when the fragment is
        // created.
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        videoFragment.setArguments(args);

        return videoFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videosFragmentAnimator = (ViewAnimator) view.findViewById(R.id.section_animator);
        TextView tvSectionTitle = (TextView) view.findViewById(R.id.section_title);
        tvSectionTitle.setText(getString(R.string.videos_header));
        LinearLayout noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network);
        // Tapping the no-network view retries the request.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        // The list is restored only when the key exists. onSaveInstanceState stores only a
        // non-empty list, so an empty one leads to a fresh load.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_VIDEOS)) {
            videos = (ArrayList<Video>) savedInstanceState.getSerializable(KEY_VIDEOS);
        }
    }

    @Override
    public void onDestroyView() {
        // The request is cancelled before the animator is cleared, so a late response does not use
        // the released view.
        unsubscribe();
        videosFragmentAnimator = null;
        super.onDestroyView();
    }

    public void unsubscribe() {
        if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement OnLoadedCallback or this cast throws. With no parent
        // the callback is null and onFragmentLoaded skips notifying.
        onLoadedCallback = (OnLoadedCallback) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onLoadedCallback = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so videos restored there are shown directly without a request.
        if (videos.isEmpty()) {
            loadData();
        } else {
            showContent();
            onFragmentLoaded(onLoadedCallback);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_section;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected VideoAdapter getAdapter() {
        return new VideoAdapter(getActivity());
    }

    @Override
    protected void onItemClick(View v, int position) {
        int itemViewType = mAdapter.getItemViewType(position);
        // Any other type than a video row is the trailing entry that opens the full videos screen.
        if (itemViewType == VideoAdapter.VIEW_TYPE_VIDEO) {
            // The adapter position is used directly as the index into videos.
            Video video = videos.get(position);
            TrackerUtil.wikiVideosTapped(getWikiData().getDomain(), video.getTitle(), position);
            VideoHandler.play(getActivity(), video);
        } else {
            Intent intent = HomeWikiActivity.getVideosIntent(getContext(), getWikiData());
            startActivity(intent);
        }
    }

    private void loadData() {
        // Loading is skipped when the fragment is not added.
        if (isAdded()) {
            // Cancelling the earlier request first keeps two responses from racing to fill the
            // section.
            unsubscribe();
            showView(VA_LOADING);

            requestSubscription = new VideoListRequest(getWikiData().getDomain(), VideoListRequest.SortType.SORT_TRENDING)
                    .limit(VIDEOS_LIMIT)
                    .callObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, VideoResponse>() {
                        @Override
                        public VideoResponse call(Throwable throwable) {
                            return null;
                        }
                    })
                    .subscribe(new BaseSubscriber<VideoResponse>() {
                        @Override
                        public void onNext(VideoResponse response) {
                            if (response == null) {
                                showError();
                            } else {
                                videos = new ArrayList<>(response.getItems());
                                showContent();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the whole section is hidden.
                            videosFragmentAnimator.setVisibility(View.GONE);
                        }
                    });
        }
    }

    private void showError() {
        // When offline the retry view is shown. A failure while online hides the section entirely.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showView(VA_NO_NETWORK);
        } else {
            videosFragmentAnimator.setVisibility(View.GONE);
        }

        // The parent is notified on failure too, so it is not left waiting for this section.
        onFragmentLoaded(onLoadedCallback);
    }

    private void showContent() {
        // An empty response hides the section instead of showing an empty row.
        if (videos.isEmpty()) {
            videosFragmentAnimator.setVisibility(View.GONE);
        } else {
            mAdapter.replaceItems(videos);
            showView(VA_LIST);
        }

        onFragmentLoaded(onLoadedCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty list is saved.
        if (videos != null && !videos.isEmpty()) {
            outState.putSerializable(KEY_VIDEOS, (ArrayList<Video>) videos);
        }
    }

    @Override
    public void onFragmentLoaded(OnLoadedCallback onLoadedCallback) {
        // The flag stays true once any outcome has arrived; a later reload does not reset it.
        isLoaded = true;
        if (onLoadedCallback != null) {
            onLoadedCallback.onLoaded(this);
        }
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    protected void showView(int viewPosition) {
        // The animator is null after onDestroyView, so calls made then do nothing.
        if (videosFragmentAnimator != null) {
            videosFragmentAnimator.setDisplayedChild(viewPosition);
        }
    }
}
