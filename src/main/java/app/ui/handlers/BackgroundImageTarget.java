package app.ui.handlers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralvolor.dealerapp.R;

/**
 * Image load target that shows the loaded bitmap and hands it on to {@link AboutUsBlurTask}.
 */
public class BackgroundImageTarget implements com.squareup.picasso.Target {

    public final ImageView imageView;
    public final AboutUsFragment owner;
    public BackgroundImageTarget(AboutUsFragment owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    /**
     * Called once the image has loaded; the bitmap is shown immediately, and the blur task
     * receives the same bitmap.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {

        imageView.setImageBitmap(bitmap);

        // process the loaded bitmap in the background
        new AboutUsBlurTask(owner, null).execute(owner.context, 0, bitmap, owner.getString(R.string.about_us_background_image));
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

    @Override
    public void onBitmapFailed(Drawable drawable) {

    }
}
