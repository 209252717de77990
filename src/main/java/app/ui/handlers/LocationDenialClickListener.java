/*
 * Handles a click on a splash screen dialog. It stores true under the splashScreenLocDenial
 * preference, lets the splash screen continue into the app and closes the dialog.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import app.data.UserPrefs;

import com.ralvolor.dealerapp.pro.ui.SplashScreen;

public class LocationDenialClickListener implements DialogInterface.OnClickListener {

    public final SplashScreen screen;

    public LocationDenialClickListener(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserPrefs.setBoolean(screen.activity, "splashScreenLocDenial", Boolean.TRUE);
        screen.continueToApp();
        dialog.dismiss();

    }
}
