/*
 * Feeds a RecyclerView grid whose first positions are action tiles (a single camera action is
 * added in the constructor), followed by gallery images from the base adapter's item list. Every
 * position-based method maps an adapter position to an action index or an image index by
 * subtracting the action count. Stable ids come from the action icon resource or the image path
 * hash. Image holders skip reloading when rebound to the same path, so a selection change only
 * flips the selected state.
 */
package com.cydanix.commons.gallery;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cydanix.commons.R;
import com.cydanix.commons.gallery.action.CameraAction;
import com.cydanix.commons.gallery.action.GalleryAction;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.commons.view.MaskImageView;
import com.cydanix.commons.view.SquareFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WikiGalleryAdapter extends BaseRecyclerAdapter<WikiGalleryItem, RecyclerView.ViewHolder> {

  public static final int ITEM_VIEW_TYPE_ACTION = 0;

  public static final int ITEM_VIEW_TYPE_IMAGE = 1;

  private static final String UNKNOWN_VIEW_TYPE = "Unknown view type";

  /**
   * Square edge in pixels for each image tile, applied to the view and to Glide's decode size.
   */
  private final int itemSize;

  private final List<GalleryAction> actions = new ArrayList<>();

  public WikiGalleryAdapter(Context context, int size) {
    super(context);

    this.itemSize = size;

    // Stable ids depend on getItemId below, which stays fixed per action icon and per image path.
    setHasStableIds(true);

    actions.add(new CameraAction(context));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;

    switch (viewType) {
      case ITEM_VIEW_TYPE_ACTION:
        holder = new ActionViewHolder(mInflater.inflate(R.layout.item_gallery_action, parent, false));
        break;
      case ITEM_VIEW_TYPE_IMAGE:
        holder = new GalleryViewHolder(mInflater.inflate(R.layout.item_gallery_image, parent, false), itemSize);
        break;
      default:
        throw new IllegalStateException(UNKNOWN_VIEW_TYPE);
    }

    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case ITEM_VIEW_TYPE_ACTION:
        GalleryAction action = actions.get(position);
        ((ActionViewHolder) holder).bind(action);
        break;
      case ITEM_VIEW_TYPE_IMAGE:
        // Image positions come after the actions, e.g. with one action, position 3 reads image
        // index 2.
        WikiGalleryItem item = mItems.get(position - actions.size());
        ((GalleryViewHolder) holder).bind(item);
        break;
      default:
        throw new IllegalStateException(UNKNOWN_VIEW_TYPE);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Positions below the action count are actions; every later position is an image.
    return position < actions.size() ? ITEM_VIEW_TYPE_ACTION : ITEM_VIEW_TYPE_IMAGE;
  }

  @Override
  public long getItemId(int position) {
    long id;
    switch (getItemViewType(position)) {
      case ITEM_VIEW_TYPE_ACTION:
        // The icon resource id doubles as the action's stable id.
        id = actions.get(position).getItemIcon();
        break;
      case ITEM_VIEW_TYPE_IMAGE:
        // The path's int hash widened to long is the image id.
        id = getItem(position - actions.size()).getImagePath().hashCode();
        break;
      default:
        throw new IllegalStateException(UNKNOWN_VIEW_TYPE);
    }
    return id;
  }

  @Override
  public int getItemCount() {
    // Image count plus action tiles, e.g. 10 images and one action give 11.
    return super.getItemCount() + actions.size();
  }

  @Override
  public boolean isItemEnabled(int position) {
    // False only for an action that reports itself disabled; images are always enabled.
    return !(getItemViewType(position) == ITEM_VIEW_TYPE_ACTION
        && !actions.get(position).isEnabled());
  }

  /**
   * Returns the live list; the fragment indexes it with adapter positions, which holds because
   * actions come first.
   */
  public List<GalleryAction> getActions() {
    return actions;
  }

  public int getActionsSize() {
    return actions.size();
  }

  private static class GalleryViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    private String imagePath;

    private final View itemView;

    private final ImageView image;

    private final int itemSize;

    public GalleryViewHolder(View itemView, int itemSize) {
      super(itemView);

      this.itemView = itemView;
      image = (ImageView) itemView.findViewById(R.id.image);
      image.getLayoutParams().width = itemSize;
      image.getLayoutParams().height = itemSize;
      this.itemSize = itemSize;
    }

    public void bind(WikiGalleryItem item) {
      // Reloading only on a new path keeps a notifyItemChanged for selection from restarting the
      // image load.
      if (!item.getImagePath().equals(imagePath)) {
        Glide.with(itemView.getContext())
            .load(new File(item.getImagePath()))
            .placeholder(R.drawable.gallery_placeholder)
            .override(itemSize, itemSize)
            .centerCrop()
            .into(image);
      }
      imagePath = item.getImagePath();
      // The selected flag drives the tile's selected view state.
      itemView.setSelected(item.isSelected());
    }
  }

  private static class ActionViewHolder extends RecyclerView.ViewHolder {

    private MaskImageView image;

    private SquareFrameLayout background;

    public ActionViewHolder(View itemView) {
      super(itemView);

      image = (MaskImageView) itemView.findViewById(R.id.image);
      background = (SquareFrameLayout) itemView.findViewById(R.id.action_background);
    }

    /**
     * Sets the icon, tints it through the mask color, and fills the tile background from the
     * action.
     */
    public void bind(GalleryAction action) {
      image.setImageResource(action.getItemIcon());
      image.setMaskColor(action.getIconColor());
      background.setBackgroundColor(action.getBackgroundColor());
    }

  }
}
