/*
 * Gates the gallery fragment behind a storage permission. On first creation onCreate checks read
 * access and either adds the fragment at once or asks for read and write together;
 * onRequestPermissionsResult then finishes the same branch, showing the gallery or closing. The
 * launch intent's event context is passed on to the fragment. With saved state the whole branch is
 * skipped, so re-creation neither shows the gallery again nor asks again.
 */
package com.cydanix.commons.gallery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydanix.commons.R;
import com.cydanix.commons.ui.EmptyActivity;
import com.cydanix.commons.utils.PermissionUtils;

/**
 * Hosts {@link WikiGalleryFragment}, which closes this screen with the picked image as its result.
 * The pictures are read from shared storage, and a photo is written there, which the user grants
 * at run time on newer systems: the gallery shows once it is granted, and the screen closes if it
 * is refused.
 */
public class WikiGalleryActivity extends EmptyActivity {

    /**
     * Result extras, as the fragment puts them.
     */
    public static final String KEY_IMAGE_PATH = "imagePath";
    public static final String KEY_MIME_TYPE = "mimeType";
    public static final String KEY_IMAGE_WIDTH = "imageWidth";
    public static final String KEY_IMAGE_HEIGHT = "imageHeight";

    /**
     * The caller's event context travels in the launch intent and is read back in showGallery.
     */
    private static final String KEY_EVENT_CONTEXT = "eventContext";
    /**
     * The only request code this screen sends; it ties the permission answer back to this request.
     */
    private static final int REQUEST_STORAGE = 1;

    public static Intent getIntent(Context context, String eventContext) {
        return new Intent(context, WikiGalleryActivity.class).putExtra(KEY_EVENT_CONTEXT, eventContext);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on re-creation, so a rotation replays neither the enter transition nor
        // showGallery nor the permission request.
        if (savedInstanceState == null) {
            // The fragment's close slides the screen down, so it comes in sliding up.
            overridePendingTransition(R.anim.enter_transition_slide_up, R.anim.hold_position);
            // The check looks at read access alone, while the request below asks for read and
            // write together.
            if (PermissionUtils.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showGallery();
            } else {
                PermissionUtils.requestPermission(this, REQUEST_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes are passed to super and otherwise ignored.
        if (requestCode == REQUEST_STORAGE) {
            if (PermissionUtils.isPermissionGranted(grantResults)) {
                showGallery();
            } else {
                // Without storage access there is nothing to show, so the screen closes without
                // setting a result, which the caller receives as cancelled.
                finish();
            }
        }
    }

    private void showGallery() {
        // The fragment is added under its simple class name as tag, with the event context read
        // from the launch intent.
        addFragment(WikiGalleryFragment.newInstance(getIntent().getStringExtra(KEY_EVENT_CONTEXT)),
                WikiGalleryFragment.class.getSimpleName());
    }

    @Override
    public String getTrackingName() {
        return "WikiGalleryActivity";
    }
}
