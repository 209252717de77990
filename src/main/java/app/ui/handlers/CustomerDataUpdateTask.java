/*
 * Shows the activity's loading layout, runs CustomerApi.createCustomer on a worker thread, then
 * finishes the activity.
 */
package app.ui.handlers;

import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.pro.ui.PreferredLocationSelectorActivity;

import app.analytics.CustomerApi;

public class CustomerDataUpdateTask extends AsyncTask<Void, String, Void> {
    public final PreferredLocationSelectorActivity activity;

    public CustomerDataUpdateTask(PreferredLocationSelectorActivity activity, LocationItemClickListener2 listener) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        // onPreExecute runs on the UI thread before doInBackground, so the loading view is visible
        // for the whole network call.
        activity.loadingLayout.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... voids) {
        Thread.currentThread().setName("PreferredLocation-updateCustomerData (AsyncTask)");
        CustomerApi.createCustomer(activity.context);
        return null;
    }

    /**
     * This runs on the UI thread once createCustomer returns. No result is passed, so the activity
     * closes whatever the call did. activity.context must be an AppCompatActivity for the cast to
     * hold.
     */
    @Override
    public void onPostExecute(Void aVoid) {
        ((AppCompatActivity) activity.context).finish();
        super.onPostExecute(aVoid);
    }
}
