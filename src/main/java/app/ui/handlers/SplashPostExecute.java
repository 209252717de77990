/*
 * Runs after the splash screen's background save finishes, picks the next screen from the splash
 * screen's flags, starts it and closes the splash.
 */
package app.ui.handlers;

import android.content.Intent;

import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.LocationSelectorActivity;
import com.ralvolor.dealerapp.pro.ui.SplashScreen;
import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import app.dealer.data.SaveBitmapTask;

public class SplashPostExecute extends SaveBitmapTask {
	public final SplashScreen screen;

	public SplashPostExecute(SplashScreen screen, PermissionRequestClickListener previous) {
		this.screen = screen;
	}

	@Override
	public void onPostExecute(Boolean result) {
		// Location selection takes priority; otherwise the flags are checked in the order
		// openVehicleDropOff, openPelriTix, openMessages, so when several are set only the first
		// counts, and with none set the tabs screen opens without a "tab" extra.
		if (!screen.needsLocationSelection) {
			Intent intent = null;
			if (screen.openVehicleDropOff) {
				intent = new Intent(screen, VehicleDropOffActivity.class);
			} else if (screen.openPelriTix) {
				intent = new Intent(screen, SchedulePelriTixStep1.class);
			} else if (screen.openMessages) {
				intent = new Intent(screen, ActionBarTabs.class);
				intent.putExtra("tab", "messages");
			} else {
				intent = new Intent(screen, ActionBarTabs.class);
			}
			screen.startActivity(intent);
			// Finishing removes the splash so back navigation does not return to it.
			screen.finish();
		} else {
			Intent intent = new Intent(screen, LocationSelectorActivity.class);
			screen.startActivity(intent);
			screen.finish();
		}
	}
}
