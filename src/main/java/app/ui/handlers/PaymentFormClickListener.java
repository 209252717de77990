/*
 * Opens the card entry form from the payment web view. It passes the web view's chat item and the
 * vehicleName extra copied from the intent that started the web view; if that extra is absent,
 * null is passed on.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.ProPaymentCardForm;
import com.ralvolor.dealerapp.pro.ui.ProPaymentWebview;

public class PaymentFormClickListener implements View.OnClickListener {

    public final ProPaymentWebview webview;

    public PaymentFormClickListener(ProPaymentWebview proPaymentWebview) {
        webview = proPaymentWebview;
    }

    @Override
    public void onClick(View v) {
        // now we show the card form
        final Intent intent = new Intent(webview.context, ProPaymentCardForm.class);

        intent.putExtra("chat_item", webview.chatItem);
        intent.putExtra("vehicleName", webview.getIntent().getStringExtra("vehicleName"));
        webview.startActivity(intent);
    }
}
