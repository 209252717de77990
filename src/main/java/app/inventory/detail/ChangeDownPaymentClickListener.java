/*
 * Logs the button press, then opens a dialog asking for a new down payment on the current deal.
 * The dialog's text field goes to RecalculateClickListener, which reads it only when Recalculate
 * is pressed. CancelDialogListener just closes the dialog.
 */
package app.inventory.detail;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.inventory.OfferLogixDetailActivity;
import app.analytics.AnalyticsTracker;

public class ChangeDownPaymentClickListener implements View.OnClickListener {

	public final OfferLogixDetailActivity activity;

	public ChangeDownPaymentClickListener(OfferLogixDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AnalyticsTracker.trackEvent(activity.context, "Inventory", "inventory_offerlogix_detail", "button_press", "change_down_payment", activity.detailPath);
        LayoutInflater li = LayoutInflater.from(activity.context);
        View promptAlert = li.inflate(R.layout.pro_offerlogix_refine_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity.context);

        alertDialogBuilder.setView(promptAlert);

        // The field is looked up before the dialog is built so the Recalculate handler can hold
        // the same view.
        final EditText userInput = promptAlert.findViewById(R.id.proOfferLogixRefineDialogText);

        // The dialog is not cancelable, so back presses and outside taps do not close it, and only
        // the two buttons end it.
        alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton(R.string.recalculate,
                        		new RecalculateClickListener(activity, userInput))

                        .setNegativeButton(R.string.cancel,
                        		new CancelDialogListener(activity));


        AlertDialog alertDialog = alertDialogBuilder.create();


        alertDialog.show();

	}

}
