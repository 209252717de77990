/*
 * Handles the Recalculate button of the down-payment dialog: it logs the press, passes the typed
 * text unparsed to the activity's refine task and closes the dialog.
 */
package app.inventory.detail;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ralvolor.dealerapp.pro.ui.inventory.OfferLogixDetailActivity;
import app.analytics.AnalyticsTracker;

public class RecalculateClickListener implements DialogInterface.OnClickListener {

	public final OfferLogixDetailActivity activity;
	public final EditText input;

	public RecalculateClickListener(OfferLogixDetailActivity activity, EditText userInput) {
		this.activity = activity;
		this.input = userInput;
	}


	public void onClick(DialogInterface dialog, int id) {
		AnalyticsTracker.trackEvent(activity.context, "Inventory", "inventory_offerlogix_detail", "button_press", "recalculate_deal", activity.detailPath);

		// Recalculate with the entered down payment
		activity.executeRefineQuoteTask(input.getText().toString());

		// The dialog is dismissed only after the text has been read and the task started.
		dialog.dismiss();
	}

}
