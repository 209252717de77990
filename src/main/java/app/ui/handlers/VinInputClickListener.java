/*
 * Opens manual VIN entry from the scan camera screen. It is started as a plain activity, not for a
 * result, so nothing entered there comes back to this listener.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.ScanCameraActivity;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleInputVinActivity;

public class VinInputClickListener implements View.OnClickListener {
    public final ScanCameraActivity activity;

    public VinInputClickListener(ScanCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, VehicleInputVinActivity.class);
        activity.startActivity(intent);
    }
}
