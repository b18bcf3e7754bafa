/*
 * Builds the tappable pills of the category selection dialog in code and keeps each pill's
 * selected state in step with a shared stream of selection events. create() styles the pill and
 * sends its category to the click observer on tap. It also subscribes at once to the selection
 * events, marking the pill selected or not on each event. The pill owns that subscription from
 * creation until it leaves its window.
 */
package com.cydanix.discussions.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.api.model.discussion.Category;
import com.cydanix.discussions.R;
import com.cydanix.discussions.java.presenter.CategorySelectionPresenter.SelectionEvent;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;

/**
 * One category of the category selection dialog, shown as a pill that is highlighted while its
 * category is the chosen one. A tap reports the category; the choice comes back through the
 * selection events.
 */
public class CategoryPillView extends TextView {

    /**
     * Set only in create(). Because the constructor is private, every pill has a subscription
     * before the caller can attach it.
     */
    private Subscription selectionSubscription;

    private CategoryPillView(Context context) {
        super(context);
    }

    /**
     * The pill follows the selection events from the start, because they begin as soon as all
     * pills are added, which may be before the pill is attached to a window.
     */
    public static CategoryPillView create(@NotNull Context context,
                                          @NotNull final Category category,
                                          @NotNull final Observer<Category> categoryClickedObserver,
                                          @NotNull Observable<SelectionEvent> selectionEventObservable) {
        final CategoryPillView pillView = new CategoryPillView(context);

        // Padding and margin come from dimension resources in pixels, so pills keep the same
        // spacing on every screen density.
        int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.category_pill_padding_horizontal);
        int verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.category_pill_padding_vertical);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.category_pill_margin);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, margin);
        pillView.setLayoutParams(layoutParams);
        pillView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        pillView.setBackgroundResource(R.drawable.category_item_background);
        // A color state list, so the text color follows the selected state that the selection
        // events set.
        pillView.setTextColor(ContextCompat.getColorStateList(context, R.color.category_item_text));
        pillView.setText(category.getName());

        pillView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryClickedObserver.onNext(category);
            }
        });

        pillView.selectionSubscription = selectionEventObservable.subscribe(new Action1<SelectionEvent>() {
            @Override
            public void call(SelectionEvent selectionEvent) {
                // Each event sets the state to true or false, so a pill also loses its highlight
                // when an event no longer selects its category.
                pillView.setSelected(selectionEvent.isSelected(category));
            }
        });

        return pillView;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribing stops events from reaching a pill that has left the dialog and lets the
        // stream drop its reference to the pill.
        selectionSubscription.unsubscribe();
        super.onDetachedFromWindow();
    }
}
