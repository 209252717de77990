package com.estimote.sdk;

import android.app.Activity;

/**
 * The activity that shows the beacon requirements dialogs (Bluetooth, location, permission).
 */
public class DefaultRequirementsCheckerCallback$Activity extends Activity {

    /**
     * Closes the activity once a dialog is cancelled or dismissed.
     */
    public static void a(DefaultRequirementsCheckerCallback$Activity activity) {
        // finish() only asks for the close; code after this call still runs.
        activity.finish();
    }
}
