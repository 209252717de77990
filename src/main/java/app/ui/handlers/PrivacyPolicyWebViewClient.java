/*
 * Keeps link navigation inside the same WebView. Each requested URL is loaded into the view
 * itself, and true is returned so the request is not passed to another app.
 */
package app.ui.handlers;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvolor.dealerapp.pro.ui.PrivacyPolicyFragment;

public class PrivacyPolicyWebViewClient extends WebViewClient {
    public PrivacyPolicyWebViewClient(PrivacyPolicyFragment fragment, PrivacyPolicyClickListener4 listener) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
