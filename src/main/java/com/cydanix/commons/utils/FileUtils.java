/*
 * Static file helpers: text read from and written to external files, the app's private files and
 * assets; stream copying; bitmap writing; and image downscaling. getResizedImageFile chains
 * getScaledBitmap, storeBitmap and copyExifOrientation to write a smaller copy into the cache
 * directory that keeps the source's EXIF orientation, and getImageSize uses the same orientation
 * lookup to report displayed dimensions. Most stream helpers close through close(), so a failure
 * while closing is logged rather than thrown.
 */
package com.cydanix.commons.utils;

import android.Manifest;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.support.annotation.RequiresPermission;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.cydanix.commons.model.Size;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileUtils {
    public static final String MIME_TYPE_IMAGE_GENERIC = "image/*";
    /**
     * Compression quality on the 0 to 100 scale that Bitmap.compress accepts.
     */
    public static final int DEFAULT_QUALITY = 85;
    private static final String TAG = FileUtils.class.getSimpleName();

    private FileUtils() {
    }

    @RequiresPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public static void saveExternalFile(File file, String contents) throws IOException {
        // Replaces any existing file contents; the string is encoded with the platform default
        // charset and the stream is closed even if the write throws.
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            outputStream.write(contents.getBytes());
        } finally {
            outputStream.close();
        }
    }

    @RequiresPermission(value = Manifest.permission.READ_EXTERNAL_STORAGE)
    @Nullable
    public static String loadExternalFile(File file) throws IOException {
        // Returns null when the file does not exist; otherwise reads into a buffer sized to
        // file.length() and decodes it with the default charset.
        if (file.exists()) {
            FileInputStream inputStream = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                inputStream.read(data);
                return new String(data);
            } finally {
                inputStream.close();
            }
        }
        return null;
    }

    public static void saveInternalFile(Context context, String fileName, String contents)
        throws IOException {
        // MODE_PRIVATE without append replaces any earlier contents of the file in the app's
        // private files directory.
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos, "UTF-8");
        try {
            outputStreamWriter.write(contents);
        } finally {
            // The writer is closed first so its buffered characters are flushed into fos before
            // fos itself is closed.
            outputStreamWriter.close();
            fos.close();
        }
    }

    public static String loadInternalFile(Context context, String fileName)
        throws IOException {

        File path = new File(context.getFilesDir(), fileName);
        // Returns null when the file is absent from getFilesDir(), so callers must tell a missing
        // file from an empty one.
        if (!path.exists()) {
            return null;
        }

        StringBuilder contentString = new StringBuilder();
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader;
        BufferedReader bufferedReader = null;

        try {
            fileInputStream = context.openFileInput(fileName);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            // Reads raw characters so line breaks are kept exactly as saved.
            char[] buffer = new char[1024];
            int charsRead;
            while ((charsRead = bufferedReader.read(buffer)) != -1) {
                contentString.append(buffer, 0, charsRead);
            }
        } finally {
            // close() skips nulls, which are left here when openFileInput throws before the reader
            // exists.
            close(fileInputStream);
            close(bufferedReader);
        }

        return contentString.toString();
    }

    public static String loadAsset(Context context, String assetName) throws IOException {
        return loadAsset(context.getAssets(), assetName);
    }

    /**
     * The buffer is sized from available() and the bytes decoded as UTF-8; the stream is closed
     * even when open or read throws.
     */
    public static String loadAsset(AssetManager assetManager, String assetName) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(assetName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            return new String(buffer, "UTF-8");
        } finally {
            close(inputStream);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the caller's input stream is closed too,
     * whether the copy succeeds or fails, and any existing target file is overwritten.
     */
    public static void saveToFile(InputStream from, File to) throws IOException {
        OutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(to);

            byte[] buffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = from.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            close(from);
            close(outputStream);
        }
    }

    /**
     * Throws FileNotFoundException when the file cannot be created; the stream is closed in every
     * case.
     */
    public static void storeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) throws FileNotFoundException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, quality, out);
        } finally {
            if (out != null) {
                close(out);
            }
        }
    }

    public static void storeBitmapAsPng(Bitmap bitmap, File file) throws FileNotFoundException {
        // Bitmap.compress ignores the quality value for PNG, so 100 has no effect on the output.
        storeBitmap(bitmap, Bitmap.CompressFormat.PNG, 100, file);
    }

    /**
     * Asks the media scanner to index the file as image/png; the listener is called when the scan
     * finishes.
     */
    public static void scanPngFile(Context context, File file, MediaScannerConnection.OnScanCompletedListener scanCompletedListener) {
        MediaScannerConnection.scanFile(
            context,
            new String[] {file.getAbsolutePath()},
            new String[] {"image/png"},
            scanCompletedListener
        );
    }

    public static File getPublicCacheFile(Context context, String fileName) {
        // When getExternalCacheDir() returns null, as it does with external storage unavailable,
        // the File is built from the bare name.
        return new File(context.getExternalCacheDir(), fileName);
    }

    /**
     * Null is ignored, and an IOException from close is logged and swallowed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, "failed to close resource", e);
            }
        }
    }

    public static String getResizedImageFile(Context context, String imagePath, int maxSize, int quality) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode reads width and height without allocating pixels; if decoding fails
        // both are -1, which falls under maxSize and returns the original path.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        if (originalWidth <= maxSize && originalHeight <= maxSize) {
            return imagePath;
        }

        // Scales the longer side to maxSize and keeps the aspect ratio, e.g. 4000x3000 with
        // maxSize 1000 gives scale 0.25 and a 1000x750 target.
        float scale = (float) maxSize / Math.max(originalWidth, originalHeight);
        int targetWidth = (int) (originalWidth * scale);
        int targetHeight = (int) (originalHeight * scale);

        String targetExt = "jpg";
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        // A case-insensitive .png suffix keeps PNG output; any other input is written as JPEG.
        if (imagePath.toLowerCase().endsWith(".png")) {
            compressFormat = Bitmap.CompressFormat.PNG;
            targetExt = "png";
        }

        Bitmap targetBitmap = getScaledBitmap(imagePath, targetWidth, targetHeight);
        if (targetBitmap != null) {
            // Named by the current time in milliseconds inside the app cache directory.
            File targetFile = new File(context.getCacheDir(), System.currentTimeMillis() + "." + targetExt);
            try {
                FileUtils.storeBitmap(targetBitmap, compressFormat, quality, targetFile);
                copyExifOrientation(imagePath, targetFile.getAbsolutePath());
            } catch (IOException e) {
                return imagePath;
            } finally {
                // The scaled bitmap is always recycled here, so callers only ever get a path back.
                targetBitmap.recycle();
            }
            return targetFile.getAbsolutePath();
        }

        return imagePath;
    }

    /**
     * Decodes with inSampleSize 1, 2, 4, 8 then 16, doubling after each OutOfMemoryError, then
     * scales the sampled bitmap to the exact target size; e.g. failures at 1 and 2 followed by
     * success at 4 decode a quarter of each side first. Returns null at once when decoding yields
     * null, and null after the try at 16 fails.
     */
    private static Bitmap getScaledBitmap(String imagePath, int targetWidth, int targetHeight) {
        Bitmap targetBitmap = null;
        int scale = 1;
        while (scale <= 16 && targetBitmap == null) {
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = scale;
                bitmap = BitmapFactory.decodeFile(imagePath, options);
                if (bitmap == null) {
                    return null;
                }
                targetBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
            } catch (OutOfMemoryError ignored) {
                scale *= 2;
            } finally {
                // createScaledBitmap can return its input unchanged when the sizes already match,
                // so the source is recycled only when it is a separate object.
                if (bitmap != null && bitmap != targetBitmap) {
                    bitmap.recycle();
                }
            }
        }

        return targetBitmap;
    }

    public static Size getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        String exifOrientation = getOrientation(imagePath);
        // For 90 or 270 degree orientation the decoded dimensions are passed in swapped order, so
        // the size matches the image as displayed.
        if (hasReversedOrientation(exifOrientation)) {
            return new Size(options.outHeight, options.outWidth);
        } else {
            return new Size(options.outWidth, options.outHeight);
        }
    }

    private static boolean hasReversedOrientation(String exifOrientation) {
        // getAttribute returns text, so the constants are compared in their decimal string form.
        return String.valueOf(ExifInterface.ORIENTATION_ROTATE_90).equals(exifOrientation) ||
            String.valueOf(ExifInterface.ORIENTATION_ROTATE_270).equals(exifOrientation);
    }

    private static void copyExifOrientation(String sourcePath, String destinationPath) throws IOException {
        String exifOrientation = getOrientation(sourcePath);
        // Only the orientation tag is copied, and nothing is written when the source has none; an
        // IOException here makes getResizedImageFile return the original path.
        if (exifOrientation != null) {
            ExifInterface exifTarget = new ExifInterface(destinationPath);
            exifTarget.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
            exifTarget.saveAttributes();
        }
    }

    @Nullable
    private static String getOrientation(String imagePath) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            return exif.getAttribute(ExifInterface.TAG_ORIENTATION);
        } catch (IOException ignored) {
        }
        return null;
    }

    @Nullable
    public static String getMimeType(String fileName) {
        // Only the text after the last dot counts, e.g. archive.tar.gz yields gz; null when there
        // is no dot or MimeTypeMap knows no type for the extension.
        final int lastDot = fileName.lastIndexOf('.');
        if (lastDot == -1) {
            return null;
        }

        final String extension = fileName.substring(lastDot + 1);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @NotNull
    public static String getMimeTypeOrDefault(String fileName, String defaultMime) {
        final String fileMime = FileUtils.getMimeType(fileName);
        return fileMime != null ? fileMime : defaultMime;
    }
}
