package app.ui.handlers;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.SplashScreen;

import app.analytics.AppUtils;
import app.async.BackgroundTask;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;

import java.io.File;

/**
 * Splash step that checks whether the location data from the development site is unchanged, then
 * starts the XML download.
 */
public class CheckDevDateTask extends BackgroundTask {

	public final SplashScreen screen;
	public Boolean devDateSame;

	public CheckDevDateTask(SplashScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onStart() {
		screen.loadingText.setText("Loading Location Data...");
	}

	@Override
	public Object compute() {
		Thread.currentThread().setName("SplashScreen - CheckDevCenterDate (AsyncTask)");

		//Check if the development site location xml file matches the currently loaded xml file
		if(SplashScreen.shouldCheckDevDate(screen)) {
			// devDateSame stays null when the check is skipped, and onResult then copies null into
			// the static field.
			devDateSame = AppUtils.fetchAndCompareXml(screen.context, true);
		}
		return true;
	}

	@Override
	public void onResult(Object result) {
		// Any false here makes the splash reload the location data; disabling the dev switch or a
		// missing background image also forces false.
		SplashScreen.devDateSame = devDateSame;
		//Override value if dev switch turned off
		if(!SplashScreen.devDateEnabled) {
			SplashScreen.devDateSame = false;
		}

		if (!screen.skipBackgroundCheck) {
			// If the background image is not found, treat the location data as changed
			File f = screen.context.getFileStreamPath("Background" + LocationHelper.getCurrentLocation(screen.context).id + ".png");
			if (!f.exists()) {
				SplashScreen.devDateSame = false;
			}
		}

		//Set isDevDateSame variable in userprefs
		UserPrefs.setBoolean(screen.context, "isDevDateSame", SplashScreen.devDateSame);

		//If the location data has changed, change the loading text to "loading"
		if(!SplashScreen.devDateSame) {
			screen.loadingText.setText("Loading");
		}

		String url = screen.getString(R.string.appcenter)
				+ screen.getString(R.string.api_path)
				+ "api_key=" + screen.getString(R.string.api_key)
				+ "&app_type=" + screen.getString(R.string.liteOrPro)
				+ "&bundle_id=" + screen.getString(R.string.bundle_id)
				+ "&testing=" + screen.getString(R.string.testing)
				+ "&version=" + screen.getString(R.string.version);
		// The download starts only after the dev-date result is stored, so it can read the flag.
		screen.taskExecutor.execute(new SplashXmlDownloadTask(screen, url));
	}
}
