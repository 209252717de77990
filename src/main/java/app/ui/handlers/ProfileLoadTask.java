/*
 * Registers the device in the background through CustomerApi and keeps the returned id in
 * profileId. onPreExecute copies the activity's context on the UI thread. AsyncTask always runs it
 * before doInBackground, which reads that context.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

import app.analytics.CustomerApi;

public class ProfileLoadTask extends AsyncTask<Void, Void, Void> {
    public final ProfileActivity activity;
    public Context context;
    public String profileId;

    public ProfileLoadTask(ProfileActivity activity, ProfileScanClickListener listener) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        profileId = CustomerApi.registerDevice(context);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Nothing beyond the default; callers read profileId from the task itself.
        super.onPostExecute(aVoid);
    }

    @Override
    protected void onPreExecute() {
        this.context = activity.context;

        super.onPreExecute();
    }
}
