/*
 * Holds one app's fixed resources and its InviteApp, and builds a tappable view from them on
 * demand. Taps on that view hand the InviteApp to whatever listener is set at the moment of the
 * tap. Each inflateShareButton call makes a fresh view, and all views of one button share its
 * listener.
 */
package com.cydanix.library.ui.invitefriends;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.library.R;

import org.jetbrains.annotations.Nullable;

/**
 * One app of the invite friends grid: its icon on a circle of the app's colour, and its name.
 */
public class InviteFriendsShareButton {

    /**
     * Passed back unchanged to the listener on every tap.
     */
    private final InviteFriendsPresenter.InviteApp inviteApp;
    @StringRes
    private final int nameResId;
    @DrawableRes
    private final int iconResId;
    @ColorRes
    private final int colorResId;
    /**
     * Read at click time, not at inflation, so it can be set or replaced after the view exists;
     * while it is null, taps do nothing.
     */
    @Nullable
    private OnAppClickedListener onAppClickedListener;

    public InviteFriendsShareButton(InviteFriendsPresenter.InviteApp inviteApp, @StringRes int nameResId,
                                    @DrawableRes int iconResId, @ColorRes int colorResId) {
        this.inviteApp = inviteApp;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.colorResId = colorResId;
    }

    public void setOnAppClickedListener(@Nullable OnAppClickedListener onAppClickedListener) {
        this.onAppClickedListener = onAppClickedListener;
    }

    /**
     * Makes the button's view with the parent's layout params, without adding it to the parent.
     */
    public ViewGroup inflateShareButton(Context context, LayoutInflater inflater, ViewGroup parent) {
        final ViewGroup button = (ViewGroup) inflater.inflate(R.layout.item_invite_friends_share_button, parent, false);

        final ImageView icon = (ImageView) button.findViewById(R.id.invite_friends_share_button_icon);
        icon.setImageResource(iconResId);
        // mutate() gives this view its own drawable state, so tinting it does not recolour the
        // circle the other buttons use; wrap lets DrawableCompat tint it on older platform
        // versions.
        final Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.invite_friends_share_button_circle).mutate());
        DrawableCompat.setTint(background, ContextCompat.getColor(context, colorResId));
        // SRC_IN keeps the circle's shape and alpha and replaces its colour with the app's colour.
        DrawableCompat.setTintMode(background, PorterDuff.Mode.SRC_IN);
        icon.setBackground(background);

        final TextView name = (TextView) button.findViewById(R.id.invite_friends_share_button_name);
        name.setText(nameResId);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored.
                if (onAppClickedListener != null) {
                    onAppClickedListener.onAppClicked(inviteApp);
                }
            }
        });
        return button;
    }
}
