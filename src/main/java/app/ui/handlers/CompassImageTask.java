/*
 * Fetches the current location's header image into app-private storage on a background thread,
 * then fades it into the activity's header view. doInBackground does nothing in offline mode.
 * Otherwise it downloads only when the cached file is missing or the dev date check fails, and it
 * picks the URL by screen density. onPostExecute reads the file back from the same per-location
 * path, so the header shows whatever is cached, whether or not a download happened.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.NCompassTracActivity;

import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import app.analytics.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

public class CompassImageTask extends AsyncTask<Void, Void, Void> {
    /**
     * Host activity that supplies the context, the density and the header view used by both
     * callbacks.
     */
    public final NCompassTracActivity activity;

    @Override
    public Void doInBackground(Void... params) {
        String filename;
        boolean downloadFresh;
        boolean isOfflineMode = UserPrefs.isOffLineMode(this.activity.context);
        boolean isDevCurrent = UserPrefs.isDevDateSame(this.activity.context);
        if (!isOfflineMode) {
            filename = app.animation.ApiUrlBuilder.getPriviNixPath(LocationHelper.getCurrentLocation(this.activity.context).id);
            File destination = this.activity.context.getFileStreamPath(filename);
            if (destination.exists()) {
                Log.d("TEST", "File Exists");
                // Here downloadFresh being true means a cached copy is already on disk.
                downloadFresh = true;
            } else {
                Log.d("TEST", "File doesn't exist");
                downloadFresh = false;
            }
            // A download runs when there is no cached file, or when the dev date check fails even
            // though a file exists.
            if (!downloadFresh || !isDevCurrent) {
                Bitmap bitMap;
                String url;
                DealerSettings locationData = LocationHelper.getCurrentLocation(this.activity.context);
                // Density buckets: 120 and 160 dpi use the small image, 240 the mid image, and 320
                // or any other value, such as 480, the high image.
                if (this.activity.getDensityDpi() == 120) {
                    url = locationData.imageSmallUrl;
                } else if (this.activity.getDensityDpi() == 160) {
                    url = locationData.imageSmallUrl;
                } else if (this.activity.getDensityDpi() == 240) {
                    url = locationData.imageMidUrl;
                } else if (this.activity.getDensityDpi() == 320) {
                    url = locationData.imageHighUrl;
                } else {
                    url = locationData.imageHighUrl;
                }
                // A URL naming the missing placeholder is skipped, so any existing file is left as
                // it is.
                if (!url.contains("missing.png")) {
                    bitMap = AppUtils.loadBitmapFromUrl(url);
                    filename = app.animation.ApiUrlBuilder.getPriviNixPath(LocationHelper.getCurrentLocation(this.activity.context).id);
                    try {
                        FileOutputStream output = this.activity.context.openFileOutput(filename, Context.MODE_PRIVATE);
                        // PNG is lossless, so the quality argument of 100 has no effect here.
                        bitMap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        output.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any failure while writing, the partial file is deleted so a broken
                        // image is not read back later.
                        this.activity.context.deleteFile(filename);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only the activity is kept; the second argument is not stored.
     */
    public CompassImageTask(NCompassTracActivity nCompassTracActivity, PlaceholderStub marker) {
        super();
        this.activity = nCompassTracActivity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Void voids) {
        super.onPostExecute(voids);
        // Drawable.createFromPath returns null when the file is absent or cannot be decoded, and
        // setImageDrawable(null) then clears the header image.
        Drawable bitMap = Drawable.createFromPath(this.activity.context.getFileStreamPath(app.animation.ApiUrlBuilder.getPriviNixPath(LocationHelper.getCurrentLocation(this.activity.context).id)).toString());
        Animation animation = AnimationUtils.loadAnimation(this.activity.context, R.anim.fade_in_anim);
        this.activity.headerImage.startAnimation(animation);
        this.activity.headerImage.setImageDrawable(bitMap);
    }
}
