/*
 * Renders each Notification as a list row with the actor's avatar, an unread dot, generated HTML
 * text and a relative time, and turns each tap on a row into that row's notification for the
 * observer. Every relative time is measured against one timestamp taken when the manager is
 * constructed. As a result, all rows built by one manager share the same reference time, and their
 * times stay fixed while the list is shown. Bind opens a click subscription each time it runs, and
 * recycle closes it.
 */
package com.cydanix.singlewikia.notifications.adapter;

import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.notifications.Notification;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.utils.HtmlCompat;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.notifications.NotificationCopyGenerator;
import com.cydanix.singlewikia.notifications.view.NotificationCircle;

import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class NotificationViewHolderManager implements ViewHolderManager<Notification> {

    private Observer<Notification> clickObserver;
    /**
     * Captured once so all rows agree: a notification dated five minutes before the manager was
     * built is formatted against this fixed moment, not the current clock, even if its row is
     * bound much later.
     */
    private final long referenceTime;

    public NotificationViewHolderManager(Observer<Notification> clickObserver) {
        this.clickObserver = clickObserver;
        this.referenceTime = System.currentTimeMillis();
    }

    @Override
    public int getLayout() {
        return R.layout.item_notification;
    }

    @Override
    public BaseViewHolder<Notification> createViewHolder(View view) {
        return new NotificationViewHolder(view, clickObserver, referenceTime);
    }

    @Override
    public boolean handles(Object data) {
        return data instanceof Notification;
    }

    private static class NotificationViewHolder extends
            BaseViewHolder<Notification> {

        private final AvatarView avatar;
        private final TextView text;
        private final TextView time;
        private final NotificationCircle readIndicator;
        private final Observer<Notification> clickObserver;
        private final long referenceTime;

        private Subscription subscription;

        public NotificationViewHolder(View view, Observer<Notification> clickObserver,
                final long referenceTime) {
            super(view);
            avatar = (AvatarView) view.findViewById(R.id.notification_avatar);
            text = (TextView) view.findViewById(R.id.notification_text);
            time = (TextView) view.findViewById(R.id.notification_time);
            readIndicator = (NotificationCircle) view.findViewById(R.id.read_indicator);

            this.clickObserver = clickObserver;
            this.referenceTime = referenceTime;

            // Set once per holder, because the avatar size is the same for every notification
            // bound to it later.
            avatar.setUpAvatarSize(AvatarView.AvatarSize.SMALL_30_NO_BADGE, false);
        }

        @Override
        public void bind(final Notification notification) {
            avatar.loadAvatar(notification.getActor().getAvatarUrl(), true);
            // INVISIBLE, unlike GONE, keeps the dot's space in the layout, so read rows keep the
            // same shape as unread ones.
            readIndicator.setVisibility(notification.isRead() ? View.INVISIBLE : View.VISIBLE);

            // The copy is an HTML string built from the notification and the app resources, then
            // parsed into styled text for the TextView.
            String copy = NotificationCopyGenerator.generateCopy(itemView.getResources(),
                    notification);
            text.setText(HtmlCompat.fromHtml(copy));
            time.setText(StringUtils.getRelativeTimeSpanString(itemView.getContext(), notification.getDate(), referenceTime));

            // The map captures the notification passed to this bind, so a click reports the item
            // this bind call displayed; the parameter must be final for the anonymous class to
            // read it.
            subscription = RxView.clicks(itemView).map(new Func1<Void, Notification>() {
                @Override
                public Notification call(Void aVoid) {
                    return notification;
                }
            }).subscribe(clickObserver);
        }

        @Override
        public void recycle() {
            // The null check covers a holder that is recycled before it was ever bound, since the
            // subscription is only created in bind.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
