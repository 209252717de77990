/*
 * Loads the vehicle's first photo from the local image cache on a worker thread and, if a bitmap
 * is decoded, hands it to BlurBackgroundTask. onPreExecute copies the fragment's context and a
 * background image resource string into fields and shows the progress bar. onPostExecute hides the
 * progress bar again, stores the new blur task on fragment.searchTask, and resizes the large-image
 * container.
 */
package app.inventory.detail;

import android.view.View;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.analytics.AppUtils;
import app.imageloader.ImageCache;
import com.ralvolor.dealerapp.R;

import java.io.File;

public class BackgroundImageTask extends AsyncTask<Void, Void, Bitmap> {
    public Context context;
    public final InventoryDetailFragment fragment;
    public String imageUrl;
    public final ProgressBar progressBar;

    public BackgroundImageTask(InventoryDetailFragment inventoryDetailFragment, ProgressBar progressBar2) {
        this.fragment = inventoryDetailFragment;
        this.progressBar = progressBar2;
    }

    @Override
    public Bitmap doInBackground(Void... voidArr) {
        Thread.currentThread().setName("InventoryDetail bigImageTask (AsyncTask)");
        Bitmap bitmap = null;
        // Only the cache is consulted, and photoUrls must hold at least one entry; a cache miss or
        // an undecodable file leaves the result null.
        File cachedFile = ImageCache.getCachedFile(this.context, this.fragment.photoUrls[0]);
        if (cachedFile != null) {
            bitmap = BitmapFactory.decodeFile(cachedFile.getPath());
        }
        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        Fragment hostFragment = this.fragment;
        this.progressBar.setVisibility(View.GONE);
        // The blur step is skipped when the fragment has no view, is being removed, or no bitmap
        // was decoded.
        if (hostFragment.getView() != null && !hostFragment.isRemoving() && bitmap != null) {
            InventoryDetailFragment inventoryDetailFragment = this.fragment;
            inventoryDetailFragment.searchTask = (BlurBackgroundTask) new BlurBackgroundTask(inventoryDetailFragment, null).execute(this.fragment.context, 0, bitmap, this.imageUrl);
        }
        // The container height is set from the large image drawable's intrinsic size whether or
        // not a bitmap was decoded.
        RelativeLayout layout = (RelativeLayout) this.fragment.rootView.findViewById(R.id.inventoryDetailLargeImageContainer);
        layout.getLayoutParams().height = AppUtils.computeScaledWidth(this.fragment.largeImage.getDrawable().getIntrinsicHeight(), this.fragment.largeImage.getDrawable().getIntrinsicWidth(), this.fragment.context);
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        InventoryDetailFragment inventoryDetailFragment = this.fragment;
        this.context = inventoryDetailFragment.context;
        this.imageUrl = inventoryDetailFragment.getString(R.string.inventory_detail_background_image);
        this.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
