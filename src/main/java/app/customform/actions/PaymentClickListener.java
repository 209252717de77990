/*
 * Starts payment for one account: the fragment builds the payment payload for that invoice, then
 * the shared screen state becomes 13 and the screen navigates back.
 */
package app.customform.actions;

import android.view.View;

import app.model.Invoice;

import com.ralvolor.dealerapp.pro.ui.CustomScreenActivity;

public class PaymentClickListener implements View.OnClickListener {
    public final CustomScreenFormFragment fragment;
    public final Invoice account;

    public PaymentClickListener(CustomScreenFormFragment fragment, Invoice invoice) {
        this.fragment = fragment;
        account = invoice;
    }

    @Override
    public void onClick(View v) {
        // my-account-payment is one of the markers FormLoadTask checks when choosing how to parse
        // a response.
        fragment.buildAccountPayload("my-account-payment", "Enter Payment Details", account);
        CustomScreenActivity.screenState = 13;
        fragment.getActivity().onBackPressed();
    }
}
