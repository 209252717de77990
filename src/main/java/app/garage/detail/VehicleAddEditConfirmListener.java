/*
 * Dialog button handler that, whichever button was pressed, has the add/edit vehicle screen fill
 * itself in again through populateFromIntent; the dialog argument is not touched.
 */
package app.garage.detail;

import android.content.DialogInterface;

import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;

public class VehicleAddEditConfirmListener implements DialogInterface.OnClickListener {

	public final VehicleAddEditView view;

	public VehicleAddEditConfirmListener(VehicleAddEditView view) {
		this.view = view;
	}

	@Override
	public void onClick(@SuppressWarnings("UnusedParameters") DialogInterface dialog, @SuppressWarnings("UnusedParameters") int whichButton) {
		view.populateFromIntent();
	}

}
