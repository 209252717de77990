/*
 * Runs when the card form is submitted: it stores the billing address fields in user preferences,
 * hides the keyboard, and asks the user to confirm the charge. The payment is submitted only from
 * the dialog's OK button, through PaymentConfirmListener.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.analytics.AppUtils;
import app.util.StringUtils;
import app.data.UserPrefs;
import com.ralvolor.dealerapp.pro.ui.ProPaymentCardForm;

public class PaymentFormSubmitListener implements View.OnClickListener {

  public final ProPaymentCardForm form;

  public PaymentFormSubmitListener(ProPaymentCardForm form) {
    this.form = form;
  }

  @Override
  public void onClick(View v) {
    // Empty fields are skipped, so a value saved earlier is kept rather than cleared.
    if (!StringUtils.textEquals(form.addressField, ""))
      UserPrefs.saveString(form.context, "address", form.addressField.getText().toString());
    if (!StringUtils.textEquals(form.cityField, ""))
      UserPrefs.saveString(form.context, "city", form.cityField.getText().toString());
    if (!StringUtils.textEquals(form.stateField, ""))
      UserPrefs.saveString(form.context, "state", form.stateField.getText().toString());
    if (!StringUtils.textEquals(form.zipField, ""))
      UserPrefs.saveString(form.context, "zipcode", form.zipField.getText().toString());

    //Hide the keyboard
    if (form.focusedEditText() != null) {
      InputMethodManager inputManager = (InputMethodManager) form.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(form.focusedEditText().getWindowToken(), 0);
    }
    //show dialog
    String total = AppUtils.formatCurrency(form.context, form.chatItem.subtitle);
    AlertDialog.Builder builder = new AlertDialog.Builder(form.context);
    builder.setTitle("Please Confirm");
    // The dialog is not cancelable, so back or an outside tap cannot close it; the user must pick
    // Cancel or OK.
    builder.setMessage("Would you like to charge " + total + " to your credit card?").setCancelable(false)
            .setNegativeButton("Cancel", new ProPaymentCardDismissListener(form)).setPositiveButton("OK", new PaymentConfirmListener(form));
    form.dialog = builder.create();
    form.dialog.show();
  }
}
