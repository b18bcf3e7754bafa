/*
 * Test helper that plays the device's side of the gallery picker. holdPictures writes real PNG
 * files and registers a content provider under the media store authority that lists them. open
 * starts the gallery the caller requested, grants its storage permission and waits for the grid.
 * pickFirstPicture uses open, taps the first picture and the add button, and hands the result back
 * to the caller. holdPictures must run before the gallery queries the media store.
 */
package com.cydanix.commons.gallery;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewAnimator;

import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's side of the gallery picker: the pictures that the media store lists, the storage
 * permission that the user grants when asked, and the taps that pick a picture.
 */
public final class GalleryHarness {

    /**
     * Index of the animator child that shows the picture grid; open waits until the animator
     * displays it.
     */
    private static final int GALLERY_SHOWN = 2;

    private GalleryHarness() {
    }

    /**
     * Puts on the device a PNG photo of 400x300 (above the gallery's minimum) under each name, and
     * a media store that lists them; with no name, the media store is empty.
     */
    public static void holdPictures(String... names) throws IOException {
        // setupContentProvider registers the provider for MediaStore.AUTHORITY, so media store
        // queries during the test reach this instance and its list.
        final MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        for (String name : names) {
            final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            // Each file is a real PNG written with ImageIO, so the gallery can open it and read
            // its size.
            ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
            mediaStore.pictures.add(file);
        }
    }

    /**
     * Starts the gallery that the screen asked for last, grants the storage it asks for and waits
     * for the pictures. The requests for the gallery and for the permission are taken off the
     * started ones, so that the caller's earlier request comes next.
     */
    public static WikiGalleryActivity open(Activity caller) {
        shadowOf(caller).getNextStartedActivityForResult();
        final WikiGalleryActivity gallery = Harness.startNext(WikiGalleryActivity.class);
        shadowOf(gallery).getNextStartedActivityForResult();
        final ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Granting alone does not notify the gallery. The callback is therefore called by hand,
        // with the request's own code and every requested permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // One PERMISSION_GRANTED per requested permission, so both arrays have the same length.
        final int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        Harness.runUntil("the gallery", () -> gallery.findViewById(R.id.gallery_animator) != null
                && ((ViewAnimator) gallery.findViewById(R.id.gallery_animator)).getDisplayedChild() == GALLERY_SHOWN);
        return gallery;
    }

    /**
     * Opens the gallery, taps its first picture and the add button, and hands the gallery's result
     * to the screen that asked for it.
     */
    public static void pickFirstPicture(Activity caller) {
        final WikiGalleryActivity gallery = open(caller);
        final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler_view);
        // The picture is taken from child index 1, so the wait needs at least two children.
        Harness.runUntil("the pictures", () -> grid.getChildCount() > 1);
        final View picture = grid.getChildAt(1);
        // The tap lands at the cell's centre in the grid's own coordinates, since getLeft and
        // getTop are relative to the grid.
        final float x = picture.getLeft() + picture.getWidth() / 2f;
        final float y = picture.getTop() + picture.getHeight() / 2f;
        final long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, are dispatched straight to the grid as
        // a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        gallery.findViewById(R.id.add_photo).performClick();
        // The add button is expected to set the result and finish the gallery.
        assertTrue(gallery.isFinishing());
        // Results are not delivered on their own here, so the gallery's result code and intent are
        // passed to the caller, matched by the gallery's start intent.
        shadowOf(caller).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(),
                shadowOf(gallery).getResultIntent());
    }

    /**
     * The media store's images: their files and types, whatever the query.
     */
    public static class MediaStoreProvider extends ContentProvider {

        /**
         * Filled by holdPictures through the instance that setupContentProvider returns, and read
         * by every query.
         */
        private final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            final MatrixCursor cursor = new MatrixCursor(
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            for (File picture : pictures) {
                cursor.addRow(new Object[]{picture.getAbsolutePath(), "image/png"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query matters here; the type and write methods return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
