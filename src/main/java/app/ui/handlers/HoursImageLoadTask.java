/*
 * Runs after SaveBitmapTask's background work has finished. It decodes the file named by the
 * hours_background_image string from the app's private files directory. The decoded image is shown
 * in the activity's background view with a fade-in animation.
 */
package app.ui.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.HoursActivity;

import app.dealer.data.SaveBitmapTask;

import java.io.File;

public class HoursImageLoadTask extends SaveBitmapTask {
    public final HoursActivity activity;

    public HoursImageLoadTask(HoursActivity activity, InventoryItemListener listener) {
        this.activity = activity;
    }
    @Override
    public void onPostExecute(Boolean bitmapSaved) {
        // getFileStreamPath resolves a bare file name to a File inside the app's internal files
        // directory.
        File f = activity.context.getFileStreamPath(activity.getString(R.string.hours_background_image));
        Animation animation_fade_in = AnimationUtils.loadAnimation(activity.context, R.anim.fade_in_anim);
        activity.backgroundImage.startAnimation(animation_fade_in);
        Bitmap myBitmap = BitmapFactory.decodeFile(f.toString());
        activity.backgroundImage.setImageBitmap(myBitmap);
    }
}
