/*
 * Shows the notifications list, with its data and behaviour supplied by an injected presenter that
 * is wired up in onViewCreated. The presenter's view-type stream switches a view animator between
 * its content and progress children, and its item stream feeds the recycler adapter. Scroll
 * positions, item clicks and retry clicks flow back to the presenter through observers. A clicked
 * item produces a tracked id and a URL to open, and the options menu marks everything as read. All
 * subscriptions share one composite that is cleared when the view is destroyed.
 */
package com.cydanix.singlewikia.notifications;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.google.common.collect.ImmutableList;
import com.cydanix.commons.recycler.adapter.Adapter;
import com.cydanix.commons.recycler.decorator.DividerItemDecoration;
import com.cydanix.commons.rx.RxRecyclerView;
import com.cydanix.commons.rx.RxViewAnimator;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.di.home.NotificationsFragmentComponent;
import com.cydanix.singlewikia.notifications.adapter.NotificationConnectionErrorViewHolderManager;
import com.cydanix.singlewikia.notifications.adapter.NotificationEmptyViewHolderManager;
import com.cydanix.singlewikia.notifications.adapter.NotificationLoadErrorViewHolderManager;
import com.cydanix.singlewikia.notifications.adapter.NotificationLoadMoreErrorViewHolderManager;
import com.cydanix.singlewikia.notifications.adapter.NotificationLoadMoreViewHolderManager;
import com.cydanix.singlewikia.notifications.adapter.NotificationViewHolderManager;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class NotificationsFragment extends Fragment {

    /**
     * These are child indexes inside the layout's view animator, so they must match the order of
     * its children.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_PROGRESS = 1;

    public static final String TAG = NotificationsFragment.class.getSimpleName();

    @Inject NotificationsPresenter presenter;

    /**
     * The composite is created once per fragment. It is cleared rather than unsubscribed in
     * onDestroyView, so it stays usable when the view is created again.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, because onViewCreated reads the presenter and always runs
        // after onCreate.
        onCreateComponent();
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewAnimator viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        Adapter adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        // Only the view-type and item streams are moved to the main thread, because they touch
        // views. The position, click-tracking and open streams run on whichever thread emits them.
        subscription.addAll(presenter.viewTypeObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(toViewId())
                        .subscribe(RxViewAnimator.setDisplayedChild(viewAnimator)),
                presenter.adapterItemsObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(adapter),
                RxRecyclerView.positionInfo(recyclerView).subscribe(presenter.listPositionObserver()),
                presenter.trackItemClickObservable().subscribe(trackClickAction()),
                presenter.openItemObservable().subscribe(openNotification()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.notification_mark_all_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.notification_mark_all) {
            // The tap is tracked at once. The mark-all request starts only when subscribed, and it
            // joins the composite so it is dropped along with the view.
            TrackerUtil.markAllRead();
            subscription.add(presenter.markAllAsReadObservable().subscribe());
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Turns presenter view types into animator child indexes. Any type other than content or
     * progress throws.
     */
    private Func1<NotificationsPresenter.ViewType, Integer> toViewId() {
        return new Func1<NotificationsPresenter.ViewType, Integer>() {
            @Override
            public Integer call(NotificationsPresenter.ViewType viewType) {
                Integer viewId;
                switch (viewType) {
                    case CONTENT:
                        viewId = VIEW_CONTENT;
                        break;
                    case PROGRESS:
                        viewId = VIEW_PROGRESS;
                        break;
                    default:
                        throw new IllegalArgumentException("Unsupported view type");
                }
                return viewId;
            }
        };
    }

    private Action1<String> openNotification() {
        return new Action1<String>() {
            @Override
            public void call(String url) {
                IntentUtils.startUrlActivity(getContext(), url, false);
            }
        };
    }

    private Action1<String> trackClickAction() {
        return new Action1<String>() {
            @Override
            public void call(String id) {
                TrackerUtil.notificationTapped(id);
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the composite stops updates to the destroyed views. The fragment and its
        // presenter survive, so the next onViewCreated subscribes afresh.
        subscription.clear();
    }

    private void onCreateComponent() {
        // Looks up the builder registered for this fragment's class in the application and casts
        // it to the notifications builder. It then adds a module built around this fragment,
        // builds the component and injects the fields.
        NotificationsFragmentComponent fragmentComponent =
                ((NotificationsFragmentComponent.Builder) SingleWikiaApplication.get(getContext())
                        .getFragmentComponentBuilder(NotificationsFragment.class))
                        .module(new NotificationsFragmentComponent.NotificationsFragmentModule(this))
                        .build();

        fragmentComponent.injectMembers(this);
    }

    private Adapter createAdapter() {
        // Load errors and connection errors both send retries to the same retry-load observer,
        // while load-more errors use a separate retry observer.
        return new Adapter(ImmutableList.of(
                new NotificationViewHolderManager(presenter.itemClickObserver()),
                new NotificationLoadMoreViewHolderManager(),
                new NotificationEmptyViewHolderManager(),
                new NotificationLoadMoreErrorViewHolderManager(presenter.retryLoadMoreClickObserver()),
                new NotificationLoadErrorViewHolderManager(presenter.retryLoadClickObserver()),
                new NotificationConnectionErrorViewHolderManager(presenter.retryLoadClickObserver())));
    }
}
