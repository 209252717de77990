/*
 * Scans each camera preview frame for a barcode. On the first hit it stops the preview and routes
 * the decoded text by the caller's fromWhatActivity extra. For from_identity the text returns as
 * rewardsNumber, and for from_rewards_program as qr_result. For any other caller it logs an
 * analytics event and opens VehicleInputVinActivity with the text as vin.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Parcelable;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;
import com.ralvolor.dealerapp.pro.ui.ScanCameraActivity;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleInputVinActivity;

import app.analytics.AnalyticsTracker;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;

public class VinScanPreviewCallback implements Camera.PreviewCallback {
    public final ScanCameraActivity activity;

    public VinScanPreviewCallback(ScanCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera2) {
        // The preview size is read every frame so the Image dimensions match the buffer.
        Camera.Size size = camera2.getParameters().getPreviewSize();

        // Y800 is 8-bit greyscale. In the default NV21 preview format, the buffer begins with
        // exactly that luminance plane.
        Image barcode = new Image(size.width, size.height, "Y800");

        barcode.setData(data);
        int result = activity.scanner.scanImage(barcode);

        // A 0 result means nothing was found in this frame, so the callback returns and waits for
        // the next one.
        if (result != 0) {

            // The preview and its callback are stopped before handling the result, so no further
            // frames are scanned after a hit.
            activity.previewing = false;
            activity.camera.setPreviewCallback(null);
            activity.camera.stopPreview();

            for (Symbol sym : activity.scanner.getResults()) {
                activity.barcodeScanned = true;

                String str = sym.getData();

                // Every caller except the rewards program gets a leading "I" removed, so "IABC123"
                // becomes "ABC123". Rewards codes pass through unchanged.
                if (!activity.getIntent().getStringExtra("fromWhatActivity").equalsIgnoreCase("from_rewards_program")) {
                    if (str.startsWith("I")) {
                        str = str.substring(1);
                    }
                }

                if (activity.getIntent().getStringExtra("fromWhatActivity").equalsIgnoreCase("from_identity")) {
                    Intent i = new Intent(activity.context, ProfileActivity.class);
                    i.putExtra("rewardsNumber", str);
                    activity.setResult(Activity.RESULT_OK, i);
                    activity.finish();
                } else if (activity.getIntent().getStringExtra("fromWhatActivity").equalsIgnoreCase("from_rewards_program")) {
                    Intent i = new Intent();
                    i.putExtra("qr_result", str);
                    activity.setResult(Activity.RESULT_OK, i);
                    activity.finish();
                } else {
                    AnalyticsTracker.trackEvent(activity.context, activity.getScreenCategory(), activity.getScreenName(), "action_result", "vin_scan_succeeded", "");
                    Intent intent = new Intent(activity.context, VehicleInputVinActivity.class);
                    intent.putExtra("originalActivity", activity.getIntent().getStringExtra("fromWhatActivity"));
                    intent.putExtra("fromWhatActivity", "vinReader");
                    // Only when fromMigration is true are that flag and the vehicle parcel
                    // forwarded to VehicleInputVinActivity.
                    if (activity.getIntent().getBooleanExtra("fromMigration", false)) {
                        intent.putExtra("fromMigration", activity.getIntent().getBooleanExtra("fromMigration", false));
                        intent.putExtra("vehicle", (Parcelable) activity.getIntent().getParcelableExtra("vehicle"));

                    }
                    intent.putExtra("vin", str);
                    activity.startActivityForResult(intent, 0);

                }
                // The break stops after the first symbol, so any other symbols in the same frame
                // are ignored.
                break;
            }
        }
    }
}
