/*
 * A splash startup step that saves the background image for a location off the UI thread. The
 * download is skipped once SplashScreen.stopped is set. The default location is used when the
 * startup screen is default_location and no location has been chosen; otherwise the current
 * location is used. onResult then either queues the profile migration task or continues startup.
 */
package app.ui.handlers;

import app.analytics.MigrationHelper;
import app.async.BackgroundTask;
import app.data.DealerDataLoader;
import app.dealer.inventory.LocationHelper;

import com.ralvolor.dealerapp.pro.ui.SplashScreen;

public class SplashBackgroundTask extends BackgroundTask {

	public final SplashScreen screen;
	
	public SplashBackgroundTask(SplashScreen screen, PermissionRequestClickListener unusedGroupListener) {
		this.screen = screen;
	}

	@Override
	public Object compute() {
		Thread.currentThread().setName("SplashScreen - DownloadBackGroundImages (AsyncTask)");
		if (!SplashScreen.stopped) {
			if (DealerDataLoader.getStartupScreen(screen.context).equals("default_location") && !LocationHelper.isLocationSelected(screen.context)) {
					app.animation.ApiUrlBuilder.saveBackgroundBitmap(LocationHelper.getDefaultLocation(screen.context), screen.context);
			} else {
					app.animation.ApiUrlBuilder.saveBackgroundBitmap(LocationHelper.getCurrentLocation(screen.context), screen.context);
			}
		}
		return null;
	}
	

	
	@Override
	public void onResult(Object result) {
		screen.migrationHelper = new MigrationHelper(screen.context);
		// Migration is queued only when it is needed and the selected location is not 9999.
		if (screen.migrationHelper.needsMigration(screen.context) && app.data.UserPrefs.getLocationSelected(screen.context) != 9999) {
			screen.taskRunner.execute(new SplashMigrateProfileTask(screen, null));
		} else {
			SplashScreen.continueStartup(screen);
		}
	}

	@Override
	public void onStart() {
		screen.statusText.setText("Downloading Backgrounds...");
	}
}
