package app.ui.handlers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralvolor.dealerapp.R;

/**
 * Image load target that shows the loaded bitmap and hands it on to {@link AboutUsBlurTask}.
 */
public class BackgroundImageTarget implements d.g.a.f1 {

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
    public void c(Bitmap bitmap, d.g.a.m0 from) {

        imageView.setImageBitmap(bitmap);

        // process the loaded bitmap in the background
        new AboutUsBlurTask(owner, null).execute(owner.context, 0, bitmap, owner.x(R.string.about_us_background_image));
    }

    @Override
    public void b(Drawable drawable) {

    }

    @Override
    public void a(Drawable drawable) {

    }
}
