/*
 * Dialog button handler for the add/edit vehicle screen that cancels the dialog on any button, so
 * cancel listeners on the dialog also run.
 */
package app.garage.detail;

import android.content.DialogInterface;

import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;

public class VehicleAddEditCancelListener implements DialogInterface.OnClickListener {

	public VehicleAddEditCancelListener(@SuppressWarnings("UnusedParameters") VehicleAddEditView vehicleAddEditView) { }

	@Override
	public void onClick(DialogInterface dialog, @SuppressWarnings("UnusedParameters") int whichButton) {
		dialog.cancel();
	}

}
