/*
 * Custom FrameLayout that inflates its own layout into itself and keeps the image view for later
 * Glide loads or clears.
 */
package com.cydanix.library.ui.invitefriends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.cydanix.library.R;

import org.jetbrains.annotations.Nullable;

/**
 * The home screen's call to invite friends: the wiki's promotional image under the invitation's
 * title. The whole section is the button; its owner sets the click listener.
 */
public class InviteFriendsHomeSection extends FrameLayout {

    private final ImageView promoteImage;

    /**
     * Both shorter constructors end in the three-argument one, so the inflation happens exactly
     * once whichever constructor is called.
     */
    public InviteFriendsHomeSection(Context context) {
        this(context, null);
    }

    public InviteFriendsHomeSection(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteFriendsHomeSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this section and the
        // lookup below finds the image among them.
        LayoutInflater.from(context).inflate(R.layout.view_invite_friends_home_section, this, true);
        promoteImage = (ImageView) findViewById(R.id.invite_friends_home_section_image);
    }

    /**
     * Shows the image at the URL behind the title; without a URL the plain background shows.
     */
    public void setPromoteImageUrl(@Nullable String imageUrl) {
        if (Strings.isNullOrEmpty(imageUrl)) {
            // Clearing first cancels any load still running for the view, so an image from an
            // earlier URL cannot fill it after it has been emptied.
            Glide.clear(promoteImage);
            promoteImage.setImageDrawable(null);
            return;
        }
        // Each new URL starts a load tied to this view's context, scaled to fill the view by
        // centre cropping.
        Glide.with(getContext())
                .load(imageUrl)
                .centerCrop()
                .into(promoteImage);
    }
}
