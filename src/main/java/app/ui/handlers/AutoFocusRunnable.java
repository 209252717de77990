package app.ui.handlers;

import com.ralvolor.dealerapp.pro.ui.ScanCameraActivity;

/**
 * Runnable that asks the camera to autofocus while focusing is enabled.
 */
public class AutoFocusRunnable implements Runnable {

    public final ScanCameraActivity activity;

    public AutoFocusRunnable(ScanCameraActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        // When focusing is disabled, a queued run does nothing, so stopping needs only the flag.
        if (activity.focusEnabled) {
            activity.camera.autoFocus(activity.autoFocusCallback);
        }
    }
}
