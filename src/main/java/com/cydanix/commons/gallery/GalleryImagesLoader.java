/*
 * Queries the MediaStore external image table for JPEG and PNG images whose width and height both
 * reach a minimum, newest first. Each row becomes a WikiGalleryItem holding the file path and MIME
 * type. getImages wraps the query in a Single, so nothing runs until subscription, on whatever
 * scheduler the caller picks.
 */
package com.cydanix.commons.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

import rx.Single;

public class GalleryImagesLoader {

  private final ContentResolver contentResolver;

  public GalleryImagesLoader(@NotNull ContentResolver contentResolver) {
    this.contentResolver = Preconditions.checkNotNull(contentResolver);
  }

  /**
   * fromCallable defers the query to subscribe time; the gallery fragment subscribes on the io
   * scheduler.
   */
  public Single<List<WikiGalleryItem>> getImages(final int minSize) {
    return Single.fromCallable(new Callable<List<WikiGalleryItem>>() {
      @Override
      public List<WikiGalleryItem> call() {
        return getGalleryItemsFromCursor(minSize);
      }
    });
  }

  @NonNull
  private List<WikiGalleryItem> getGalleryItemsFromCursor(int minSize) {
    // The same string fills both placeholders, e.g. minSize 300 gives width >= 300 AND height >=
    // 300.
    final String minSizeString = Integer.toString(minSize);
    final Cursor cursor = contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE},
        "(" + MediaStore.Images.Media.MIME_TYPE + " = 'image/jpeg'"
            + " OR " + MediaStore.Images.Media.MIME_TYPE + " = 'image/png')"
            + " AND " + MediaStore.Images.Media.WIDTH + " >= ?"
            + " AND " + MediaStore.Images.Media.HEIGHT + " >= ?",
        new String[]{minSizeString, minSizeString},
        MediaStore.Images.Media.DATE_ADDED + " DESC");

    if (cursor != null) {
      // The cursor's row count sizes the list up front.
      List<WikiGalleryItem> items = new ArrayList<>(cursor.getCount());
      try {
        final int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        final int typeColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
        // On an empty cursor isAfterLast is already true, so the loop adds nothing and an empty
        // list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          final String imagePath = cursor.getString(dataColumnIndex);
          final String mimeType = cursor.getString(typeColumnIndex);
          items.add(new WikiGalleryItem(imagePath, mimeType));
          cursor.moveToNext();
        }
      } finally {
        // Closing in finally releases the cursor even when reading a row throws.
        cursor.close();
      }
      return items;
    }

    // A null cursor yields an immutable empty list.
    return Collections.emptyList();
  }
}
