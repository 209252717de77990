/*
 * Turns the device into a full-screen torch using the legacy android.hardware.Camera API. onCreate
 * only prepares the window: full screen, no action bar and maximum brightness. onResume opens the
 * camera with the flash in torch mode, and onPause turns the flash off and releases the camera.
 * The camera field is therefore non-null only between a successful onResume and the next onPause.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import com.facebook.appevents.AppEventsLogger;

import java.util.List;

public class FlashlightActivity extends AppCompatActivity {

    public Camera camera;
    public Camera.Parameters cameraParameters;

    @Override
    public void onCreate(Bundle savedInstaneState){

        super.onCreate(savedInstaneState);
        camera = null;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.pro_flashlight_activity);
        AppEventsLogger.newLogger(this).logEvent("Flashlight");
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 1 is the top of the 0 to 1 window brightness range and overrides the system setting
        // while this window is shown.
        params.screenBrightness = 1;
        getWindow().setAttributes(params);

    }

    @Override
    public void onPause(){

        // Releases the camera on every pause so other apps can open it; onResume opens it again
        // with the torch on.
        if (camera !=null) {
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Camera.open() returns null when there is no back-facing camera and throws when the
            // camera is unavailable; either way the catch below logs the failure, leaving a bright
            // screen with no torch.
            camera = Camera.open();
            cameraParameters = camera.getParameters();
            Log.d("TEST", cameraParameters.getFlashMode());
            // Torch mode keeps the flash lit continuously; it is applied by setParameters below,
            // and preview is started after it.
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            // The supported modes are only logged here; they are not checked before torch is
            // requested.
            List<String> modes= cameraParameters.getSupportedFlashModes();
            for (int i =0; modes.size()>i; i++) {
                Log.d("TEST", modes.get(i));
            }
            camera.setParameters(cameraParameters);
            Log.d("TEST", cameraParameters.getFlashMode());
            camera.startPreview();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
