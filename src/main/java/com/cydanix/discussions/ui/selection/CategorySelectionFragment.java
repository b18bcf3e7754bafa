/*
 * Shows a dialog of category pills for one site and reports which category the user approves.
 * onViewCreated reads the site, the preselected category and the tracking values from the
 * arguments. It then injects the presenter from a component kept in the application's
 * ComponentStateManager, so a view built again while that component is stored reuses the same
 * component. Pill views are added once the presenter's categories list arrives. Done, pill and
 * cancel clicks are tracked and forwarded. Approval or cancel removes the stored component and
 * dismisses the dialog, and an approved category also goes to the target fragment when it
 * implements CategorySelectedObserverProvider.
 */
package com.cydanix.discussions.ui.selection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewAnimator;

import com.google.android.flexbox.FlexboxLayout;
import com.google.common.base.Preconditions;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.rx.IgnoreOnComplete;
import com.cydanix.commons.di.ComponentStateManager;
import com.cydanix.commons.di.ComponentStateProvider;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.utils.RxActions;
import com.cydanix.discussions.R;
import com.cydanix.discussions.java.presenter.CategorySelectionPresenter;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.view.CategoryPillView;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import static com.cydanix.api.util.Preconditions.checkNotEmpty;

public class CategorySelectionFragment extends DialogFragment {

    public static final String TAG = CategorySelectionFragment.class.getName();

    /**
     * newInstance writes the arguments under these Bundle keys and onViewCreated reads them back,
     * so both sides must use the same keys.
     */
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_SELECTED_CATEGORY_ID = "selectedCategoryId";
    private static final String KEY_TRACKING_CONTEXT = "trackingContext";
    private static final String KEY_TRACKING_TYPE = "trackingType";

    /**
     * This is the index of the animator's second child, which addCategoryViews switches to after
     * the pills are added.
     */
    private static final int CATEGORIES_VIEW = 1;

    /**
     * Collects the subscriptions made in onViewCreated so onDestroyView can end them all at once.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    private ViewAnimator categorySelectionViewAnimator;
    private Button doneButton;
    private Button cancelButton;
    private FlexboxLayout categoriesView;

    /**
     * Assigned by injectMembers on either the stored component or a newly built one, and null
     * until onViewCreated has injected it.
     */
    @Inject
    CategorySelectionPresenter presenter;

    /**
     * Application-wide store of components keyed by class, read from the application context in
     * onViewCreated.
     */
    private ComponentStateManager componentStateManager;

    public static CategorySelectionFragment newInstance(@NotNull String siteId, @Nullable String selectedCategoryId,
            @NotNull String trackingContext, @NotNull String trackingType) {
        CategorySelectionFragment selectionFragment = new CategorySelectionFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SITE_ID, siteId);
        args.putString(KEY_SELECTED_CATEGORY_ID, selectedCategoryId);
        // Only trackingContext is null-checked here, with Guava's checkNotNull. A null
        // selectedCategoryId is still written, so its key is present either way.
        args.putString(KEY_TRACKING_CONTEXT, Preconditions.checkNotNull(trackingContext));
        args.putString(KEY_TRACKING_TYPE, trackingType);
        selectionFragment.setArguments(args);
        return selectionFragment;
    }

    /**
     * This interface describes an object providing a callback to be invoked when user selects new category.
     */
    public interface CategorySelectedObserverProvider {
        Observer<Category> getCategoryChangedObserver();
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's title area. Window.requestFeature has to run before content is
        // added, and onCreateDialog comes before that.
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the returned view itself.
        return inflater.inflate(R.layout.dialog_category_selection, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The application context is cast, so the Application class must implement
        // ComponentStateProvider or this throws a ClassCastException.
        this.componentStateManager = ((ComponentStateProvider) getContext().getApplicationContext())
                .getComponentStateManager();
        bindViews(view);
        final Bundle arguments = getArguments();
        String siteId = checkNotEmpty(arguments.getString(KEY_SITE_ID));
        // newInstance always writes this key, possibly with a null value, so this gives the stored
        // value or null.
        String selectedCategoryId = arguments.containsKey(KEY_SELECTED_CATEGORY_ID) ?
                arguments.getString(KEY_SELECTED_CATEGORY_ID) : null;
        String trackingContext = arguments.getString(KEY_TRACKING_CONTEXT);
        String trackingType = arguments.getString(KEY_TRACKING_TYPE);

        // The add-category event is tracked only on first creation, not when the view is rebuilt
        // from saved state.
        if (savedInstanceState == null) {
            DiscussionsTrackerUtil.addPostCategory(trackingContext, trackingType);
        }

        // A stored component keeps the module it was built with, so its original site id and
        // selected category feed the presenter. In that case the values read above are not passed
        // to any module.
        if (componentStateManager.has(CategorySelectionFragment.class)) {
            componentStateManager.get(CategorySelectionFragment.class).injectMembers(this);
        } else {
            // The casts require the application to implement SubcomponentBuilders and to return a
            // SelectionFragmentComponent.Builder for this class. The new component is stored under
            // this class so later views find it.
            SelectionFragmentComponent component =
                    ((SelectionFragmentComponent.Builder) ((SubcomponentBuilders) getContext().getApplicationContext())
                            .getFragmentComponentBuilder(CategorySelectionFragment.class))
                    .module(new SelectionFragmentComponent.SelectionFragmentModule(this, siteId, selectedCategoryId))
                    .build();
            component.injectMembers(this);
            componentStateManager.add(CategorySelectionFragment.class, component);
        }

        // Every subscription starts here and lasts until onDestroyView. When the categories list
        // arrives, the pills are built by addCategoryViews and wired to the presenter's click
        // observer and selection events.
        subscription.addAll(
                presenter.categoriesObservable()
                        .subscribe(addCategoryViews(presenter.categoryPillClickedObserver(),
                                presenter.categorySelectionEventObservable(),
                                presenter.viewsAddedObserver())),
                RxView.clicks(doneButton)
                        .doOnNext(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // The done click is tracked in doOnNext, before the presenter's
                                // done observer receives it.
                                DiscussionsTrackerUtil.postCategoryDone(trackingContext, trackingType);
                            }
                        })
                        .subscribe(presenter.doneButtonClickObserver()),
                presenter.categoryPillClickedObservable()
                        .subscribe(new Action1<Category>() {
                            @Override
                            public void call(Category category) {
                                // This subscriber only tracks pill clicks; the pills send the
                                // clicks to the presenter themselves.
                                DiscussionsTrackerUtil.postCategorySelect(trackingContext, trackingType);
                            }
                        }),
                RxView.clicks(cancelButton)
                        .doOnNext(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // Cancel removes the stored component before dismissing, so
                                // opening the dialog again builds a fresh component and presenter.
                                clearComponentState();
                                DiscussionsTrackerUtil.postCategoryCancel(trackingContext, trackingType);
                            }
                        })
                        .subscribe(RxActions.<Void>dismissDialog(this)),
                presenter.categorySelectionApprovedObservable()
                        .doOnNext(new Action1<Category>() {
                            @Override
                            public void call(Category category) {
                                // Approval clears the stored component the same way cancel does,
                                // then the subscriber dismisses the dialog.
                                clearComponentState();
                            }
                        })
                        .subscribe(RxActions.<Category>dismissDialog(this)));

        // Only a target fragment implementing the provider interface is told about the approved
        // category. Any other target, or no target at all, gets nothing.
        if (getTargetFragment() instanceof CategorySelectedObserverProvider) {
            CategorySelectedObserverProvider providerFragment = (CategorySelectedObserverProvider) getTargetFragment();
            subscription.add(presenter.categorySelectionApprovedObservable()
                    .lift(new IgnoreOnComplete<Category>())
                    .subscribe(providerFragment.getCategoryChangedObserver()));
        }
    }

    @Override
    public void onDestroyView() {
        // Ends every subscription from onViewCreated before the view is torn down, so no click or
        // presenter event reaches the old views.
        subscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        clearComponentState();
    }

    private void clearComponentState() {
        // After removal, the next onViewCreated of any CategorySelectionFragment builds a new
        // component.
        componentStateManager.remove(CategorySelectionFragment.class);
    }

    private void bindViews(View view) {
        // These casts assume that the ids in dialog_category_selection have these view types.
        categorySelectionViewAnimator = (ViewAnimator) view.findViewById(R.id.category_selection_view_animator);
        doneButton = (Button) view.findViewById(R.id.done_button);
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        categoriesView = (FlexboxLayout) view.findViewById(R.id.categories_view);
    }

    @NotNull
    private Action1<List<Category>> addCategoryViews(final Observer<Category> categoryPillClickedObserver,
            final Observable<CategorySelectionPresenter.SelectionEvent> selectionEventObservable,
            final Observer<Object> viewsAddedObserver) {
        // For each categories list, adds one CategoryPillView per category, then signals
        // viewsAddedObserver and switches the animator. An empty list adds no pills but still
        // signals and switches. Pills are appended rather than replaced, so a second list adds to
        // the pills already shown.
        return new Action1<List<Category>>() {
            @Override
            public void call(List<Category> categories) {
                for (Category category : categories) {
                    CategoryPillView categoryPillView = CategoryPillView.create(getContext(), category,
                            categoryPillClickedObserver,
                            selectionEventObservable);
                    categoriesView.addView(categoryPillView);
                }
                // The null value is only a signal that the views are in place; it carries no data.
                viewsAddedObserver.onNext(null);
                categorySelectionViewAnimator.setDisplayedChild(CATEGORIES_VIEW);
            }
        };
    }

}
