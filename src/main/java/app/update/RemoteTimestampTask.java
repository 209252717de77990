package app.update;

import android.content.Context;
import android.os.AsyncTask;

import app.data.UserPrefs;
import app.animation.ApiUrlBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask to check the server's LastModified value
 * to see if the local data is outdated
 */
public class RemoteTimestampTask
        extends AsyncTask {

    public Context context;
    public JSONObject remoteData;

    public RemoteTimestampTask(Context context) {
        this.context = context;
    }

    /**
     * Downloads the main data JSON from the server.
     * @param params
     * @return false if the download failed
     */
    @Override
    public Object doInBackground(Object[] params) {
        // Same endpoint DataDownloadTask saves to MainData.json, so the comparison uses the same
        // document.
        String url = ApiUrlBuilder.getAppUrl(context);

        try {
            // Read all of the contents from the stream
            URL abstractURL = new URL(url);
            InputStream inputStream = (InputStream) abstractURL.getContent();
            // The \A delimiter makes next() return the whole stream as one token; an empty body
            // throws, which is caught below as a failure.
            String data = new Scanner(inputStream).useDelimiter("\\A").next();
            remoteData = new JSONObject(data);
        } catch (MalformedURLException e) {
            // A malformed URL still returns true, with remoteData left null, so onPostExecute
            // starts no download.
            e.printStackTrace();
        } catch (IOException e) {
            return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Compares the remote stored date with the locally stored date.
     * @param result
     */
    @Override
    public void onPostExecute(Object result) {
        try {
            // Compares the server's LastModified with the string stored under lastCheckForUpdate2;
            // a missing stored value ("") always triggers a download. get throws JSONException if
            // the key is absent.
            if (remoteData != null && !remoteData.get("LastModified").equals((UserPrefs.prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE)).getString("lastCheckForUpdate2", ""))) {
                // The last modified timestamps did no match,
                // schedule an update to refresh the MainData
                DataDownloadTask task = new DataDownloadTask();
                task.execute(new Context[]{context});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
