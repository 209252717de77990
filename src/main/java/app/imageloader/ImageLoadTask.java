/*
 * Produces the bitmap for one data value off the UI thread and binds it to an ImageView.
 * doInBackground checks the disk cache (first its index, then a file at the derived path), falls
 * back to the loader's loadBitmap, and then stores the result in the memory and disk caches under
 * the data's string form. onPostExecute runs on the UI thread and applies the bitmap, optionally
 * rounded and faded in, only while the view still holds this task's AsyncDrawable. Both phases
 * read the loader's flags, and disk-cache access is serialized on the index object.
 */
package app.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import app.analytics.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Loads a bitmap in the background, using the disk and memory caches, and
 * binds it to an ImageView.
 */
public class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

    /**
     * Weak, so a pending load does not keep the view reachable; get() returns null once the view
     * is collected.
     */
    public final WeakReference<ImageView> imageViewRef;
    public final ImageLoader loader;

    /**
     * Set from params[0] when the work starts; cancelPotentialLoad compares it with newly
     * requested data to decide whether this task is stale.
     */
    public Object data;

    public ImageLoadTask(ImageLoader loader, ImageView view) {
        super();
        this.loader = loader;
        imageViewRef = new WeakReference<ImageView>(view);
    }

    /**
     * Returns null once the view is collected or its drawable points to a newer task, for example
     * after a recycled row was rebound by display. Both phases treat null as a signal to stop.
     */
    public final ImageView getImageView() {
        ImageView view = imageViewRef.get();
        if (this == ImageLoader.getBitmapTask(view)) {
            return view;
        }
        return null;
    }

    @Override
    public Bitmap doInBackground(Object... params) {
        data = params[0];
        // The same key display uses for memory-cache lookups, so a URL string keys to itself.
        final String key = String.valueOf(data);

        Bitmap bitmap = null;

        // check the disk cache to save having to render a new bitmap
        if (loader.cache != null && !isCancelled() && getImageView() != null
                && !loader.cancelled) {
            final DiskCache cache = loader.cache.diskCache;
            if (cache != null) {
                // The index lookup, the file probe and addToIndex share the index lock, which the
                // write path below also takes.
                synchronized (cache.index) {
                    String path = cache.index.get(key);

                    if (path != null) {
                        bitmap = BitmapFactory.decodeFile(path);
                    } else {
                        // With no index entry, a file from an earlier run may still exist, so its
                        // path is rebuilt from the directory and key and registered before
                        // decoding.
                        path = DiskCache.getFilePath(cache.directory, key);
                        File file = new File(path);
                        if (file.exists()) {
                            cache.addToIndex(key, path);
                            bitmap = BitmapFactory.decodeFile(path);

                        }
                    }

                }
            }
        }

        // if no bitmap was found, render a new one
        if (bitmap == null && !isCancelled() && getImageView() != null
                && !loader.cancelled) {
            // Rendering is skipped when the task is cancelled or the view was rebound, since the
            // result would be discarded.
            bitmap = loader.loadBitmap(params[0]);
        }

        if (bitmap != null) {
            final ImageCacheDir dirCache = loader.cache;
            if (dirCache != null) {
                if (dirCache.memoryCache != null) {
                    if (!(dirCache.memoryCache.get(key) != null)) {
                        dirCache.memoryCache.put(key, bitmap);
                    }
                }
                if (dirCache.diskCache != null && !dirCache.diskCache.contains(key)) {
                    final DiskCache diskCache = dirCache.diskCache;
                    synchronized (diskCache.index) {
                        // Rechecked under the lock because another task may have written this key
                        // after the contains check above.
                        if (diskCache.index.get(key) == null) {
                            try {
                                String path = DiskCache.getFilePath(diskCache.directory, key);
                                // The index entry is added and flushed only when the write
                                // succeeds, so a failed write leaves no entry for a missing file.
                                if (diskCache.writeBitmapToFile(bitmap, path)) {
                                    diskCache.addToIndex(key, path);
                                    diskCache.flushCache();
                                }
                            } catch (FileNotFoundException e) {
                                // Write failures are only logged; the bitmap is still returned and
                                // shown.
                                Log.e("DiskLruCache", "Error in put: " + e.getMessage());
                            } catch (IOException e) {
                                Log.e("DiskLruCache", "Error in put: " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        // if the task has been cancelled, none of the following will be executed

        if (isCancelled() || loader.cancelled) {
            // A null bitmap makes the check below skip every view update.
            bitmap = null;
        }

        // Null for a rebound or collected view, so a stale result never overwrites a newer image.
        final ImageView view = getImageView();

        if (bitmap != null && view != null) {

            if (loader.fadeEnabled) {
                // fade in the bitmap if the current image view owns the task
                Resources res = loader.context.getResources();

                Bitmap transformedBmp = bitmap;
                if (loader.transformEnabled) {
                    // Rounding happens after the caches were filled in doInBackground;
                    // displayTransformed rounds memory-cache hits itself.
                    transformedBmp = AppUtils.roundBitmap(loader.context, bitmap, loader.radius);
                }

                // The first layer is the start state the transition fades from.
                Drawable d = new ColorDrawable(android.R.color.transparent);
                Drawable[] layers = {d, new BitmapDrawable(res, transformedBmp)};

                TransitionDrawable transitionDrawable = new TransitionDrawable(layers);

                view.setBackgroundDrawable(new BitmapDrawable(res, (Bitmap) null));
                view.setImageDrawable(transitionDrawable);
                // Cross-fades from the first layer to the bitmap over 200 ms.
                transitionDrawable.startTransition(200);
            } else {
                if (loader.transformEnabled) {
                    bitmap = AppUtils.roundBitmap(loader.context, bitmap, loader.radius);
                }
                view.setImageBitmap(bitmap);
            }

            // scale the image view's height to the loaded image
            if (loader.tagEnabled) {
                AppUtils.scaleImageViewHeight(view, loader.context);
            }
        }
    }
}
