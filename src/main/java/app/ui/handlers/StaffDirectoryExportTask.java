/*
 * On a worker thread, POSTs to the customer-staff URL that ApiUrlBuilder builds from the stored
 * customer ID and activity.directoryEntry.getMyTeamNames(). The activity is then finished.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvolor.dealerapp.pro.ui.StaffDirectoryTutorialActivity;

import app.data.HttpRequest;
import app.data.UserPrefs;

import java.io.IOException;

public class StaffDirectoryExportTask extends AsyncTask<Void, String, Void> {
    public final StaffDirectoryTutorialActivity activity;

    public StaffDirectoryExportTask(StaffDirectoryTutorialActivity activity, UnusedStubB listener) {
        this.activity = activity;
    }

    /**
     * This is set in onPreExecute on the UI thread, so doInBackground can read it.
     */
    public Context context;

    @Override
    public void onPreExecute() {
        context = activity.context;
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            HttpRequest request = new HttpRequest(app.animation.ApiUrlBuilder.getCustomerStaffUrl(context,
                    UserPrefs.getCustomerId(context), activity.directoryEntry.getMyTeamNames()));

            request.post();
            request.isOk();

        } catch (IOException e) {
            // An I/O failure is only printed; onPostExecute still finishes the activity.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void _void) {
        activity.finish();
        super.onPostExecute(_void);
    }

}
