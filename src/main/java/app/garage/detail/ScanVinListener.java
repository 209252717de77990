/*
 * Opens the camera scanning screen from the VIN input screen and passes on the fromWhatActivity
 * marker of where the user came from.
 */
package app.garage.detail;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.ScanCameraActivity;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleInputVinActivity;

public class ScanVinListener implements View.OnClickListener {

	public final VehicleInputVinActivity activity;

	public ScanVinListener(VehicleInputVinActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		Intent cameraActivity;
		cameraActivity = new Intent(activity.context, ScanCameraActivity.class);
		cameraActivity.putExtra("fromWhatActivity", activity.fromWhatActivity);
		// Migration details are forwarded only when this screen was itself opened with
		// fromMigration true; the vehicle extra is passed on as the Parcelable it arrived as.
		if (activity.getIntent().getBooleanExtra("fromMigration", false)) {
			cameraActivity.putExtra("fromMigration", activity.getIntent().getBooleanExtra("fromMigration", false));
			cameraActivity.putExtra("vehicle", (Parcelable) activity.getIntent().getParcelableExtra("vehicle"));
		}
		activity.context.startActivity(cameraActivity);
	}

}
