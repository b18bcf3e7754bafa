/*
 * Subclasses supply what the grid needs to draw a cell, an icon resource and two resolved color
 * values rather than resource ids. They also supply whether the action can run, and what a tap
 * starts.
 */
package com.cydanix.commons.gallery.action;

import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;

/**
 * A cell shown ahead of the gallery images that starts another way of getting a picture. Its icon
 * resource doubles as the cell's stable id, so every action needs its own icon.
 */
public abstract class GalleryAction {

    @DrawableRes
    public abstract int getItemIcon();

    @ColorInt
    public abstract int getIconColor();

    @ColorInt
    public abstract int getBackgroundColor();

    /**
     * Whether the action can run on this device; CameraAction also greys its icon when this is
     * false.
     */
    public abstract boolean isEnabled();

    /**
     * Name of the event tracked when the action is tapped.
     */
    public abstract String getTrackingEvent();

    /**
     * Starts the action for a result delivered to the fragment; a picture made by it is written to
     * photoUri.
     */
    public abstract void performAction(Fragment fragment, Uri photoUri);
}
