/*
 * Shows a batch of random articles for one wiki. loadRandomItems works on an IO thread: it reads
 * the serialized batch kept in a per-wiki cache file, or, when a new batch is asked for or nothing
 * is kept, queries list=random and then the article details for thumbnails. It writes the new
 * batch to the cache and delivers it to the adapter on the main thread. A ViewAnimator switches
 * among progress, no-network and content, and at most one load runs at a time because each load
 * and onDestroyView cancel the previous subscription.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.ArticleDetail;
import com.cydanix.api.model.RandomItem;
import com.cydanix.api.request.ArticleDetailsRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.ArticlesDetailResponse;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.VerticalRecyclerFragment;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.library.R;
import com.cydanix.library.adapter.RandomItemAdapter;
import com.cydanix.library.task.RemoveRandomCaches;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The wiki tab's random page: a batch of random articles of the wiki under a button that draws a
 * new batch. The last batch is kept on the device and shown again until a new one is drawn.
 */
public class RandomFragment extends VerticalRecyclerFragment<RandomItemAdapter>
        implements TabbedPagerFragment.FragmentInTabbedPagerCallback, OnResetUiStateListener {

    private static final String TAG = RandomFragment.class.getSimpleName();
    private static final String TRACKING_CONTEXT = "RandomFragment";
    private static final String TRACKING_SOURCE = "random";
    /**
     * The file is this prefix plus the wiki's id, inside the RemoveRandomCaches directory, so
     * removeCacheInBackground deletes it too.
     */
    private static final String CACHE_FILE_PREFIX = "random_items_";
    /**
     * Sent as rnlimit, so at most ten pages are asked for.
     */
    private static final int RANDOM_LIMIT = 10;
    /**
     * Used as both width and height of the thumbnails asked for in the details request.
     */
    private static final int THUMBNAIL_SIZE = 200;

    /**
     * Child indexes of the ViewAnimator in fragment_random.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_NO_NETWORK = 1;
    private static final int VIEW_CONTENT = 2;

    private ViewAnimator viewAnimator;
    private Subscription subscription;

    public static RandomFragment newInstance(@NonNull WikiData wikiData) {
        final RandomFragment fragment = new RandomFragment();
        final Bundle args = new Bundle();
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.random_view_animator);
        view.findViewById(R.id.no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the no-network view tries the kept batch first, then the network.
                loadRandomItems(false);
            }
        });

        // Loads only when the adapter holds nothing; otherwise what it holds is shown at once.
        if (mAdapter.isEmpty()) {
            loadRandomItems(false);
        } else {
            showView(VIEW_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a pending load so onNext cannot touch destroyed views; a null viewAnimator makes
        // showView do nothing.
        unsubscribe();
        viewAnimator = null;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_random;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected RandomItemAdapter getAdapter() {
        return new RandomItemAdapter(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header button draws a new batch, ignoring the kept one.
                TrackerUtil.randomChanged();
                loadRandomItems(true);
            }
        });
    }

    /**
     * Positions count the header row, which is not an item.
     */
    @Override
    protected void onItemClick(View view, int position) {
        // Position 1, the first row under the header, opens item 0.
        final RandomItem item = mAdapter.getItem(position - 1);
        TrackerUtil.randomOpened();
        TrackerUtil.articleViewed(getWikiData().getDomain(), item.getTitle(), TRACKING_CONTEXT, TRACKING_SOURCE);
        startActivity(IntentActions.getArticleIntent(getActivity(), getWikiData(), item.getTitle()));
    }

    @Override
    public boolean isDisplayingContentOrSpinner() {
        // With no view, or while showing progress or content, this counts as content; only the
        // no-network child returns false.
        return viewAnimator == null || viewAnimator.getDisplayedChild() != VIEW_NO_NETWORK;
    }

    @Override
    public void onResetUi() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * @param drawNew false to show the kept batch when there is one
     */
    private void loadRandomItems(final boolean drawNew) {
        // Cancels a running load so two loads cannot race to fill the adapter.
        unsubscribe();
        final WikiData wikiData = getWikiData();
        // The file and the connection state are worked out on the main thread; the callable uses
        // only these captured values.
        final File cacheFile = new File(RemoveRandomCaches.getCacheDirectory(getActivity()),
                CACHE_FILE_PREFIX + wikiData.getId());
        final boolean connected = NetworkUtils.isNetworkConnected(getActivity());
        // The spinner shows only when there is nothing to show; items already listed stay in sight
        // while the new batch loads.
        if (mAdapter.isEmpty()) {
            showView(VIEW_PROGRESS);
        }

        subscription = Observable.fromCallable(new Callable<List<RandomItem>>() {
            @Override
            public List<RandomItem> call() throws IOException, ParseResponseException {
                // readCache returns null for a missing, unreadable or empty file, which falls
                // through to the network.
                if (!drawNew) {
                    final List<RandomItem> kept = readCache(cacheFile);
                    if (kept != null) {
                        return kept;
                    }
                }
                if (!connected) {
                    // Fails fast without a connection; with an empty adapter, onError then shows
                    // the no-network view.
                    throw new IOException("No connection");
                }
                final List<RandomItem> items = drawRandomItems(wikiData);
                // The batch is written only after a successful draw; a failed write is only
                // logged, and the batch is still shown.
                writeCache(cacheFile, items);
                return items;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<RandomItem>>() {
                    @Override
                    public void onNext(List<RandomItem> items) {
                        mAdapter.update(items);
                        showView(VIEW_CONTENT);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "Cannot draw random articles", e);
                        // A kept batch stays in sight when drawing a new one fails.
                        showView(mAdapter.isEmpty() ? VIEW_NO_NETWORK : VIEW_CONTENT);
                    }
                });
    }

    /**
     * Random pages of the article namespaces, with their thumbnails from the articles details.
     */
    private static List<RandomItem> drawRandomItems(WikiData wikiData) throws IOException, ParseResponseException {
        final RandomResponse randomResponse = new RandomRequest(wikiData).call();
        final List<RandomResponse.Page> pages = randomResponse.getPages();
        // An empty answer counts as a failure, so an empty batch is never written or shown.
        if (!randomResponse.isSuccess() || pages.isEmpty()) {
            throw new IOException("No random pages: " + randomResponse.getStatusCode());
        }

        final List<Integer> ids = new ArrayList<>();
        for (RandomResponse.Page page : pages) {
            // The ids keep the pages' order, and the items below follow the same order.
            ids.add(page.id);
        }
        final ArticlesDetailResponse details = new ArticleDetailsRequest(wikiData.getDomain())
                .ids(ids)
                .abstractEmpty()
                .imageSize(THUMBNAIL_SIZE, THUMBNAIL_SIZE)
                .call();

        final List<RandomItem> items = new ArrayList<>();
        for (RandomResponse.Page page : pages) {
            // A failed details request only loses thumbnails; every page is still listed by title.
            final ArticleDetail detail = details.isSuccess() ? details.getItems().get(page.id) : null;
            items.add(new RandomItem(page.title, detail == null ? null : detail.getImageUrl()));
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private static List<RandomItem> readCache(File cacheFile) {
        if (!cacheFile.isFile()) {
            return null;
        }
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(cacheFile))) {
            final List<RandomItem> items = (List<RandomItem>) input.readObject();
            // An empty kept list counts as no cache, so a new batch is drawn.
            return items.isEmpty() ? null : items;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Log.w(TAG, "Cannot read " + cacheFile, e);
            return null;
        }
    }

    private static void writeCache(File cacheFile, List<RandomItem> items) {
        final File directory = cacheFile.getParentFile();
        // The directory is created on the first write; if that fails, nothing is kept and the
        // batch is still returned.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            Log.w(TAG, "Cannot make " + directory);
            return;
        }
        try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(cacheFile))) {
            // The written object is always an ArrayList, which readCache casts back to a List.
            output.writeObject(new ArrayList<>(items));
        } catch (IOException e) {
            Log.w(TAG, "Cannot write " + cacheFile, e);
        }
    }

    private void showView(int child) {
        if (viewAnimator != null) {
            viewAnimator.setDisplayedChild(child);
        }
    }

    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * api.php?action=query&list=random: random pages of the given namespaces.
     */
    private static class RandomRequest extends SimpleGsonRequest<RandomRequest, RandomResponse> {

        private final String domain;

        RandomRequest(WikiData wikiData) {
            super(HttpMethod.GET);
            this.domain = getUrlForEnvironment(wikiData.getDomain());
            addParam("action", "query");
            addParam("list", "random");
            // Namespaces are joined with '|', so [0, 14] is sent as "0|14".
            addParam("rnnamespace", Joiner.on('|').join(wikiData.getArticleNamespaces()));
            addParam("rnlimit", RANDOM_LIMIT);
            addParam("format", "json");
        }

        @Override
        protected RandomRequest self() {
            return this;
        }

        @Override
        protected String getBaseUrl() {
            return new UrlBuilder(domain, "/api.php").build();
        }

        @Override
        protected Type getResponseType() {
            return RandomResponse.class;
        }
    }

    private static class RandomResponse extends BaseResponse {

        @Nullable
        Query query;

        List<Page> getPages() {
            // A missing query or random list gives an empty list, which drawRandomItems treats as
            // a failure.
            return query == null || query.random == null ? Collections.<Page>emptyList() : query.random;
        }

        static class Query {
            @Nullable
            List<Page> random;
        }

        static class Page {
            /**
             * Filled from the "id" and "title" of each entry of the random list.
             */
            int id;
            String title;
        }
    }
}
