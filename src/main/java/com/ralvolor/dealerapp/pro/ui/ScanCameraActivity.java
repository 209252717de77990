/*
 * Runs a camera preview whose frames are scanned for barcodes while the screen is visible.
 * onCreate builds the handler, the autofocus runnable, both camera callbacks and the ZBar scanner
 * once. onResume opens the camera, first requesting permission on API 23 and later, and onPause
 * releases it, so the camera is held only between those two calls. startCamera and releaseCamera
 * keep the flags previewing, barcodeScanned and focusEnabled in step with whether a camera is
 * open. The fromWhatActivity extra chooses the analytics names and whether manual entry is
 * offered.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ralvolor.dealerapp.R;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.camera.CameraPreview;
import app.ui.handlers.AutoFocusRunnable;
import app.ui.handlers.ScanCameraAutoFocusCallback;
import app.ui.handlers.VinInputClickListener;
import app.ui.handlers.VinScanPreviewCallback;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

/**
 * Camera barcode scanner: the preview frames go through ZBar (VinScanPreviewCallback), which hands
 * a VIN on to VehicleInputVinActivity, or returns a rewards/identity number to the screen that asked.
 */
public class ScanCameraActivity extends AppCompatActivity {

    public Context context;
    public Camera camera;
    public CameraPreview preview;
    public FrameLayout previewFrame;
    /**
     * Configured once in onCreate; the density settings apply to every frame it scans.
     */
    public ImageScanner scanner;
    public Handler handler;
    public Runnable autoFocusRunnable;
    public Camera.AutoFocusCallback autoFocusCallback;
    public Camera.PreviewCallback previewCallback;
    public boolean previewing;
    public boolean barcodeScanned;
    public boolean focusEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_scan_camera_activity);
        context = this;

        AnalyticsTracker.trackScreenView(this, getScreenCategory());
        AppUtils.setupActionBar(this, true, getString(R.string.scan_camera_title));

        handler = new Handler();
        autoFocusRunnable = new AutoFocusRunnable(this);
        autoFocusCallback = new ScanCameraAutoFocusCallback(this);
        previewCallback = new VinScanPreviewCallback(this);

        scanner = new ImageScanner();
        // Symbology 0 applies the setting to all barcode types. A density of 3 scans every third
        // pixel row and column, which makes each frame cheaper to scan but small codes harder to
        // find.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);

        previewFrame = (FrameLayout) findViewById(R.id.scanCameraPreview);

        Button manualButton = (Button) findViewById(R.id.scanCameraManualBtn);
        // Rewards and identity numbers have no manual VIN entry.
        if (isVinScan()) {
            manualButton.setOnClickListener(new VinInputClickListener(this));
        } else {
            manualButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume because the permission can be revoked while the screen is
        // in the background. Below API 23 permissions are granted at install, so the camera starts
        // directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= 23) {
            // The result handler below ignores the request code and decides on the first result
            // alone.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            startCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or a cancelled dialog with an empty grantResults, shows the toast and closes
        // the screen, since there is nothing to scan without the camera.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            Toast.makeText(context, getString(R.string.noCameraMessage), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    /**
     * Opens the camera and shows its preview, which starts the frame scanning and autofocus.
     */
    public final void startCamera() {
        // After a grant, onRequestPermissionsResult opens the camera, and the onResume that
        // follows arrives here with it already open, so this returns early instead of opening it a
        // second time.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() with no argument opens the first back-facing camera. It returns null
            // when there is none and throws when the camera is busy or cannot connect; both cases
            // end in the toast below.
            camera = Camera.open();
        } catch (Exception e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(context, getString(R.string.noCameraMessage), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Resetting barcodeScanned on each start lets a new session scan again after the screen is
        // resumed.
        barcodeScanned = false;
        previewing = true;
        focusEnabled = true;
        preview = new CameraPreview(this, camera, previewCallback, autoFocusCallback);
        // Clearing the frame first keeps a single preview view when the camera is restarted.
        previewFrame.removeAllViews();
        previewFrame.addView(preview);
    }

    public final void releaseCamera() {
        // Focus is disabled and any queued autofocus runnable is removed before the camera goes,
        // so no autofocus step runs after release.
        focusEnabled = false;
        handler.removeCallbacks(autoFocusRunnable);
        if (camera != null) {
            previewing = false;
            // The frame callback is cleared before stopPreview and release so no frame reaches the
            // scanner during teardown. Setting camera to null afterwards lets startCamera open a
            // fresh one.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // The views are removed even when no camera was open, for example after a failed open.
        previewFrame.removeAllViews();
        preview = null;
    }

    /**
     * Any value other than the identity and rewards markers, including a missing extra (null),
     * counts as a VIN scan; case is ignored.
     */
    public final boolean isVinScan() {
        String from = getIntent().getStringExtra("fromWhatActivity");
        return !"from_identity".equalsIgnoreCase(from) && !"from_rewards_program".equalsIgnoreCase(from);
    }

    public String getScreenCategory() {
        // Only "inventory", in any case, selects the inventory category; any other value, null
        // included, falls back to My Garage.
        if ("inventory".equalsIgnoreCase(getIntent().getStringExtra("fromWhatActivity"))) {
            return "Inventory - VIN Scanner";
        }
        return "My Garage - VIN Scanner";
    }

    public String getScreenName() {
        // Same rule as getScreenCategory, applied to the screen name.
        if ("inventory".equalsIgnoreCase(getIntent().getStringExtra("fromWhatActivity"))) {
            return "inventory_vin_scanner";
        }
        return "my_garage_vin_scanner";
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
