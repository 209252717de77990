/*
 * Serves as the OK button of the payment confirmation dialog and passes its form to the static
 * payment submit method when pressed.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.ralvolor.dealerapp.pro.ui.ProPaymentCardForm;

public class PaymentConfirmListener implements DialogInterface.OnClickListener {

  public final ProPaymentCardForm form;

  public PaymentConfirmListener(ProPaymentCardForm form) {
    this.form = form;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    ProPaymentCardForm.submitPayment(form);
  }
}
