/*
 * Keeps a local copy of the mail form's image and shows it on MailActivity. In the background it
 * downloads a density-matched image from the current location's DealerSettings and saves it as a
 * PNG in app-private files, under the name getMainFormReferralPath gives for that location.
 * Afterwards it decodes that same file and fades it into messageImage. onPostExecute runs even
 * when the background step returned early, so an offline or skipped run still displays any copy
 * saved before.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.analytics.AppUtils;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.MailActivity;

import java.io.File;
import java.io.FileOutputStream;

public class MailBackgroundImageTask extends AsyncTask<Void, Void, Void> {

    public final MailActivity activity;

    public MailBackgroundImageTask(final MailActivity mailActivity, MailShowDialogClickListener listener) {
        activity = mailActivity;
    }

    public void onPreExecute() {

        super.onPreExecute();

    }

    @Override
    public void onPostExecute(Void result) {

        super.onPostExecute(result);
        String image = app.animation.ApiUrlBuilder.getMainFormReferralPath(LocationHelper.getCurrentLocation(activity.context).name);

        File storageFile = activity.context.getFileStreamPath(image);
        Drawable fileDrawable = Drawable.createFromPath(storageFile.toString());
        Animation fadeInAnimation = AnimationUtils.loadAnimation(activity.context, R.anim.fade_in_anim);
        activity.messageImage.startAnimation(fadeInAnimation);
        activity.messageImage.setImageDrawable(fileDrawable);

    }

    @Override
    public Void doInBackground(Void... params) {

        boolean offline = UserPrefs.isOffLineMode(activity.context);
        boolean devDate = UserPrefs.isDevDateSame(activity.context);

        // In offline mode nothing is checked or downloaded.
        if (offline) {
            return null;
        }

        // check if the image already exists locally
        String image = app.animation.ApiUrlBuilder.getMainFormReferralPath(LocationHelper.getCurrentLocation(activity.context).name);

        boolean pictureExists = activity.context.getFileStreamPath(image).exists();
        if (pictureExists) {
            Log.d("TEST", "File Exists");

        } else {
            Log.d("TEST", "File doesn't exist");
        }


        // A stored file is reused only when isDevDateSame also reports true; otherwise the image
        // is fetched again and the file is overwritten.
        if (pictureExists && devDate) {
            return null;
        } else {
            // save picture to storage
            final String imageUrl;
            final DealerSettings config;

            config = LocationHelper.getCurrentLocation(activity.context);

            // Same density mapping as the About Us screen: low and medium use mdpi, high uses
            // hdpi, and extra-high or anything higher uses xhdpi; a 640 dpi screen gets
            // mailImageXhdpi.
            if (activity.getDensityDpi() == DisplayMetrics.DENSITY_LOW) { //120
                imageUrl = config.mailImageMdpi;
            } else if (activity.getDensityDpi() == DisplayMetrics.DENSITY_MEDIUM) { // 160
                imageUrl = config.mailImageMdpi;
            } else if (activity.getDensityDpi() == DisplayMetrics.DENSITY_HIGH) { // 240
                imageUrl = config.mailImageHdpi;
            } else if (activity.getDensityDpi() == DisplayMetrics.DENSITY_XHIGH) { //320
                imageUrl = config.mailImageXhdpi;
            } else {
                imageUrl = config.mailImageXhdpi;
            }


            // A URL containing missing.png is skipped, so no file is written for it.
            if (!imageUrl.contains("missing.png")) {
                Bitmap bitmap = AppUtils.loadBitmapFromUrl(imageUrl);

                FileOutputStream out;
                String image2 = app.animation.ApiUrlBuilder.getMainFormReferralPath(LocationHelper.getCurrentLocation(activity.context).name);

                try {
                    // MODE_PRIVATE replaces the file. If the bitmap is null,
                    // compress throws and the catch returns with nothing saved.
                    out = activity.context.openFileOutput(image2, Context.MODE_PRIVATE);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
