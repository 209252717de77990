/*
 * Signs in as a guest by POSTing the bundle identifier as JSON to the cloud guest-login endpoint.
 * On a 201 whose body contains "credentials", the body is parsed into the stored ScheduleEntry and
 * saved through sessionManager. doInBackground returns an HTTP status, or 401 for I/O or JSON
 * parse failures. onPostExecute then hides the loading layout. On any 2xx it clears the welcome
 * and tutorial flags and finishes the activity; otherwise it shows a toast.
 */
package app.ui.handlers;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.WelcomeActivity;

import app.data.UserPrefs;
import app.storage.db.SettingDao;
import app.model.ScheduleEntry;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestLoginTask extends AsyncTask<Void, String, Integer> {
    public final WelcomeActivity activity;

    /**
     * This is found in onPreExecute and hidden in onPostExecute. It relies on the AsyncTask order,
     * where onPreExecute always runs first.
     */
    public RelativeLayout loadingLayout;

    public GuestLoginTask(WelcomeActivity activity, WelcomeContinueClickListener listener) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {

        loadingLayout = activity.findViewById(R.id.CustomFormFragmentLoadingLayout);

        loadingLayout.setVisibility(View.VISIBLE);

        super.onPreExecute();
    }

    @Override
    public Integer doInBackground(Void... voids) {
        HttpURLConnection urlConnection = null;

        StringBuilder result = null;

        int code = 401;

        try {
            URL url = new URL(activity.getString(R.string.mLinkCloud) + "/api/v1/authentication/guest-logins");

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("POST");

            urlConnection.setDoOutput(true);

            urlConnection.setRequestProperty("Content-Type", "application/json");

            urlConnection.setRequestProperty("Accept", "application/json");

            // If building the JSON fails, no body is written, and the request still proceeds to
            // getResponseCode.
            try {

                JSONObject jsonParam = new JSONObject();

                jsonParam.put("bundleIdentifier", activity.getString(R.string.bundle_id));

                DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());

                os.writeBytes(jsonParam.toString());

                os.flush();

                os.close();

            } catch (JSONException ignored) {
            }

            // getResponseCode sends the request if it hasn't been sent yet, and blocks until the
            // status line arrives.
            code = urlConnection.getResponseCode();

            // Only 201 leads to parsing and saving; any other code is returned unchanged. A 200,
            // for example, returns as 200 and still counts as success in onPostExecute, though
            // nothing is saved.
            if (code == HttpURLConnection.HTTP_CREATED) {

                if (urlConnection.getInputStream() != null) {

                    try

                            (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {

                        result = new StringBuilder();

                        String line;

                        while ((line = bufferedReader.readLine()) != null) {

                            // readLine drops line endings, so a separator is appended to keep the
                            // body's line structure.
                            result.append(line).append(System.lineSeparator());

                        }

                    }

                }

                String responseBody = result.toString();

                // A 201 without "credentials" in the body leaves code at 201 and saves nothing.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_CREATED && responseBody.contains("credentials")) {

                    // The stored setting is updated in place when one exists; otherwise a new one
                    // is created and filled from the response.
                    ScheduleEntry setting = activity.sessionManager.loadSetting();

                    try {

                        if (setting == null) {

                            setting = new ScheduleEntry();

                        }

                        setting.allDay = true;

                        JSONObject jsonObject = new JSONObject(responseBody);

                        SettingDao.parseSetting(jsonObject, setting);

                        activity.sessionManager.save(setting, activity);

                    } catch (JSONException e) {

                        // A body that is not valid JSON is turned into 401, so onPostExecute shows
                        // the error toast. Saving comes after parsing, so it is skipped in that
                        // case.
                        code = HttpURLConnection.HTTP_UNAUTHORIZED;

                    }

                }

            } else {

                return code;

            }

        } catch (IOException ignored) {

            // A malformed URL, a connection failure or a read error all end here as 401.
            return HttpURLConnection.HTTP_UNAUTHORIZED;

        } finally {

            // The finally block runs on every path, including the early returns, so the connection
            // is always released.
            if (urlConnection != null) {

                urlConnection.disconnect();

            }

        }

        return code;
    }

    @Override
    public void onPostExecute(Integer statusCode) {
        super.onPostExecute(statusCode);

        String responseErrorMessage = "Something went wrong! Please check your connection and try again.";

        loadingLayout.setVisibility(View.GONE);

        // Any 2xx counts as success, for example 201 from the save path.
        if (statusCode >= 200 && statusCode < 300) {

            // Both flags are stored as false before the activity closes.
            UserPrefs.setBoolean(activity.context, "showWelcomeScreen", Boolean.FALSE);
            UserPrefs.setBoolean(activity.context, "showMainTutorial", Boolean.FALSE);

            activity.finish();


        } else {

            Toast.makeText(activity, responseErrorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
