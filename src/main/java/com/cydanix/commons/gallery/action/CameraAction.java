/*
 * Camera cell of the gallery actions. It supplies its cell's icon and colors, greys the icon when
 * the device cannot take a photo, and starts the capture intent from the fragment, so the result
 * comes back there. The context is kept for colors and for the package manager.
 */
package com.cydanix.commons.gallery.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.cydanix.commons.R;
import com.cydanix.commons.utils.PackageManagerUtils;

/**
 * Takes a photo with the device's camera app. WikiGalleryFragment handles the result under
 * request code 1.
 */
public class CameraAction extends GalleryAction {

    /**
     * Must match the code the fragment checks for a taken photo; another action that also used 1
     * would have its result handled as a photo.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;

    private final Context context;

    public CameraAction(Context context) {
        this.context = context;
    }

    @Override
    public int getItemIcon() {
        return R.drawable.ic_gallery_camera;
    }

    /**
     * Recomputed on every call, since isEnabled asks the package manager each time.
     */
    @Override
    public int getIconColor() {
        return ContextCompat.getColor(context,
                isEnabled() ? R.color.gallery_action_icon : R.color.gallery_action_icon_disabled);
    }

    @Override
    public int getBackgroundColor() {
        return ContextCompat.getColor(context, R.color.gallery_action_background);
    }

    /**
     * Needs a camera and an app that takes the capture request.
     */
    @Override
    public boolean isEnabled() {
        // Both checks run on every call; the short-circuit skips the intent query on devices
        // without a camera.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && PackageManagerUtils.isIntentAvailable(context, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    @Override
    public String getTrackingEvent() {
        return "TakePhotoTapped";
    }

    @Override
    public void performAction(Fragment fragment, Uri photoUri) {
        // The camera app writes through the content uri, so it is granted access to it.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Started from the fragment rather than the activity, so the result reaches the fragment's
        // onActivityResult; the image itself is written to photoUri.
        fragment.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }
}
