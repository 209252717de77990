/*
 * Handles the Cancel button of the down-payment dialog by cancelling that dialog, which leaves the
 * deal unchanged.
 */
package app.inventory.detail;

import android.content.DialogInterface;

import com.ralvolor.dealerapp.pro.ui.inventory.OfferLogixDetailActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

	public CancelDialogListener(OfferLogixDetailActivity activity) {

	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
