/*
 * Logs an analytics event and opens the system image picker over external storage for the vehicle
 * photo. It uses request code 2, so the fragment can tell this result apart from other results.
 */
package app.garage.detail;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.ralvolor.dealerapp.R;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;

public class PickPhotoListener implements View.OnClickListener {

	public final InventoryMainActivity fragment;

	public PickPhotoListener(InventoryMainActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AnalyticsTracker.trackEvent(fragment.context, "My Garage", "my_garage_vehicle_detail", "button_press", "set_customer_vehicle_photo", fragment.photoLabel);
		Intent photoPickerIntent;

		// Any exception while starting the picker, such as no activity able to handle the pick, is
		// shown as the missing-SD-card alert instead of propagating.
		try {
			photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			fragment.startActivityForResult(photoPickerIntent, 2);
		} catch (Exception e) {
			String message = fragment.getActivity().getString(R.string.we_can_t_find_an_sd_card_attached_to_use_this_feature_you_must_have_an_sd_card);
			AppUtils.showAlert(fragment.context, null, message);
		}
	}

}
