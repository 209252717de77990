/*
 * Logs an analytics event, then opens the system image picker for the add/edit vehicle screen only
 * when validateInput succeeds. The picker result comes back with request code 1.
 */
package app.garage.detail;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;

public class PickVehiclePhotoListener implements View.OnClickListener {

	public final VehicleAddEditView view;

	public PickVehiclePhotoListener(VehicleAddEditView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
        AnalyticsTracker.trackEvent(view.context, view.screenName, view.eventName, "button_press", "set_customer_vehicle_photo", view.eventParams);
        // A failed validation ends the click here without opening the picker.
        if (view.validateInput()) {
			Intent photoPickerIntent;

			// Any exception from starting the picker is turned into the missing-SD-card alert
			// instead of propagating.
			try {
				photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				view.startActivityForResult(photoPickerIntent, 1);
			} catch (Exception e) {
				String message = view.getString(R.string.we_can_t_find_an_sd_card_attached_to_use_this_feature_you_must_have_an_sd_card);
				AppUtils.showAlert(view.context, null, message);
			}
		}
	}

}
