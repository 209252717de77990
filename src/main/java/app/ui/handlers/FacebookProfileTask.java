/*
 * Looks up a Facebook user's details on a background thread, using the id passed as the first
 * execute argument, and parses the reply as a JSON object. On the main thread it copies the first
 * name, last name and email into the profile activity's fields. An error toast is shown when the
 * reply can't be parsed or a required field is missing.
 */
package app.ui.handlers;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.CustomerApi;

/**
 * Fetches the Facebook user info and fills the profile name and email fields.
 */
public class FacebookProfileTask extends AsyncTask<String, Void, JSONObject> {

    public final ProfileActivity activity;

    public FacebookProfileTask(ProfileActivity activity, ProfileScanClickListener listener){
       this.activity = activity;
    }

    public JSONObject doInBackground(String... fbUser) {

        // Stays null when the reply isn't valid JSON, which onPostExecute reports as an error.
        JSONObject obj = null;

        try {
            obj = new JSONObject(CustomerApi.fetchText("https://portal.autohub.example/api/Facebook/user-info/" + fbUser[0]));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void onPostExecute(JSONObject obj) {
        if (obj == null) {
            Toast.makeText(activity.context,activity.getString(R.string.faceBookProfileError),Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // first_name and last_name are required, because getString throws JSONException when a
            // key is absent. If last_name is missing, the first name may already have been set
            // before the toast shows. optString leaves the email empty rather than failing.
            activity.firstNameField.setText(obj.getString("first_name"));
            activity.lastNameField.setText(obj.getString("last_name"));
            activity.emailField.setText(obj.optString("email"));
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.context,activity.getString(R.string.faceBookProfileError),Toast.LENGTH_LONG).show();
        }
    }
}
