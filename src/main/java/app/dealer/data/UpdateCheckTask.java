/*
 * Runs fetchAndCompareXml off the UI thread. Afterward it either shows the update-required dialog
 * or, when showUpdateDialog is set, starts UpdateFetchTask. In every case it records the check
 * time under lastCheckForUpdate.
 */
package app.dealer.data;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Calendar;

import app.analytics.AppUtils;
import app.data.UserPrefs;

public class UpdateCheckTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Read when the task is created, so UpdateState.appContext must already be set.
     */
    public Context context = UpdateState.appContext;
    public Boolean hasUpdate;

    public UpdateCheckTask(CancelOnClickListener cancelOnClickListener) {
    }

    @Override
    public Boolean doInBackground(String... strings) {
        this.hasUpdate = AppUtils.fetchAndCompareXml(this.context, false);
        // Always true; the check result is passed on through hasUpdate instead.
        return Boolean.valueOf(true);
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        if (!this.hasUpdate.booleanValue()) {
            UpdateState.showUpdateRequiredDialog();
        } else if (UpdateState.showUpdateDialog) {
            new UpdateFetchTask(null).execute(new Boolean[]{aBoolean});
        }
        // Saved after either branch, as the current time in milliseconds.
        UserPrefs.setLong(this.context, "lastCheckForUpdate", Calendar.getInstance().getTimeInMillis());
        super.onPostExecute(aBoolean);
    }
}
