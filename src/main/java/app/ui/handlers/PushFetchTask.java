/*
 * Sends one POST to the beacons endpoint, built from the stored beacon UUID and two integers
 * passed to execute, and does not use the response.
 */
package app.ui.handlers;

import android.os.AsyncTask;

import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

import app.data.MainDataReader;
import app.data.HttpRequest;

import java.io.IOException;

public class PushFetchTask extends AsyncTask<Integer, Integer, String> {
    public final ActionBarTabs tabs;

    @Override
    public String doInBackground(Integer... params) {
        try {
            // Callers must pass at least two Integer arguments; a missing or null value throws
            // when params[0] or params[1] is unboxed, before any request is made.
            HttpRequest httpReq = new HttpRequest(app.animation.ApiUrlBuilder.getBeaconsUrl(this.tabs.appContext, MainDataReader.getBeaconUuid(this.tabs.appContext), params[0].intValue(), params[1].intValue()));
            httpReq.post();
            httpReq.isOk();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Always returns null; onPostExecute is not overridden.
        return null;
    }

    public PushFetchTask(ActionBarTabs actionBarTabs2, TermsClickListener marker) {
        super();
        this.tabs = actionBarTabs2;
    }
}
