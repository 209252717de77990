/*
 * After each autofocus attempt, posts activity.autoFocusRunnable on activity.handler with a 1000
 * ms delay. The success flag is ignored.
 */
package app.ui.handlers;

import android.hardware.Camera;

import com.ralvolor.dealerapp.pro.ui.ScanCameraActivity;

public class ScanCameraAutoFocusCallback implements Camera.AutoFocusCallback {
    public final ScanCameraActivity activity;

    public ScanCameraAutoFocusCallback(ScanCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        activity.handler.postDelayed(activity.autoFocusRunnable, 1000);
    }

}
