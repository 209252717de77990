/*
 * Dialog button handler that only dismisses the dialog it was called for; the form passed to the
 * constructor is not kept.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.ralvolor.dealerapp.pro.ui.ProPaymentCardForm;

public class ProPaymentCardDismissListener implements DialogInterface.OnClickListener {

    public ProPaymentCardDismissListener(ProPaymentCardForm activity) {

    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Dismiss the dialog.
        dialog.dismiss();
    }
}
