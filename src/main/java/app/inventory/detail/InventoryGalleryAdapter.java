/*
 * Feeds a gallery with one thumbnail per photo URL of the chosen vehicle. The URLs come from
 * splitting the vehicle's photosNormal field, and images load through an ImageCache whose cache is
 * the images directory. Each item, recycled or newly inflated, shows a placeholder, the first
 * photo with a video overlay, or the photo at its position, and is sized 135 dp wide.
 */
package app.inventory.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.analytics.AppUtils;
import app.imageloader.ImageCache;
import app.imageloader.ImageCacheDir;
import app.imageloader.ImageLoader;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;

public class InventoryGalleryAdapter extends BaseAdapter
{
  public String[] imageUrls;
  public ImageLoader imageLoader;

  public Inventory nChosenVehicle;
  public final InventoryDetailFragment fragment;

  public InventoryGalleryAdapter(InventoryDetailFragment fragment, Inventory nChosenVehicle)
  {
    this.fragment = fragment;

    imageLoader = new ImageCache(fragment.getActivity(), 135);
    imageLoader.cache = ImageCacheDir.getDirectory(fragment.getActivity(), "images");

    this.nChosenVehicle = nChosenVehicle;
    imageUrls = AppUtils.splitList(nChosenVehicle.photosNormal);
  }

  public int getCount()
  {
    return imageUrls.length;
  }

  public Object getItem(int position)
  {
    // Items are identified only by their position.
    return position;
  }

  public long getItemId(int position)
  {
    return position;
  }

  // one gallery item per image
  public View getView(int position, View convertView, ViewGroup parent)
  {
    LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    RelativeLayout galItem = null;
    // A recycled item is reused so the layout is inflated only when none is offered.
    if (convertView == null)
    {
      galItem = (RelativeLayout) inflater.inflate(R.layout.gallery_image_view, parent, false);
    }
    else
    {
      galItem = (RelativeLayout) convertView;
    }

    // fragment.thumbnailImage is overwritten on every call, so it refers to the most recently
    // bound item.
    fragment.thumbnailImage = (ImageView) galItem.findViewById(R.id.galleryImageView);

    ImageView thumbnailOverlay = (ImageView) galItem.findViewById(R.id.galleryImageViewOverlay);

    // An empty first URL means no photos, so every position shows the placeholder. The 28 dp right
    // padding is turned into pixels with rounding: at density 2, 28 × 2 + 0.5 = 56.5, cast to 56.
    if (imageUrls[0].equals(""))
    {
      // open no photo's placeholder
      fragment.thumbnailImage.setPadding(0, 0, (int) (28 * fragment.displayDensity + 0.5f), 0);
      fragment.thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      fragment.thumbnailImage.setImageResource(R.drawable.inventory_list_no_image_placeholder);
    }
    else if (!(nChosenVehicle.videos.equals("")) && position == 0)
    {
      // first image with the overlay shown
      fragment.thumbnailImage.setPadding(0, 0, 0, 0);

      // A vehicle with videos shows the overlay only on the first item.
      imageLoader.display(imageUrls[0], fragment.thumbnailImage);
      thumbnailOverlay.setVisibility(View.VISIBLE);
    }
    else
    {
      fragment.thumbnailImage.setPadding(0, 0, 0, 0);
      imageLoader.display(imageUrls[position], fragment.thumbnailImage);
    }

    // 135 dp in pixels, rounded: at density 1.5, 202.5 + 0.5 = 203.
    int imgWidth = (int) (135 * fragment.displayDensity + 0.5f);

    galItem.setLayoutParams(new Gallery.LayoutParams(imgWidth, Gallery.LayoutParams.FILL_PARENT));
    return galItem;
  }
}
