/*
 * Splash-screen task that puts apps.xml into local storage, then loads location data and starts
 * the icon task. compute runs in the background. When offline it copies the bundled asset if the
 * screen's useBundledXml allows it. When online it downloads from the given URL unless splashFlag
 * is set. onResult may request a messaging token, then queues SplashIconsTask on the screen's
 * executor.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.Build;

import com.ralvolor.dealerapp.pro.ui.SplashScreen;

import java.io.IOException;
import java.net.MalformedURLException;

import app.analytics.AppUtils;
import app.async.BackgroundTask;
import app.data.DealerDataLoader;
import app.dealer.inventory.LocationHelper;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Downloads apps.xml from the server; when offline the bundled copy may be used instead.
 */
public class SplashXmlDownloadTask extends BackgroundTask<Boolean> {

    public final SplashScreen screen;
    public Context context;
    public String xmlUrl;
    public Boolean splashFlag;


    public SplashXmlDownloadTask(SplashScreen parent, String url){
        // Copied from SplashScreen.devDateSame when the task is built, so later changes to that
        // static do not affect this run; a null value would fail the unboxing at !splashFlag.
        this.splashFlag = SplashScreen.devDateSame;
        this.screen = parent;
        this.context = screen.context;
        this.xmlUrl = url;
    }

    @Override
    public Boolean compute() {
        Thread.currentThread().setName("SplashScreen - DownloadXML (AsyncTask)");
        // Check for network connection
        if(!SplashScreen.isNetworkConnected(screen))
        {
            if(screen.useBundledXml){
                try {
                    AppUtils.writeStreamToFile(screen.context, screen.getAssets().open("apps.xml"), "apps.xml");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            if(!splashFlag)
            {
                try {
                    AppUtils.downloadToFile("apps.xml", xmlUrl, context);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Always true, because copy and download failures are only printed, so onResult runs
        // either way.
        return true;
    }

    @Override
    public void onStart(){
        screen.loadingText.setText("Loading Location Data...");
    }

    @Override
    public void onResult(Boolean param) {
        // The token request is skipped on devices whose release string is exactly "11".
        if(!Build.VERSION.RELEASE.equals("11")){
            // appConfig is a shared static, loaded here only if nothing has loaded it yet.
            if(DealerDataLoader.appConfig == null){
                DealerDataLoader.appConfig = DealerDataLoader.loadAppConfig(screen.context);
            }
            String senderId = DealerDataLoader.appConfig.senderId;
            if(senderId == null){
                senderId = "";
            }
            // A sender id of zero or one character counts as absent, so no token is requested.
            if(senderId.length() > 1){
                FirebaseMessaging.getInstance(screen.context).getToken(senderId);
            }
        }

        // Load location data
        screen.locations = LocationHelper.getLocations(screen.context);

        // Locations are assigned before the icon task is queued.
        screen.executor.execute(new SplashIconsTask(screen, null));
    }
}
