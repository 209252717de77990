package com.ralvolor.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ChatItem;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.ui.handlers.PaymentCallClickListener;
import app.ui.handlers.PaymentFormClickListener;
import com.facebook.appevents.AppEventsLogger;

/**
 * Payment request of the express drop-off chat (extra "chat_item"): shows the amount and the
 * dealer's invoice page, and offers the card form or a call to the service department.
 */
public class ProPaymentWebview extends AppCompatActivity {

    public Context context;
    public ChatItem chatItem;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track analytics
        AnalyticsTracker.trackScreenView(this, "Vehicle Drop Off Payment");
        AppEventsLogger.newLogger(this).logEvent("Vehicle Drop Off Payment");

        setContentView(R.layout.pro_payment_webview);
        context = this;

        AppUtils.setupActionBar(this, true, "Payment");

        chatItem = getIntent().getParcelableExtra("chat_item");

        TextView totalText = (TextView) findViewById(R.id.proPaymentWebviewTotal);
        // The "chat_item" extra must be present, since chatItem is read without a null check. Its
        // subtitle holds the amount, which formatCurrency turns into the shown total.
        totalText.setText("Total: " + AppUtils.formatCurrency(this, chatItem.subtitle));

        // The chat item's title holds the invoice url (payment_invoice_url of the drop-off XML).
        webView = (WebView) findViewById(R.id.proPaymentWebview);
        // A plain WebViewClient keeps links tapped on the invoice page inside this web view
        // instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        // With no url the page stays blank, but the total and both buttons still show.
        if (chatItem.title != null && chatItem.title.length() > 0) {
            webView.loadUrl(chatItem.title);
        }

        findViewById(R.id.proPaymentWebviewPayBtn).setOnClickListener(new PaymentFormClickListener(this));
        findViewById(R.id.proPaymentWebviewCallBtn).setOnClickListener(new PaymentCallClickListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only closes this screen, returning to whichever screen opened it.
        finish();
        return true;
    }
}
