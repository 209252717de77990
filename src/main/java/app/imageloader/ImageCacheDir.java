package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.collection.LruCache;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

/**
 * The memory and disk caches of one image directory. Inside an activity it is kept in a
 * RetainFragment, so the memory cache survives a configuration change.
 */
public class ImageCacheDir {
    /**
     * LruCache measures maxSize in the units sizeOf returns, here bytes: 1024 * 1024 * 5 =
     * 5,242,880 bytes.
     */
    public static final int MEMORY_CACHE_SIZE = 1024 * 1024 * 5;
    /**
     * 1024 * 1024 * 10 = 10,485,760, given as the limit to DiskCache.open.
     */
    public static final long DISK_CACHE_SIZE = 1024 * 1024 * 10;

    public LruCache<String, Bitmap> memoryCache;
    public DiskCache diskCache;

    public ImageCacheDir(Context context, String uniqueName) {
        File diskCacheDir = getDiskCacheDir(context, uniqueName);
        diskCache = DiskCache.open(diskCacheDir, DISK_CACHE_SIZE);
        memoryCache = new LruCache<String, Bitmap>(MEMORY_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // This is the bitmap's pixel bytes, matching the byte limit above. A 100x100
                // ARGB_8888 bitmap has 400 row bytes * 100 = 40,000. Without this override, each
                // entry would count as 1.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    /**
     * The cache for uniqueName, reused from the activity's RetainFragment when there is one.
     */
    public static ImageCacheDir getDirectory(Context context, String uniqueName) {
        if (context instanceof FragmentActivity) {
            RetainFragment retainFragment = RetainFragment.getOrCreate(((FragmentActivity) context).getSupportFragmentManager());
            ImageCacheDir cache = (ImageCacheDir) retainFragment.data;
            if (cache == null) {
                cache = new ImageCacheDir(context, uniqueName);
                retainFragment.data = cache;
            }
            return cache;
        }
        return new ImageCacheDir(context, uniqueName);
    }

    /**
     * External cache directory when storage is mounted, else the internal one.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage reports mounted, so a null from
        // either branch falls back to internal storage.
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, uniqueName);
    }
}
