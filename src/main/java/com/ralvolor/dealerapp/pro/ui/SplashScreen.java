/*
 * Runs app startup behind the splash layout: onCreate submits the image, analytics and
 * CheckDevDateTask jobs to one TaskExecutor, and those handler classes call back into the static
 * helpers that take the screen. State passes between them through the static flags and the public
 * fields, such as locations and dealerSettings. Data work ends in continueStartup, which settles
 * the selected location and then either continues straight away or shows the permission dialog.
 * Every route leads to continueToApp, and the permission result comes back through
 * onRequestPermissionsResult with request code 1.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.services.MainDataUpdateService;

import app.analytics.AppUtils;
import app.analytics.MigrationHelper;
import app.animation.ApiUrlBuilder;
import app.async.TaskExecutor;
import app.data.DealerDataLoader;
import app.data.MainDataReader;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import app.model.RemoteIcon;
import app.ui.handlers.CheckDevDateTask;
import app.ui.handlers.LocationDenialClickListener;
import app.ui.handlers.PermissionRequestClickListener;
import app.ui.handlers.SplashAnalyticsTask;
import app.ui.handlers.SplashImageTask;
import app.ui.handlers.SplashPostExecute;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: shows the splash image while the startup tasks load the dealer data, asks once
 * for the location permission, then opens the first screen (SplashPostExecute).
 */
public class SplashScreen extends AppCompatActivity {
    /**
     * Set when the screen stops, so the download tasks still running skip their work.
     */
    public static boolean stopped = false;
    /**
     * When set, the links' images are not downloaded at startup.
     */
    public static boolean skipImageDownload = false;
    /**
     * The dev switch: when off, the stored location data always counts as changed.
     */
    public static boolean devDateEnabled = true;
    /**
     * True when the server's location data date equals the stored one; set by CheckDevDateTask.
     */
    public static Boolean devDateSame = false;

    /**
     * Both hold the activity itself; they are set in onCreate, so the helpers can only be used
     * after it.
     */
    public Context context;
    public Activity activity;
    public TextView loadingText;
    public TextView statusText;
    // One executor, under the three names the startup tasks use.
    public TaskExecutor taskExecutor;
    public TaskExecutor taskRunner;
    public TaskExecutor executor;
    public MigrationHelper migrationHelper;
    /**
     * Holds RemoteIcon entries, one per logo to fetch; needsIconDownload clears and refills it on
     * every call.
     */
    public ArrayList<RemoteIcon> dealerSettings = new ArrayList<RemoteIcon>();
    /**
     * A raw List whose items are cast to DealerSettings; continueStartup loads it when still null,
     * and needsIconDownload needs it set first.
     */
    public List locations;
    // Offline, the apps.xml bundled in the assets is used.
    public boolean useBundledXml = true;
    public boolean skipBackgroundCheck;
    /**
     * Set only by continueStartup, when no location is selected and more than one exists.
     */
    public boolean needsLocationSelection;
    public boolean openVehicleDropOff;
    public boolean openPelriTix;
    public boolean openMessages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_splash_screen);
        context = this;
        activity = this;
        // The flag is static and outlives the activity, so a previous instance's onStop would
        // otherwise leave new tasks skipping their work.
        stopped = false;

        loadingText = (TextView) findViewById(R.id.splashLoadingText);
        statusText = (TextView) findViewById(R.id.splashStatusText);

        // The screen to open after startup, when the app is launched for one.
        openVehicleDropOff = getIntent().getBooleanExtra("openVehicleDropOff", false);
        openPelriTix = getIntent().getBooleanExtra("openPelriTix", false);
        openMessages = getIntent().getBooleanExtra("openMessages", false);

        // Before the first apps.xml is stored there is no location whose background could be
        // checked.
        skipBackgroundCheck = !getFileStreamPath("apps.xml").exists();

        // The later two fields share this instance, so a task using any of the three names submits
        // to the same executor.
        taskExecutor = new TaskExecutor();
        taskRunner = taskExecutor;
        executor = taskExecutor;

        taskExecutor.execute(new SplashImageTask(this, null));
        taskExecutor.execute(new SplashAnalyticsTask(this, null));
        taskExecutor.execute(new CheckDevDateTask(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only raised here; onCreate of the next instance resets it.
        stopped = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted or not, the app goes on; the request code is the one given to
        // PermissionRequestClickListener.
        if (requestCode == 1) {
            continueToApp();
        }
    }

    public static boolean isNetworkConnected(SplashScreen screen) {
        return AppUtils.isNetworkConnected(screen.context);
    }

    /**
     * Gives the same answer as the static isNetworkConnected, read from the instance's own
     * context.
     */
    public boolean isOnline() {
        return AppUtils.isNetworkConnected(context);
    }

    /**
     * The splash image is downloaded only while a network connection is present.
     */
    public static boolean shouldDownloadSplash(SplashScreen screen) {
        return isNetworkConnected(screen);
    }

    /**
     * The splash image saved by SplashImageTask, or null before one was saved.
     */
    public static Drawable loadSplashDrawable(SplashScreen screen) {
        File file = screen.getFileStreamPath("splashScreenMainImage.png");
        if (file.exists()) {
            // createFromPath returns null when the file cannot be decoded, so callers still need
            // to handle null even when the file exists.
            return Drawable.createFromPath(file.toString());
        }
        return null;
    }

    public static boolean shouldCheckDevDate(SplashScreen screen) {
        // Returns the static switch; the screen argument plays no part in the result.
        return devDateEnabled;
    }

    public int getDensity() {
        // densityDpi is the bucket value, e.g. 160 on an mdpi screen; getDensityDpi returns the
        // same number.
        return getResources().getDisplayMetrics().densityDpi;
    }

    public int getDensityDpi() {
        return getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Fills dealerSettings with the dealer logos to download: every location's logo when the
     * location data changed, otherwise only the logos not saved yet.
     */
    public boolean needsIconDownload() {
        // Clearing first keeps a repeated call from queuing the same logo twice.
        dealerSettings.clear();
        for (int i = 0; i < locations.size(); i++) {
            DealerSettings location = (DealerSettings) locations.get(i);
            // A location is skipped only when the data date is unchanged and its logo file already
            // exists. With devDateSame false every location is queued, even one whose logo is
            // saved.
            if (devDateSame && getFileStreamPath(ApiUrlBuilder.getDealerLogoPath(location.id)).exists()) {
                continue;
            }
            RemoteIcon icon = new RemoteIcon();
            icon.key = location.id;
            // Each density URL is copied only when present, so a missing size leaves that
            // RemoteIcon field at its default.
            if (location.dealerLogo != null) {
                icon.iconLowDensity = location.dealerLogo;
            }
            if (location.dealerLogoMid != null) {
                icon.iconHighDensity = location.dealerLogoMid;
            }
            if (location.dealerLogoHigh != null) {
                icon.iconXHighDensity = location.dealerLogoHigh;
            }
            if (location.dealerLogoXhigh != null) {
                icon.iconXXHighDensity = location.dealerLogoXhigh;
            }
            dealerSettings.add(icon);
        }
        // True when at least one logo was queued; no locations or all logos already saved gives
        // false.
        return !dealerSettings.isEmpty();
    }

    /**
     * Writes the bitmap as a PNG into the app's files; a failed download (null) writes nothing.
     */
    public void saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        // A save failure is printed and swallowed, so one bad image does not end the task that is
        // saving it.
        try {
            AppUtils.saveBitmap(bitmap, name, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * saveIcon and saveImage both lead to saveBitmap, so a null bitmap is ignored here too.
     */
    public void saveIcon(Bitmap bitmap, String name) {
        saveBitmap(bitmap, name);
    }

    public void saveImage(Bitmap bitmap, String name) {
        saveBitmap(bitmap, name);
    }

    /**
     * Runs on a background thread: saves MainData.json from the server. Offline, the update
     * service is started instead; it checks again until a connection is back.
     */
    public static void downloadMainData(SplashScreen screen) {
        if (isNetworkConnected(screen)) {
            try {
                // Writes the response into "MainData.json" in the app's files.
                AppUtils.downloadToFile("MainData.json", ApiUrlBuilder.getAppUrl(screen.context), screen.context);
                // The data's LastModified, which the update checks compare with the server's.
                UserPrefs.saveString(screen.context, "lastCheckForUpdate2", MainDataReader.getMainDataString(screen.context, "LastModified"));
            } catch (IOException e) {
                // If the download fails the timestamp step above is skipped, so
                // "lastCheckForUpdate2" keeps its earlier value.
                e.printStackTrace();
            }
        } else {
            // Started only when offline; the online path never starts the service.
            screen.startService(new Intent(screen.context, MainDataUpdateService.class));
        }
    }

    /**
     * Last step of the data chain: settles the location, then asks for the location permission
     * once (not again when granted or declined before) and goes on into the app.
     */
    public static void continueStartup(SplashScreen screen) {
        Context context = screen.context;
        if (screen.locations == null) {
            // Loaded here only when no earlier step filled the list.
            screen.locations = LocationHelper.getLocations(context);
        }
        // With no location chosen yet: a "default_location" startup takes the default one, several
        // locations need the selector, a single one is taken as it is.
        if (!LocationHelper.isLocationSelected(context)) {
            if (DealerDataLoader.isDefaultLocationStartup(context)) {
                LocationHelper.selectDefaultLocation(context);
            } else if (screen.locations.size() > 1) {
                screen.needsLocationSelection = true;
            } else if (screen.locations.size() == 1) {
                // The id is a string parsed to int, so this step needs a numeric location id;
                // anything else throws NumberFormatException.
                LocationHelper.saveSelectedLocation(context, Integer.parseInt(((DealerSettings) screen.locations.get(0)).id));
            }
        }

        // The || short-circuits, so the preferences are read, and UserPrefs.prefs assigned, only
        // when the permission is not granted. A stored "splashScreenLocDenial" of true then skips
        // the dialog.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || (UserPrefs.prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE)).getBoolean("splashScreenLocDenial", false)) {
            screen.continueToApp();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Location");
            builder.setMessage("Allow access to your location so the app can show you messages and offers when you are near the dealership.");
            // Request code 1 has to match the check in onRequestPermissionsResult, or the result
            // would not lead into the app.
            builder.setPositiveButton("OK", new PermissionRequestClickListener(screen, Manifest.permission.ACCESS_FINE_LOCATION, 1));
            builder.setNegativeButton("No Thanks", new LocationDenialClickListener(screen));
            // The dialog cannot be dismissed, so startup waits for one of the two buttons.
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Once migration finishes, startup goes on in the same way as the normal data chain.
     */
    public static void onMigrationFinished(SplashScreen screen) {
        continueStartup(screen);
    }

    /**
     * Saves the blurred background of the current location, then SplashPostExecute opens the
     * first screen.
     */
    public void continueToApp() {
        // The task gets its inputs as one Object array in this order: context, the Integer 1, the
        // background loaded from file and the blurred background's path.
        new SplashPostExecute(this, null).execute(new Object[]{context, Integer.valueOf(1), DealerDataLoader.loadBackgroundFromFile(context), ApiUrlBuilder.getBlurredBackgroundPath(context)});
    }
}
