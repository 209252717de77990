/*
 * Once the superclass's work ends, fades in the detail screen's background view and fills it with
 * a bitmap decoded from an image file in the app's private file storage.
 */
package app.inventory.detail;

import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.dealer.data.SaveBitmapTask;
import com.ralvolor.dealerapp.R;

import java.io.File;

public class BlurBackgroundTask extends SaveBitmapTask
{
  public final InventoryDetailFragment fragment;

  public BlurBackgroundTask(InventoryDetailFragment fragment, CreateProfileListener listener)
  {
    super();

    this.fragment = fragment;
  }

  public void onPostExecute(Boolean result)
  {
    Thread.currentThread().setName("InventoryDetailFragment - BlurImageAsync (AsyncTask)");

    // The fragment may have lost its view by the time the task finishes; then nothing is drawn.
    if (fragment.getView() != null)
    {
      ImageView backgroundImage = (ImageView) fragment.getView().findViewById(R.id.inventoryDetailBackground);
      // getFileStreamPath resolves the file name from the string resource inside the app's private
      // files directory.
      File blurImage = fragment.context.getFileStreamPath(fragment.getString(R.string.inventory_detail_background_image));

      Animation fadeImage = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in_anim);
      backgroundImage.startAnimation(fadeImage);

      // load and decode blur image
      backgroundImage.setImageBitmap(BitmapFactory.decodeFile(blurImage.toString()));
    }
  }
}
