/*
 * Asks the system for one runtime permission when a splash screen dialog button is clicked, then
 * dismisses the dialog. The answer reaches the activity's onRequestPermissionsResult with the
 * requestCode given here, which lets the caller tell this request apart.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.DialogInterface;

import com.ralvolor.dealerapp.pro.ui.SplashScreen;

public class PermissionRequestClickListener implements DialogInterface.OnClickListener {

    public final SplashScreen screen;
    public final String permissionName;
    public final int requestCode;

    public PermissionRequestClickListener(SplashScreen splashScreen, String permission, int code) {
        this.screen = splashScreen;
        permissionName = permission;
        requestCode = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Activity activity = (Activity) screen.activity;
        String[] perms = {permissionName};
        androidx.core.app.ActivityCompat.requestPermissions(activity, perms, requestCode);
        dialog.dismiss();

    }
}
