/*
 * Submits a payment for the chat item behind ProPaymentCardForm and reports whether it was
 * approved. Before the work starts it closes the form's dialog and shows the progress spinner. The
 * background step posts to the process-payment URL for the chat item's owner id and stores the
 * outcome in chargeApproved. Afterwards the spinner is hidden and the form shows its message for
 * that outcome.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import app.data.HttpRequest;

import com.ralvolor.dealerapp.pro.ui.ProPaymentCardForm;

import java.io.IOException;

public class PaymentCardChargeTask extends AsyncTask<Void, Void, Boolean> {

    // the ProPaymentCardForm we're wrapping for the AsyncTask
    public final ProPaymentCardForm form;

    // whether the charge was approved
    public Boolean chargeApproved;

    public PaymentCardChargeTask(final ProPaymentCardForm proPaymentCardForm, PaymentFormSubmitListener submitListener) {
        this.form = proPaymentCardForm;

    }

    public void onPreExecute() {
        form.dialog.dismiss();
        form.progressSpinner.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    /**
     * The message shown comes from the chargeApproved field that doInBackground set.
     */
    public void onPostExecute(Boolean unused) {
        super.onPostExecute(unused);

        form.progressSpinner.setVisibility(View.GONE);
        form.showMessageToUser(chargeApproved);

    }

    @Override
    public Boolean doInBackground(Void... params) {
        Thread.currentThread().setName("ProPaymentCardForm - DevCenterPaymentAsync (AsyncTask)");

        Context context = form.context;

        final String name = form.nameField.getText().toString();
        final String address = form.addressField.getText().toString();

        final String city = form.cityField.getText().toString();
        final String state = form.stateField.getText().toString();
        final String zip = form.zipField.getText().toString();

        final String cardNumber = form.cardNumberField.getText().toString();
        final String expirationDate = form.expDateField.getText().toString();
        final String cvv = form.cvvField.getText().toString();
        final String chatItemId = form.chatItem.ownerId;

        final boolean approved;

        try {
            final String urlString = app.animation.ApiUrlBuilder.getProcessPaymentUrl(context, chatItemId);

            HttpRequest request = new HttpRequest(urlString);
            request.post();
            String respondBody = request.readBody();
            if (respondBody != null) {
                // contains true if transaction was approved
                approved = respondBody.contains("true");
                if (approved) {
                    Log.d("TEST", "Card charge was a success!");
                } else {
                    Log.d("TEST", "Card charge was a failure!");
                }
            } else {
                // A null response body is treated as declined.
                approved = false;
            }
            chargeApproved = approved;

        } catch (IOException e) {
            // An IOException from building the request, posting or reading is reported as declined
            // instead of being passed up.
            chargeApproved = false;
        }

        // Both paths return true; the actual outcome travels through chargeApproved.
        return true;
    }
}
