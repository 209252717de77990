/*
 * Empties the app's cache directory on a worker thread, using the external cache when external
 * storage is mounted and the internal cache otherwise.
 */
package app.inventory.detail;

import android.os.AsyncTask;
import android.os.Environment;

import com.ralvolor.dealerapp.pro.ui.inventory.InventoryListViewActivity;

import java.io.File;

public class CacheCleanTask extends AsyncTask<Void, Void, Void> {
    public final InventoryListViewActivity activity;

    public CacheCleanTask(InventoryListViewActivity inventoryListViewActivity, InventoryListHelper helper) {
        this.activity = inventoryListViewActivity;
    }

    @Override
    public Void doInBackground(Void... voidArr) {
        String str;
        Thread.currentThread().setName("InventoryListViewActivity - cleanCache (AsyncTask)");
        if (Environment.getExternalStorageState().equals("mounted")) {
            str = this.activity.getExternalCacheDir().toString();
        } else {
            str = this.activity.getCacheDir().toString();
        }
        // listFiles returns null when the directory is absent or unreadable, and then nothing is
        // deleted; only top-level entries are removed, and File.delete fails for a directory that
        // still has contents.
        File[] listFiles = new File(str).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                file.delete();
            }
            return null;
        }
        return null;
    }
}
