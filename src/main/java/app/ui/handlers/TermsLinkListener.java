/*
 * Click handler on the payment card form that passes a fixed terms-of-service URL to
 * AppUtils.openWebView, labelled "WebView Terms of Service".
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.ProPaymentCardForm;

import app.analytics.AppUtils;

public class TermsLinkListener implements View.OnClickListener {

    public final ProPaymentCardForm form;

    public TermsLinkListener(ProPaymentCardForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        //launch web view with Terms of Service
        String url = "http://www.google.com";
        AppUtils.openWebView(form.context, url,"WebView Terms of Service");
    }
}
