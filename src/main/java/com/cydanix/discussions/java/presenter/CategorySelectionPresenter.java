/*
 * Wires the category dialog through RxJava subjects. The view pushes pill taps, a views-added
 * signal and done taps into observers, and reads the category list, the current selection and the
 * approved choice from observables. The selection lives in a BehaviorSubject that starts with an
 * empty event, so its current value is never null and any new subscriber at once receives the
 * latest choice. Taps and done are handled by subscriptions made in the constructor, which last as
 * long as the presenter.
 */
package com.cydanix.discussions.java.presenter;

import com.cydanix.api.model.discussion.Category;
import com.cydanix.discussions.java.categories.CategoryManager;

import java.util.List;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import static com.cydanix.api.util.Preconditions.checkNotEmpty;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Choice of the one category a new thread goes to. The pills report taps here; the chosen
 * category is pushed back to the pills once they all exist, and handed on when the user taps done.
 * Kept across the dialog's recreation, so the choice survives a rotation.
 */
public class CategorySelectionPresenter {

    private final CategoryManager categoryManager;
    private final String siteId;
    @Nullable
    private final String preselectedCategoryId;

    private final BehaviorSubject<SelectionEvent> selectionSubject = BehaviorSubject.create(new SelectionEvent(null));
    private final PublishSubject<Category> categoryPillClickedSubject = PublishSubject.create();
    /**
     * Carries only the fact that pills were added; the emitted object is never read.
     */
    private final PublishSubject<Object> viewsAddedSubject = PublishSubject.create();
    /**
     * Void events, so the view sends null on each done tap.
     */
    private final PublishSubject<Void> doneButtonClickSubject = PublishSubject.create();
    private final PublishSubject<Category> categorySelectionApprovedSubject = PublishSubject.create();

    public CategorySelectionPresenter(@NotNull CategoryManager categoryManager, @NotNull String siteId,
                                      @Nullable String preselectedCategoryId) {
        this.categoryManager = checkNotNull(categoryManager);
        this.siteId = checkNotEmpty(siteId);
        this.preselectedCategoryId = preselectedCategoryId;

        // Subscribed before any observer is handed out, so no tap is lost; each tap replaces the
        // whole selection.
        categoryPillClickedSubject.subscribe(new Action1<Category>() {
            @Override
            public void call(Category category) {
                selectionSubject.onNext(new SelectionEvent(category));
            }
        });

        // Done without a chosen category leaves the dialog open.
        doneButtonClickSubject.subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Each tap on done with a category chosen emits it again, so two taps approve
                // twice.
                Category selectedCategory = selectionSubject.getValue().getSelectedCategory();
                if (selectedCategory != null) {
                    categorySelectionApprovedSubject.onNext(selectedCategory);
                }
            }
        });
    }

    /**
     * The site's categories, once: every emission is added as a new set of pills. The category
     * given at the start is chosen when the list arrives, unless the user has chosen already.
     */
    public Observable<List<Category>> categoriesObservable() {
        // take(1) ends the stream after the first list, so later updates from the category manager
        // never add a second set of pills.
        return categoryManager.categoryListObservable(siteId)
                .take(1)
                .doOnNext(new Action1<List<Category>>() {
                    @Override
                    public void call(List<Category> categories) {
                        // Example: with a given id and no tap yet, the list is searched for that
                        // id and, if found, its category becomes the choice. If the user tapped a
                        // pill first, or the id is not in the list, nothing changes.
                        if (selectionSubject.getValue().getSelectedCategory() == null && preselectedCategoryId != null) {
                            Category preselectedCategory = CategoryManager.findCategory(preselectedCategoryId).call(categories);
                            if (preselectedCategory != null) {
                                selectionSubject.onNext(new SelectionEvent(preselectedCategory));
                            }
                        }
                    }
                });
    }

    /**
     * Returns the subject itself so the view can push taps; the method below hands out a read-only
     * view of the same stream.
     */
    public Observer<Category> categoryPillClickedObserver() {
        return categoryPillClickedSubject;
    }

    public Observable<Category> categoryPillClickedObservable() {
        return categoryPillClickedSubject.asObservable();
    }

    /**
     * Told once all pills of a view are added.
     */
    public Observer<Object> viewsAddedObserver() {
        return viewsAddedSubject;
    }

    /**
     * The current choice and every later one, from the moment the pills of a view are all added.
     */
    public Observable<SelectionEvent> categorySelectionEventObservable() {
        // switchMap drops the previous subscription on each views-added signal and subscribes
        // again to the BehaviorSubject, which replays the current choice to the new pills. Before
        // the first signal nothing is emitted.
        return viewsAddedSubject.switchMap(new Func1<Object, Observable<SelectionEvent>>() {
            @Override
            public Observable<SelectionEvent> call(Object o) {
                return selectionSubject;
            }
        });
    }

    public Observer<Void> doneButtonClickObserver() {
        return doneButtonClickSubject;
    }

    /**
     * The chosen category, each time the user taps done with a category chosen.
     */
    public Observable<Category> categorySelectionApprovedObservable() {
        return categorySelectionApprovedSubject.asObservable();
    }

    /**
     * Which category is chosen; none until the user taps one or the given one is found.
     */
    public static final class SelectionEvent {

        @Nullable
        private final Category selectedCategory;

        public SelectionEvent(@Nullable Category selectedCategory) {
            this.selectedCategory = selectedCategory;
        }

        @Nullable
        public Category getSelectedCategory() {
            return selectedCategory;
        }

        public boolean isSelected(@NotNull Category category) {
            // False for every category while nothing is chosen, since equals is called on the
            // given category with null.
            return category.equals(selectedCategory);
        }
    }
}
