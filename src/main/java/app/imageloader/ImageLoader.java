package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.analytics.AppUtils;

/**
 * Subclasses supply loadBitmap. The display methods check the memory cache first, then start an
 * ImageLoadTask.
 */
public abstract class ImageLoader {

    public Context context;

    public DataSource dataSource;

    public ImageCacheDir cache;

    public boolean fadeEnabled = true;

    /**
     * Every running task checks this. Once it is true, tasks skip loading and bind nothing.
     */
    public boolean cancelled = false;

    /**
     * displayTransformed sets both, and display() does not reset them. After one rounded call,
     * later loads on this loader are rounded too.
     */
    public boolean transformEnabled = false;
    public boolean tagEnabled = false;

    public int radius = 0; // no round corners

    public ImageLoader(Context context) {
        this.context = context;
    }

    // ******* Async Image Load Helper Methods ********* //

    /**
     * Returns true if the stored bitmap task doesn't match an expected value.
     * Used to avoid convertView loader conflicts.
     */
    public static boolean cancelPotentialLoad(Object data, ImageView view) {
        // True means the caller should start a new load. A running task is kept only if its data
        // equals the requested data, so data types need a matching equals().
        ImageLoadTask task = getBitmapTask(view);

        if (task != null) {
            // bitmap task is current
            Object info = task.data;

            if (info == null || !info.equals(data)) {
                task.cancel(true);
            } else {
                // same bitmap is being loaded, don't proceed with
                // re-assignment
                return false;
            }
        }

        // bitmap task does not match desired value
        return true;
    }

    /**
     * Cancels the task bound to the view's drawable, if any.
     */
    public static void cancelLoad(ImageView view) {
        ImageLoadTask task = getBitmapTask(view);
        if (task != null) {
            task.cancel(true);
        }
    }

    /** Returns the ImageLoadTask instance bound to the imageviews drawable. */
    public static ImageLoadTask getBitmapTask(ImageView view) {
        if (view != null) {
            Drawable d = view.getDrawable();
            if (d instanceof AsyncDrawable) {
                // If the reference returns null, no task is reported and a new load may start.
                return (ImageLoadTask) ((AsyncDrawable) d).taskReference.get();
            }
        }
        return null;
    }

    // ********** Public methods ********** //

    public void display(Object data, ImageView view) {

        // retrieve cached bitmap
        Bitmap bitmap = null;
        if (cache != null) {
            String key = String.valueOf(data);
            if (cache.memoryCache != null) {
                bitmap = (Bitmap) cache.memoryCache.get(key);
            }
        }

        // A direct image replaces any AsyncDrawable. A pending task for this view is not
        // cancelled, but it then finds getImageView() null and binds nothing.
        if (bitmap != null) {
            // if successfully retrieved from cache; no need to load it
            view.setImageBitmap(bitmap);
        } else {
            // if there is no cached bitmap, load it in the background
            if (cancelPotentialLoad(data, view)) {
                final ImageLoadTask task = new ImageLoadTask(this, view);

                // The drawable is set before execute so the task can find itself through
                // getImageView().
                final AsyncDrawable drawable = new AsyncDrawable(
                        context.getResources(), null, task);
                view.setImageDrawable(drawable);
                // execute the ImageLoadTask
                task.execute(data);
            }
        }
    }

    /**
     * Loads a bitmap with rounded corners. Note, current
     * implementation simply replaces original bitmap with transformed.
     */
    public void displayTransformed(Object data, ImageView view, int radius) {
        transformEnabled = true;
        this.radius = radius;

        Bitmap bitmap = null;
        if (cache != null) {
            String key = String.valueOf(data);
            if (cache.memoryCache != null) {
                bitmap = (Bitmap) cache.memoryCache.get(key);
            }
        }

        // The memory cache holds unrounded bitmaps, so each cache hit is rounded again.
        if (bitmap != null) {
            // if successfully retrieved from cache; no need to load it
            view.setImageBitmap(AppUtils.roundBitmap(context, bitmap, radius));
        } else {
            // if there is no cached bitmap, load it in the background
            if (cancelPotentialLoad(data, view)) {
                final ImageLoadTask task = new ImageLoadTask(this, view);

                final AsyncDrawable drawable = new AsyncDrawable(
                        context.getResources(), null, task);
                view.setImageDrawable(drawable);
                // execute the ImageLoadTask
                task.execute(data);
            }
        }
    }

    // ********** Overrideable methods ********** //

    /** Override to return bitmap of adaptee object in background thread. */
    public abstract Bitmap loadBitmap(Object data);

}
