/*
 * Fetches a JSON document from the app URL and compares its LastModified value with the one stored
 * under lastCheckForUpdate2 in the UserData preferences. A match shows a no-update dialog when
 * showUpdateDialog is set, and a difference shows the update-required dialog. doInBackground
 * returns false on any fetch or parse error; onPostExecute then only hides
 * UpdateState.loadingView.
 */
package app.dealer.data;

import android.view.View;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.UserPrefs;

public class UpdateFetchTask extends AsyncTask<Boolean, Void, Boolean> {
    public Context context = UpdateState.appContext;
    public JSONObject lastModifiedJson;

    public UpdateFetchTask(CancelOnClickListener cancelOnClickListener) {
    }

    @Override
    public Boolean doInBackground(Boolean... booleans) {
        String url = app.animation.ApiUrlBuilder.getAppUrl(this.context);
        try {
            // A Scanner with delimiter \A reads the whole response as one token, which is then
            // parsed as a JSON object.
            this.lastModifiedJson = new JSONObject(new Scanner((InputStream) new URL(url).getContent()).useDelimiter("\\A").next());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return Boolean.valueOf(false);
        } catch (IOException e2) {
            return Boolean.valueOf(false);
        } catch (Exception e3) {
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        if (!aBoolean.booleanValue() || this.lastModifiedJson == null) {
            if (UpdateState.loadingView != null) {
                UpdateState.loadingView.setVisibility(View.GONE);
            }
            return;
        }
        try {
            // Also points UserPrefs.prefs at the UserData preferences before reading. When nothing
            // is stored, the comparison is against an empty string. If LastModified is absent, get
            // throws JSONException, which is printed, and loadingView keeps its visibility.
            if (this.lastModifiedJson.get("LastModified").equals((UserPrefs.prefs = UpdateState.appContext.getSharedPreferences("UserData", Context.MODE_PRIVATE)).getString("lastCheckForUpdate2", ""))) {
                if (UpdateState.showUpdateDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateState.appContext);
                    builder.setTitle("No Update Found");
                    builder.setMessage("There were no new updates found.").setNeutralButton("OK", new DismissDialogListener());
                    builder.create().show();
                }
            } else {
                UpdateState.showUpdateRequiredDialog();
            }
            if (UpdateState.loadingView != null) {
                UpdateState.loadingView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
