/*
 * Validates a bank payment form and posts it as JSON to the invoice account's payments endpoint.
 * On click the amount, routing and account fields are checked in that order, and the amount is
 * parsed as a number. The spinner's payment type, the amount and the bank details are packed into
 * a JsonObject. The JSON, the method, the URL and a false flag are then given to
 * PaymentSubmitTask, which sends the request.
 */
package app.customform.actions;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.model.Invoice;

import com.ralvolor.dealerapp.R;

import com.google.gson.JsonObject;

public class PaymentSubmitListener implements View.OnClickListener {

    public final CustomScreenFormFragment fragment;
    public final EditText amountField;
    public final EditText accountField;
    public final Spinner paymentSpinner;
    public final EditText routingField;
    public final Invoice account;

    /**
     * The constructor takes routingField before accountField, which differs from the order the
     * fields are declared in, so callers must pass them in this order.
     */
    public PaymentSubmitListener(CustomScreenFormFragment fragment,
                                 EditText amountField, EditText routingField,
                                 EditText accountField, Spinner paymentSpinner,
                                 Invoice account) {
        this.fragment = fragment;
        this.amountField = amountField;
        this.routingField = routingField;
        this.accountField = accountField;
        this.paymentSpinner = paymentSpinner;
        this.account = account;
    }

    @Override
    public void onClick(View view) {
        // Only the first blank field gets an error and the click stops there, so a form with both
        // amount and routing blank marks just the amount.
        if (amountField.getText().toString() == null ||
                amountField.getText().toString().isEmpty()) {
            amountField.setError("Required field!");
            return;
        } else if (routingField.getText().toString() == null ||
                routingField.getText().toString().isEmpty()) {
            routingField.setError("Required field!");
            return;
        } else if (accountField.getText().toString() == null ||
                accountField.getText().toString().isEmpty()) {
            accountField.setError("Required field!");
            return;
        }
        JsonObject builder = new JsonObject();
        // The amount field must hold a parseable number; otherwise an error is shown on it.
        Double payment;
        try {
            // Input such as "12.50" parses to 12.5, while "12,50" or "abc" throws and is reported
            // on the amount field.
            payment = Double.parseDouble(amountField.getText().toString());
        } catch (NumberFormatException e) {
            amountField.setError("Invalid amount!");
            return;
        }
        // The selected label is lower-cased with the default locale, so a label "Check" is sent as
        // "check".
        String type = paymentSpinner.getSelectedItem().toString().toLowerCase();

        builder.addProperty("paymentType", type);
        builder.addProperty("paymentAmount", payment);
        builder.addProperty("bankAccountRountingNumber", routingField.getText().toString());
        builder.addProperty("bankAccountNumber", accountField.getText().toString());

        // The URL joins the mLinkCloud string resource with the invoice's account number and
        // always carries acceptCreditCardPaymentAsCash=true.
        new PaymentSubmitTask(fragment, fragment).execute(new String[]{builder.toString(),
                "POST",
                fragment.getActivity().getString(R.string.mLinkCloud) + "/api/v1/integrations/dealer-socket/my-accounts/" + account.accountNumber + "/payments?acceptCreditCardPaymentAsCash=true",
                Boolean.toString(false)});
    }
}
