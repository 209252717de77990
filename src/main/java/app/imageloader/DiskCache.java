/*
 * Stores bitmaps as PNG files in one directory and tracks them in a synchronized, access-ordered
 * map from key to file path. contains indexes files it finds on disk and adds their sizes.
 * flushCache deletes from the least recently used end while the item count or byte total is over
 * its limit. open wipes prefixed files, so nothing carries over between openings, and writing a
 * file does not index it.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmap files in one directory, indexed by key in access order; the oldest files are deleted
 * once the count or the total size passes its limit.
 */
public class DiskCache {
    public static final String CACHE_FILENAME_PREFIX = "cache_";
    public static final int MAX_REMOVALS = 4;
    public static final int INITIAL_CAPACITY = 32;
    public static final float LOAD_FACTOR = 0.75f;

    public final File directory;
    public final Map<String, String> index = Collections.synchronizedMap(
            new LinkedHashMap<String, String>(INITIAL_CAPACITY, LOAD_FACTOR, true));
    /**
     * cacheSize mirrors index.size(). cacheByteSize sums file lengths as they were read when each
     * key was indexed.
     */
    public int cacheSize = 0;
    public int cacheByteSize = 0;
    /**
     * flushCache evicts while more than 64 entries are indexed.
     */
    public final int maxCacheItemSize = 64;
    public long maxCacheByteSize;

    public DiskCache(File directory, long maxByteSize) {
        this.directory = directory;
        this.maxCacheByteSize = maxByteSize;
    }

    /**
     * Opens the cache in dir, removing files left by earlier runs, or returns null when dir
     * cannot be written.
     */
    public static DiskCache open(File dir, long maxByteSize) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.isDirectory() && dir.canWrite()) {
            // Prefixed files are deleted on every open, so a new instance starts with an empty
            // index and zero sizes.
            clearCache(dir);
            return new DiskCache(dir, maxByteSize);
        }
        // Null means dir could not be created or is not writable, and callers must check for it.
        return null;
    }

    public static void clearCache(File dir) {
        File[] files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File d, String name) {
                return name.startsWith(CACHE_FILENAME_PREFIX);
            }
        });
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * File path for the key; the key is URL-encoded so it is a valid file name.
     */
    public static String getFilePath(File dir, String key) {
        try {
            return dir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX
                    + java.net.URLEncoder.encode(key.replace("*", ""), "UTF-8");
        } catch (IOException e) {
            // On an encoding failure the error is logged and null is returned.
            Log.e("DiskLruCache", "createFilePath - " + e);
        }
        return null;
    }

    public boolean contains(String key) {
        // An index hit returns true without checking that the file still exists.
        if (index.containsKey(key)) {
            return true;
        }
        String path = getFilePath(directory, key);
        if (path != null && new File(path).exists()) {
            addToIndex(key, path);
            return true;
        }
        return false;
    }

    public void addToIndex(String key, String path) {
        index.put(key, path);
        cacheSize = index.size();
        // The size added is the length of the file on disk at the time of indexing.
        cacheByteSize += new File(path).length();
    }

    /**
     * Deletes the least recently used files while the cache is over its limits.
     */
    public void flushCache() {
        int count = 0;
        synchronized (index) {
            // At most MAX_REMOVALS (4) files go per call. For example, with 70 entries one call
            // leaves 66, so a large overshoot needs several calls.
            while (count < MAX_REMOVALS && (cacheSize > maxCacheItemSize || cacheByteSize > maxCacheByteSize)) {
                Iterator<Map.Entry<String, String>> it = index.entrySet().iterator();
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry<String, String> eldest = it.next();
                File eldestFile = new File(eldest.getValue());
                // The length is read before deletion, since a deleted file reports length 0.
                long eldestFileSize = eldestFile.length();
                // Removing through the iterator keeps the map consistent while its lock is held.
                it.remove();
                eldestFile.delete();
                cacheSize = index.size();
                cacheByteSize -= eldestFileSize;
                count++;
            }
        }
    }

    public boolean writeBitmapToFile(Bitmap bitmap, String file) throws IOException, FileNotFoundException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file), 8192);
            // PNG is lossless, so the quality of 100 has no effect. The method returns compress's
            // result, and the 8192-byte buffered stream is closed in finally even if compress
            // throws.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
