/*
 * Background task run from the splash screen that, when the network is up, posts the app's bundle
 * identifier as JSON to the new-app-download analytics endpoint. It returns no value. Success only
 * prints a message, and any exception is printed and swallowed, so the task still ends normally.
 */
package app.ui.handlers;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.SplashScreen;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.BackgroundTask;
import app.net.api.ApiRequest;

/**
 * Call api to track new device download */
public class SplashAnalyticsTask extends BackgroundTask<Void> {

    public final SplashScreen screen;


    public SplashAnalyticsTask(SplashScreen parent, PermissionRequestClickListener waiter){
        this.screen = parent;
    }

    @Override
    public Void compute() {
        Thread.currentThread().setName("SplashScreen - downloadSplashScreenData (AsyncTask)");
        if(SplashScreen.isNetworkConnected(screen)) {
            Boolean success = true;
            JSONObject json = new JSONObject();
            try {
                // If this put fails, the body stays {} and the request is still sent.
                json.put("bundleIdentifier", screen.context.getResources().getString(R.string.bundle_id));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                ApiRequest req = new ApiRequest(screen.context, screen.context.getString(R.string.mLinkCloud) + "/api/v1/analytics/new-app-download", "POST", json.toString(), false, true, false);
                success = req.isSuccess();
                if(success){
                    System.out.println("Send sucess!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
