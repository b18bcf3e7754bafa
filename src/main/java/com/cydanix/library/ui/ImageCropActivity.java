/*
 * Loads an image from a URI, lets the user rotate it and crop it at a fixed aspect ratio, then
 * writes the crop as a PNG under the public pictures directory. onCreate requires both extras and
 * throws if either is missing. Glide decodes the bitmap into the target field; on success the
 * target builds the cropper and wires the buttons, and on failure it closes the activity. The OK
 * button saves the crop and returns RESULT_OK with no result data, so the caller finds the file by
 * the name it passed in. Cancel, a load failure and a save failure all return RESULT_CANCELED.
 */
package com.cydanix.library.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.edmodo.cropper.CropImageView;
import com.cydanix.commons.utils.FileUtils;
import com.cydanix.library.R;
import com.cydanix.tracker.logger.CrashlyticsLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity for cropping images, using edmodo cropper library.
 */
public class ImageCropActivity extends AppCompatActivity {

    public static final String KEY_INPUT_URI = "inputUri";
    public static final String KEY_OUTPUT_FILENAME = "outputFilename";
    public static final int REQUEST_CODE = 87;
    public  static final String TAG = ImageCropActivity.class.getSimpleName();
    private static final int ROTATE_CLOCKWISE = 90;
    private static final int ROTATE_COUNTERCLOCKWISE = -90;
    /**
     * Index of the ViewAnimator child that shows the crop UI; it is switched to only after the
     * bitmap is ready.
     */
    private static final int VA_IMAGE_VIEW = 1;
    private CropImageView cropImageView;
    private String outputFilename;
    /**
     * Routes Glide's result either to displayCropper or to a toast followed by closeCropper.
     */
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            displayCropper(resource);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            Toast.makeText(getBaseContext(), getString(R.string.image_load_fail), Toast.LENGTH_LONG).show();
            closeCropper();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        Bundle extras = getIntent().getExtras();
        // Throws if the extras are missing or lack either key, before any loading starts.
        if (extras == null || !extras.containsKey(KEY_INPUT_URI) || !extras.containsKey(KEY_OUTPUT_FILENAME)) {
            throw new IllegalArgumentException("Activity requires input and output image name");
        }
        loadImage(extras);
    }

    private void loadImage(Bundle extras) {
        Uri uri = Uri.parse(extras.getString(KEY_INPUT_URI));
        outputFilename = extras.getString(KEY_OUTPUT_FILENAME);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // Decoding is bounded by the display size, for example 1080x1920, and fitCenter keeps the
        // aspect ratio. With both caches disabled, each opening decodes the file again.
        Glide.with(getBaseContext())
                .load(uri)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter()
                .override(size.x, size.y)
                .into(target);
    }

    private void displayCropper(Bitmap bitmap) {
        // The buttons are wired only here, after the bitmap has arrived, so cropImageView is
        // already set whenever the rotate or OK buttons are clicked.
        findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveResult();
            }
        });
        findViewById(R.id.crop_rotate_clockwise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.rotateImage(ROTATE_CLOCKWISE);
            }
        });
        findViewById(R.id.crop_rotate_counterclockwise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.rotateImage(ROTATE_COUNTERCLOCKWISE);
            }
        });
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCropper();
            }
        });
        FrameLayout cropWrapper = (FrameLayout) findViewById(R.id.crop_image_wrapper);
        cropImageView = new CropImageView(getBaseContext());
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setFixedAspectRatio(true);
        cropWrapper.addView(cropImageView);
        ((ViewAnimator)findViewById(R.id.image_crop_view_animator)).setDisplayedChild(VA_IMAGE_VIEW);
    }

    private void saveResult() {
        // On an IOException it logs, shows a toast, cancels and returns before RESULT_OK can be
        // set.
        try {
            saveBitmap();
        } catch (IOException e) {
            CrashlyticsLogger.log(TAG, "Couldn't save avatar to bitmap", e);
            Toast.makeText(getBaseContext(), getString(R.string.image_load_fail), Toast.LENGTH_LONG).show();
            closeCropper();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    private void saveBitmap() throws IOException {
        FileOutputStream stream = null;
        try {
            // outputFilename is appended directly to the directory path, so it needs its own
            // leading separator, for example "/avatar.png".
            File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + outputFilename);
            stream = new FileOutputStream(outputFile);
            Bitmap bitmap = cropImageView.getCroppedImage();
            // PNG is lossless, so the quality value has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
        } finally {
            // Runs even when compress or flush throws, so the stream is always handed to
            // FileUtils.close.
            FileUtils.close(stream);
        }
    }

    private void closeCropper() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
