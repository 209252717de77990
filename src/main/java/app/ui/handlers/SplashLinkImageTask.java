/*
 * Splash screen step that downloads link images for every location, picks each image URL for the
 * screen density, and saves the images as PNG files through the splash screen. compute returns
 * true even when downloads are skipped, and onResult then moves startup on, either to
 * SplashMainDataTask or to continueStartup.
 */
package app.ui.handlers;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.SplashScreen;

import app.analytics.AppUtils;
import app.async.BackgroundTask;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;

import java.util.ArrayList;

public class SplashLinkImageTask extends BackgroundTask {

    public final SplashScreen screen;

    public SplashLinkImageTask(SplashScreen screen, PermissionRequestClickListener UNUSED) {
        this.screen = screen;
    }

    @Override
    public Object compute() {
        Thread.currentThread().setName("SplashScreen - DownloadLinkImages (AsyncTask)");
        // Downloads are skipped when the splash screen's flag is set or it reports no connection,
        // and startup continues either way.
        if (SplashScreen.skipImageDownload) {
            return true;
        }
        if (!screen.isOnline()) {
            return true;
        }
        ArrayList locations = (ArrayList) LocationHelper.getLocations(screen.context);
        for (int i = 0; i < locations.size(); i++) {
            for (int c = 0; c < ((DealerSettings) locations.get(i)).links.length; c++) {
                String url;
                // Densities 120 and 160 pick the mdpi URL and 240 the hdpi URL; 320 or any other
                // density picks xhdpi.
                if (screen.getDensityDpi() == 120) {
                    url = ((DealerSettings) locations.get(i)).links[c].imageUrlMdpi;
                } else if (screen.getDensityDpi() == 160) {
                    url = ((DealerSettings) locations.get(i)).links[c].imageUrlMdpi;
                } else if (screen.getDensityDpi() == 240) {
                    url = ((DealerSettings) locations.get(i)).links[c].imageUrlHdpi;
                } else if (screen.getDensityDpi() == 320) {
                    url = ((DealerSettings) locations.get(i)).links[c].imageUrlXhdpi;
                } else {
                    url = ((DealerSettings) locations.get(i)).links[c].imageUrlXhdpi;
                }
                // Links with no URL for this density are skipped; otherwise the file name joins
                // the location and link ids, e.g. location 7 and link 3 give Loc7Link3.png.
                if (!url.equals("")) {
                    screen.saveImage(AppUtils.loadBitmapFromUrl(url), "Loc" + ((DealerSettings) locations.get(i)).id + "Link" + ((DealerSettings) locations.get(i)).links[c].id + ".png");
                }
            }
        }

        return true;
    }

    @Override
    public void onResult(Object result) {
        // Only a liteOrPro value of pro, in any letter case, runs the main data task next; any
        // other value goes straight on with startup.
        if (screen.getResources().getString(R.string.liteOrPro).equalsIgnoreCase("pro")) {
            screen.taskRunner.execute(new SplashMainDataTask(screen, null));
        } else {
            SplashScreen.continueStartup(screen);
        }
    }

    @Override
    public void onStart() {
        screen.statusText.setText("Configuring Links...");
    }
}
