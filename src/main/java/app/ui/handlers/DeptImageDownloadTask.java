/*
 * Saves the hours screen's background bitmap on a worker thread, then reloads the background on
 * the UI thread. Both steps call static HoursActivity methods with the given activity. The reload
 * starts only after the save call has returned.
 */
package app.ui.handlers;

import android.os.AsyncTask;

import com.ralvolor.dealerapp.pro.ui.HoursActivity;

public class DeptImageDownloadTask extends AsyncTask<Void, String, Void> {
    public final HoursActivity activity;

    public DeptImageDownloadTask(HoursActivity activity, InventoryItemListener listener) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... voids) {
        Thread.currentThread().setName("HoursActivity - DownloadDeptImage (AsyncTask)");
        HoursActivity.saveBackgroundBitmap(activity);
        return null;
    }

    /**
     * onPostExecute runs on the UI thread, where view updates in reloadBackground are allowed.
     */
    @Override
    public void onPostExecute(Void aVoid) {
        HoursActivity.reloadBackground(activity);
        super.onPostExecute(aVoid);
    }
}
