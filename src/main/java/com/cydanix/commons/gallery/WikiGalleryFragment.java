/*
 * Shows the device gallery in a grid with action tiles first, and returns one picked or
 * photographed image to the hosting activity. Images load off the main thread through
 * GalleryImagesLoader while a ViewAnimator switches between spinner, error and gallery views.
 * selectedItem holds an image index, not an adapter position, and the add button is enabled only
 * while an image is selected. The camera action writes to a file under the public Pictures
 * directory shared through FileProvider, and onActivityResult returns that file. The selection and
 * the photo path survive recreation through the saved state.
 */
package com.cydanix.commons.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.ViewAnimator;

import com.google.common.collect.ImmutableMap;
import com.cydanix.commons.R;
import com.cydanix.commons.gallery.action.GalleryAction;
import com.cydanix.commons.model.Size;
import com.cydanix.commons.recycler.GridRecyclerFragment;
import com.cydanix.commons.utils.FileUtils;
import com.cydanix.tracker.EventTracker;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WikiGalleryFragment extends GridRecyclerFragment<WikiGalleryAdapter> {

  /**
   * Child indexes passed to galleryAnimator.setDisplayedChild.
   */
  private static final int VIEW_SPINNER = 0;
  private static final int VIEW_ERROR = 1;
  private static final int VIEW_GALLERY = 2;
  private static final String KEY_EVENT_CONTEXT = "key_event_context";
  /**
   * Formatted with uniqueMediaSuffix to name the camera output file.
   */
  private static final String OUTPUT_IMAGE_PATH = "image_%s.jpg";
  private static final String KEY_PHOTO_PATH = "photoPath";
  private static final String KEY_SELECTED_ITEM = "selected_item";

  /**
   * Sentinel for selectedItem meaning no image is chosen.
   */
  private static final int NO_IMAGE_SELECTED = -1;
  /**
   * Images narrower or shorter than 300 px are left out of the query.
   */
  private static final int MIN_SIZE = 300;

  private ViewAnimator galleryAnimator;
  private Button addButton;
  /**
   * Index into the adapter's image list, excluding action tiles.
   */
  private int selectedItem = NO_IMAGE_SELECTED;

  private GalleryImagesLoader imagesLoader;
  private Subscription subscription;

  private String eventContext;
  private String uniqueMediaSuffix;
  /**
   * Path the camera writes to; kept so onActivityResult can return it.
   */
  private String photoPath;

  public static WikiGalleryFragment newInstance(String eventContext) {
    final WikiGalleryFragment wikiGalleryFragment = new WikiGalleryFragment();
    final Bundle bundle = new Bundle(1);
    bundle.putString(KEY_EVENT_CONTEXT, eventContext);
    wikiGalleryFragment.setArguments(bundle);

    return wikiGalleryFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set once per creation, so repeated camera actions in this instance target the same
    // image_<millis>.jpg.
    uniqueMediaSuffix = Long.toString(System.currentTimeMillis());

    imagesLoader = new GalleryImagesLoader(getContext().getContentResolver());
    eventContext = getArguments().getString(KEY_EVENT_CONTEXT);

    // Restores the index and camera path saved in onSaveInstanceState.
    if (savedInstanceState != null) {
      selectedItem = savedInstanceState.getInt(KEY_SELECTED_ITEM, NO_IMAGE_SELECTED);
      photoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Turning off change animations stops selection updates through notifyItemChanged from
    // cross-fading the tile.
    final RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
    if (itemAnimator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }

    galleryAnimator = (ViewAnimator) view.findViewById(R.id.gallery_animator);

    view.findViewById(R.id.close_gallery).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Finishes without setting a result, using the same slide-down exit as a successful pick.
        getActivity().finish();
        getActivity().overridePendingTransition(
            R.anim.hold_position, R.anim.exit_transition_slide_down);
      }
    });

    addButton = (Button) view.findViewById(R.id.add_photo);
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // selectedItem is an image index here, matching the adapter's getItem.
        WikiGalleryItem item = mAdapter.getItem(selectedItem);

        if (imageExists(item)) {
          finishActivity(item.getImagePath(), item.getMimeType());
        } else {
          mAdapter.removeItem(selectedItem);
          mAdapter.notifyDataSetChanged();
          resetImageSelection();
        }
      }
    });

    view.findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        loadImages();
      }
    });

    loadImages();
  }

  private boolean imageExists(WikiGalleryItem item) {
    return new File(item.getImagePath()).exists();
  }

  private void loadImages() {
    // Shows the spinner until the load completes or fails.
    galleryAnimator.setDisplayedChild(VIEW_SPINNER);

    // Cancels an earlier load so a retry cannot deliver results twice.
    unsubscribe();

    // The query runs on the io scheduler and results come back on the main thread, where the views
    // are touched.
    subscription = imagesLoader.getImages(MIN_SIZE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleSubscriber<List<WikiGalleryItem>>() {
          @Override
          public void onSuccess(List<WikiGalleryItem> items) {
            mAdapter.addAllItems(items);
            // Only a restored selection is reapplied after the load.
            if (selectedItem != NO_IMAGE_SELECTED) {
              // Turns the restored image index back into an adapter position; e.g. one action and
              // index 4 give position 5.
              // Caps the image index to the last image when fewer images came back.
              selectedItem = Math.min(selectedItem, items.size() - 1);
              final int galleryItemsPosition = mAdapter.getActionsSize() + selectedItem;
              final int position =
                  selectedItem == NO_IMAGE_SELECTED ? NO_IMAGE_SELECTED : galleryItemsPosition;
              // selectImage subtracts the action count again, so it receives an adapter position.
              selectImage(position);
              mRecyclerView.scrollToPosition(galleryItemsPosition);
            }
            galleryAnimator.setDisplayedChild(VIEW_GALLERY);
          }

          @Override
          public void onError(Throwable error) {
            // The error view carries the retry button wired in onViewCreated.
            galleryAnimator.setDisplayedChild(VIEW_ERROR);
          }
        });
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Saved so the selection and the camera target survive recreation.
    outState.putInt(KEY_SELECTED_ITEM, selectedItem);
    outState.putString(KEY_PHOTO_PATH, photoPath);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Drops a pending load so its callback does not touch the destroyed views.
    unsubscribe();
  }

  protected void unsubscribe() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  @Override
  protected int getSpanCount() {
    return getResources().getInteger(R.integer.wiki_gallery_span_count);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_wiki_gallery;
  }

  @Override
  protected int getRecyclerViewId() {
    return R.id.recycler_view;
  }

  @Override
  protected WikiGalleryAdapter getAdapter() {
    // Each tile is the screen width split by the span count, e.g. 1080 px over 3 columns gives 360
    // px.
    int itemSize = getResources().getDisplayMetrics().widthPixels
        / getResources().getInteger(R.integer.wiki_gallery_span_count);

    return new WikiGalleryAdapter(getActivity(), itemSize);
  }

  @Override
  protected void onItemClick(View v, int position) {
    switch (mAdapter.getItemViewType(position)) {
      case WikiGalleryAdapter.ITEM_VIEW_TYPE_ACTION:
        performAction(position);
        break;
      case WikiGalleryAdapter.ITEM_VIEW_TYPE_IMAGE:
        selectImage(position);
        break;
      default:
        throw new IllegalStateException("Unknown view type");
    }
  }

  private void performAction(int position) {
    // The target file is built before the action runs so photoPath is in place when the camera
    // result arrives.
    File imageFile = new File(Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES), String.format(OUTPUT_IMAGE_PATH, uniqueMediaSuffix));

    photoPath = imageFile.getAbsolutePath();
    Uri photoUri = FileProvider.getUriForFile(getContext(), getAuthority(), imageFile);

    // Adapter positions index the action list directly because actions come first.
    GalleryAction action = mAdapter.getActions().get(position);
    trackGalleryAction(action);
    action.performAction(this, photoUri);
  }

  private void selectImage(int position) {
    // Clears the old image's flag and refreshes its row at the action count plus its index.
    if (selectedItem != NO_IMAGE_SELECTED) {
      mAdapter.getItem(selectedItem).setSelected(false);
      mAdapter.notifyItemChanged(mAdapter.getActionsSize() + selectedItem);
    }

    if (position != NO_IMAGE_SELECTED) {
      // Converts the adapter position to an image index, e.g. position 3 with one action gives 2.
      selectedItem = position - mAdapter.getActionsSize();
      mAdapter.getItem(selectedItem).setSelected(true);
      mAdapter.notifyItemChanged(position);

      addButton.setEnabled(true);
    } else {
      addButton.setEnabled(false);
    }
  }

  private void resetImageSelection() {
    // Only the field and button are reset; the caller has already removed the item.
    selectedItem = NO_IMAGE_SELECTED;
    addButton.setEnabled(false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results other than OK, such as a cancelled camera, are ignored; an OK result with any other
    // request code throws.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // photo taken by the camera action
        case 1:
          trackPhotoApproved();
          // The MIME type is taken from the path, falling back to the generic image type.
          finishActivity(photoPath, FileUtils.getMimeTypeOrDefault(photoPath, FileUtils.MIME_TYPE_IMAGE_GENERIC));
          break;
        default:
          throw new IllegalStateException("Unknown request code");
      }
    }
  }

  private void trackPhotoApproved() {
    final Map<String, String> params = ImmutableMap.of("context", eventContext);
    EventTracker.get().onEvent("PhotoApproved", params);
  }

  private void trackGalleryAction(GalleryAction action) {
    final String eventName = action.getTrackingEvent();
    final Map<String, String> params = ImmutableMap.of("context", eventContext);
    EventTracker.get().onEvent(eventName, params);
  }

  private void finishActivity(String imagePath, String mimeType) {
    Intent resultIntent = new Intent();
    resultIntent.putExtra(WikiGalleryActivity.KEY_IMAGE_PATH, imagePath);
    resultIntent.putExtra(WikiGalleryActivity.KEY_MIME_TYPE, mimeType);

    // The returned width and height come from FileUtils.getImageSize on the chosen file.
    Size size = FileUtils.getImageSize(imagePath);

    resultIntent.putExtra(WikiGalleryActivity.KEY_IMAGE_WIDTH, size.getWidth());
    resultIntent.putExtra(WikiGalleryActivity.KEY_IMAGE_HEIGHT, size.getHeight());

    // Sets the result before finishing so the caller receives it.
    getActivity().setResult(Activity.RESULT_OK, resultIntent);
    getActivity().finish();
    getActivity().overridePendingTransition(R.anim.hold_position, R.anim.exit_transition_slide_down);
  }

  private String getAuthority() {
    // Authority handed to FileProvider.getUriForFile, built from the app's package name.
    return getContext().getPackageName() + ".provider";
  }
}
