/*
 * Dialog button handler for ProPaymentCardForm that opens VehicleDropOffActivity and forwards the
 * vehicleName extra from the intent that started the form, so the next screen gets the same
 * vehicle name; the dialog and the button index are not used.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralvolor.dealerapp.pro.ui.ProPaymentCardForm;
import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;

public class ProPaymentCardConfirmListener implements DialogInterface.OnClickListener {

    public final ProPaymentCardForm form;

    public ProPaymentCardConfirmListener(ProPaymentCardForm activity) {
        this.form = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Start the vehicle drop off activity.
        Intent goToDropOffIntent = new Intent(form.context, VehicleDropOffActivity.class);
        goToDropOffIntent.putExtra("vehicleName", form.getIntent().getStringExtra("vehicleName"));
        form.startActivity(goToDropOffIntent);
    }
}
