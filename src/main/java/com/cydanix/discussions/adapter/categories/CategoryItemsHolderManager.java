/*
 * Shows category entries of a list adapter as clickable text rows and passes taps on as category
 * ids. matches accepts only CategoryItem entries and createViewHolder inflates a row for them.
 * Each holder's bind shows the name and selected state, then sends clicks through an analytics
 * event to the selection observer that CategoryManager gives for this site. A holder keeps at most
 * one live click subscription, replaced on each bind and dropped on recycle.
 */
package com.cydanix.discussions.adapter.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.util.Preconditions;
import com.cydanix.discussions.java.categories.CategoryItem;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public class CategoryItemsHolderManager implements ViewHolderManager {

    private final String siteId;
    private final CategoryManager categoryManager;

    /**
     * siteId goes through checkNotEmpty and its return value is stored; every holder reads it
     * because the holder is an inner, non-static class.
     */
    public CategoryItemsHolderManager(@NotNull final String siteId, CategoryManager categoryManager) {
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.categoryManager = categoryManager;
    }

    @Override
    public boolean matches(@Nonnull final BaseAdapterItem item) {
        return item instanceof CategoryItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull final ViewGroup parent, @Nonnull final LayoutInflater inflater) {
        // attachToRoot is false so the adapter attaches the row to the parent; the holder then
        // treats this root view itself as the TextView.
        final View rootView = inflater.inflate(com.cydanix.discussions.R.layout.item_category, parent, false);
        return new CategoryItemViewHolder(rootView, categoryManager);
    }

    private class CategoryItemViewHolder extends BaseViewHolder<CategoryItem> {

        @Nonnull
        private final TextView categoryName;

        private CompositeSubscription subscription;
        private final CategoryManager categoryManager;

        public CategoryItemViewHolder(@Nonnull final View itemView, CategoryManager categoryManager) {
            super(itemView);
            // The layout's root element must be a TextView, or this cast throws ClassCastException
            // when the holder is created.
            categoryName = com.google.common.base.Preconditions.checkNotNull((TextView) itemView);
            this.categoryManager = categoryManager;
        }

        @Override
        public void bind(@Nonnull final CategoryItem item) {
            categoryName.setText(item.getCategory().getName());
            itemView.setSelected(item.isSelected());

            // Holders are reused for other items, so the earlier click subscription is cancelled
            // first; without this a click would also emit the id of an item shown before.
            unsubscribe();

            subscription = Subscriptions.from(
                    RxView.clicks(categoryName)
                          .map(new Func1<Void, String>() {
                              @Override
                              public String call(final Void aVoid) {
                                  // Selection is read at click time on the item captured by this
                                  // bind: an unselected item logs a select event, a selected one
                                  // logs a deselect.
                                  if (!item.isSelected()) {
                                      DiscussionsTrackerUtil.filterCategorySelect();
                                  } else {
                                      DiscussionsTrackerUtil.filterCategoryDeselect();
                                  }
                                  return item.getCategory().getId();
                              }
                          })
                          .subscribe(categoryManager.selectionChangedObserver(siteId)));
        }

        @Override
        public void onViewRecycled() {
            unsubscribe();
        }

        private void unsubscribe() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

    }

}
