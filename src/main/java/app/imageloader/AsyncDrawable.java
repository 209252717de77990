package app.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder drawable set on an ImageView while its ImageLoadTask runs; it points back to the
 * task so a newer load can cancel it.
 */
public class AsyncDrawable extends BitmapDrawable {
    public final WeakReference<ImageLoadTask> taskReference;

    public AsyncDrawable(Resources res, Bitmap bitmap, ImageLoadTask task) {
        super(res, bitmap);
        // A weak reference keeps the drawable from holding a finished or dropped task in memory.
        this.taskReference = new WeakReference<ImageLoadTask>(task);
    }
}
