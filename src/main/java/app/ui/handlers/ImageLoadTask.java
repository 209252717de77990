/*
 * Downloads one bitmap off the main thread, then gives it to an image screen, hiding that screen's
 * progress bar and showing the picture.
 */
package app.ui.handlers;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import app.analytics.AppUtils;
import com.ralvolor.dealerapp.pro.ui.ImageActivity;

public class ImageLoadTask extends AsyncTask<String, Void, Void> {

  public final ImageActivity activity;
  public Bitmap bitmap;

  public ImageLoadTask(ImageActivity activity, Placeholder overlay) {
    this.activity = activity;
  }

  @Override
  public Void doInBackground(String... urls) {
    // Only the first URL passed to execute is used; the result is held in a field until the UI
    // step runs.
    bitmap = AppUtils.loadBitmapFromUrl(urls[0]);
    return null;
  }

  @Override
  public void onPostExecute(Void result) {
    Thread.currentThread().setName("ImageActivity-DownloadLargeImage(AsyncTask)");
    activity.bitmap = bitmap;
    activity.progressBar.setVisibility(View.GONE);
    activity.imageView.setImageBitmap(activity.bitmap);
    super.onPostExecute(result);
  }
}
