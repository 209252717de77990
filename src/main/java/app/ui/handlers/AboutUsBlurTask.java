/*
 * Fades a saved About Us background image into the fragment's background view once a
 * SaveBitmapTask subclass finishes. After the save step it decodes the image file from app-private
 * storage. It does nothing if the fragment has lost its activity.
 */
package app.ui.handlers;

import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.dealer.data.SaveBitmapTask;

import com.ralvolor.dealerapp.R;

import java.io.File;

public class AboutUsBlurTask extends SaveBitmapTask {

    public final AboutUsFragment fragment;

    public AboutUsBlurTask(final AboutUsFragment aboutUsFragment, BackgroundImageTarget imageTarget) {
        fragment = aboutUsFragment;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onPostExecute(Boolean fileSaved) {
        Thread.currentThread().setName("AboutUsFragment - BlurImageAsync (AsyncTask)");
        // Without an activity the fragment is detached, so the findViewById and getString calls
        // below could not be made; the whole step is skipped.
        if (fragment.getActivity() == null) {
            return;
        }
        ImageView aboutUsBackGroundLayout = (ImageView) fragment.getActivity().findViewById(R.id.aboutUsFragmentBg);
        File storageFile = fragment.context.getFileStreamPath(fragment.getString(R.string.about_us_background_image));
        Animation fadeInAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in_anim);
        aboutUsBackGroundLayout.startAnimation(fadeInAnimation);
        aboutUsBackGroundLayout.setImageBitmap(BitmapFactory.decodeFile(storageFile.toString()));
    }

}
