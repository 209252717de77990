/*
 * Deletes the app's cache directory on a background thread through
 * ToolkitFragment.deleteDirectory. It uses the external cache when external storage is mounted and
 * the internal cache otherwise.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

public class CacheCleanTask extends AsyncTask<Void, String, Void> {
    public final ToolkitFragment fragment;

    public CacheCleanTask(ToolkitFragment fragment, BackgroundImageLayoutListener listener) {
        this.fragment = fragment;
    }

    @Override
    public Void doInBackground(Void... voids) {
        Thread.currentThread().setName("ToolkitFragment - cleanCache (AsyncTask)");

        try {
            // If the fragment is detached and this is null, the exception that follows is caught
            // below.
            Context context = fragment.getActivity();
            File cacheFile;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheFile = context.getExternalCacheDir();
            } else {
                cacheFile = context.getCacheDir();
            }
            // getExternalCacheDir can return null, so the null check skips deletion rather than
            // failing.
            if (cacheFile != null && cacheFile.isDirectory()) {
                ToolkitFragment.deleteDirectory(cacheFile);
            }
        } catch (Exception e) {
            // Any failure is only printed, and the task ends without reporting a result.
            e.printStackTrace();
        }

        return null;
    }
}
