/*
 * Registers this device's push token with the server for the current location. onPreExecute runs
 * on the UI thread and reads the bundle id, customer id and token into fields. doInBackground
 * posts them as form parameters and maps the outcome to "OK" or "FAIL". onPostExecute records the
 * token as the last registered one only on success.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

import app.data.HttpRequest;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;

import java.io.IOException;
import java.util.LinkedHashMap;

public class RegisterFcmTask extends AsyncTask<Void, Void, String> {
    /**
     * Set in onPreExecute, so it stays null until execute() is called.
     */
    public Context context;
    public final ActionBarTabs tabs;
    public String bundleId, customerId, deviceToken;

    @Override
    public String doInBackground(Void... params) {
        try {
            // LinkedHashMap keeps the parameters in the order they are put, which is the order
            // they are written.
            LinkedHashMap<String, String> args = new LinkedHashMap<>();
            DealerSettings locationData = LocationHelper.getCurrentLocation(this.context);
            args.put("bundle_identifier", this.bundleId);
            args.put("device_token", this.deviceToken);
            // The current location must be non-null; otherwise this line throws a
            // NullPointerException that is not caught here.
            args.put("location_id", locationData.id);
            args.put("platform", "android");
            args.put("gcm", "true");
            args.put("customer_id", this.customerId);
            HttpRequest request = new HttpRequest(app.animation.ApiUrlBuilder.getCreateDeviceUrl(this.context));
            request.open("none", false);
            request.writeParams(args);
            String httpResult = request.readBody();
            // A null body counts as failure; any non-null body, even an error message, counts as
            // success.
            if (httpResult == null) {
                return "FAIL";
            }
            Log.d("DevCenter", "FCM registration: " + httpResult);
            return "OK";
        } catch (IOException e) {
            Log.d("TEST", "IO Exception");
            return "FAIL";
        }
    }

    public RegisterFcmTask(ActionBarTabs actionBarTabs2, TermsClickListener marker) {
        super();
        this.tabs = actionBarTabs2;
    }

    @Override
    public void onPreExecute() {
        // Uses the activity's base context rather than the activity itself.
        this.context = this.tabs.getBaseContext();
        this.bundleId = this.context.getString(R.string.bundle_id);
        this.customerId = UserPrefs.getCustomerId(this.context);
        this.deviceToken = UserPrefs.getRegId(this.context);
        UserPrefs.prefs = this.context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        UserPrefs.prefs.getString("lastRegistrationIdServer", "");
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(String result) {
        // doInBackground returns only "OK" or "FAIL", so result is never null here.
        if (result.equals("OK")) {
            Log.d("DevCenter", "RegisteredOnServer");
            // Stores the token the server accepted under lastRegistrationIdServer.
            UserPrefs.saveString(this.context, "lastRegistrationIdServer", this.deviceToken);
        }
    }
}
