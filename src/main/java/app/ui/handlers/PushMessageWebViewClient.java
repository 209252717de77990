/*
 * Intercepts every link in the push message WebView and returns true, so the WebView never
 * navigates itself. tel: links open the phone dialer; all other URLs go to AppUtils.openWebView.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;

import app.analytics.AppUtils;

public class PushMessageWebViewClient extends WebViewClient {
    public final PushMessageDetailActivity activity;

    public PushMessageWebViewClient(PushMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // startsWith is case-sensitive, so "TEL:" links go to openWebView instead of the dialer.
        if (url.startsWith("tel:")) {
            // ACTION_DIAL only fills in the number in the dialer; the user still has to place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            return true;
        } else {
            AppUtils.openWebView(activity.context, url, "WebView Description URL");
            return true;
        }
    }
}
