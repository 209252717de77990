package app.ui.handlers;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.ralvolor.dealerapp.pro.ui.WebViewActivity;

/**
 * Class to allow the web view to access the dealer app Geolocation
 */
public class WebGeolocationChromeClient extends WebChromeClient {
    /**
     * The activity argument is not stored.
     */
    public WebGeolocationChromeClient(WebViewActivity a){

    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants every origin, without retaining the choice, so this callback runs again on later
        // requests.
        callback.invoke(origin, true ,false);
    }
}
