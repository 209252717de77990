package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loader that fetches images from URLs (or reads local files), keeps the downloads in the http
 * cache directory and decodes them sampled down to the target size.
 */
public class ImageCache extends ImageLoader {
    public static final String HTTP_CACHE_DIR = "http";

    /**
     * Both sides are set from imageSize in the constructor and passed to decodeSampledBitmap; 0 on
     * either side turns sampling off.
     */
    public int imageWidth;
    public int imageHeight;
    public boolean diskCacheEnabled = true;

    public ImageCache(Context context, int imageSize) {
        super(context);
        this.imageWidth = imageSize;
        this.imageHeight = imageSize;
    }

    @Override
    public Bitmap loadBitmap(Object data) {
        if (data == null) {
            return null;
        }
        // String.valueOf means any object is accepted through its toString form.
        String source = String.valueOf(data);
        File file;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            file = getCachedFile(context, source);
        } else {
            file = new File(source);
        }
        // getCachedFile gives null when the download failed, and a local path may simply not
        // exist; either way, nothing is decoded.
        if (file == null || !file.exists()) {
            return null;
        }
        return decodeSampledBitmap(file.getPath(), imageWidth, imageHeight);
    }

    /**
     * Decodes the file with a power-of-two sample size so that it is not much bigger than
     * reqWidth x reqHeight; a size of 0 decodes it whole.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample size while the next halving still meets both sides. For 2000×1500
            // with 400×400, sample 2 passes (1000, 750), but sample 4 gives 375 for the height, so
            // 2 is used and the result is 1000×750.
            while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // The second pass decodes pixels at the chosen size; BitmapFactory gives null when the
        // file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Downloads url into the http cache directory, or reuses the file already there, and returns
     * it; null when the download fails.
     */
    public static File getCachedFile(Context context, String url) {
        // The directory is created on demand; a file already present under the derived name is
        // returned without a network request.
        File cacheDir = ImageCacheDir.getDiskCacheDir(context, HTTP_CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File cacheFile = new File(DiskCache.getFilePath(cacheDir, url));
        if (cacheFile.exists()) {
            return cacheFile;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        File tempFile = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            in = new BufferedInputStream(connection.getInputStream(), 8192);
            // The temp file is created in the cache directory itself, so the rename below stays
            // within one directory.
            tempFile = File.createTempFile("download", ".tmp", cacheDir);
            out = new BufferedOutputStream(new FileOutputStream(tempFile), 8192);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closing flushes the buffered stream before the rename, and clearing out stops the
            // finally block from closing it again.
            out.close();
            out = null;
            // If the rename fails, the temp file is removed; a cache file that exists anyway is
            // still returned, otherwise null.
            if (!tempFile.renameTo(cacheFile)) {
                tempFile.delete();
                return cacheFile.exists() ? cacheFile : null;
            }
            return cacheFile;
        } catch (IOException e) {
            // Any I/O failure, including a failed connection or read, removes the temp file and
            // yields null rather than throwing.
            Log.e("ImageCache", "Error in downloadBitmap - " + e);
            if (tempFile != null) {
                tempFile.delete();
            }
            return null;
        } finally {
            // Runs on every exit path, including the successful returns, and a failure while
            // closing is only logged.
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.e("ImageCache", "Error in downloadBitmap - " + e);
            }
        }
    }
}
