package apps.dealer.client.core.handlers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.pro.ui.WebViewActivity;

/**
 * Shows the loading layout while a page loads and hides it when the page is done; tel: and
 * mailto: links go to the dialer and the mail app, other links load in the WebView.
 */
public class LoadingWebViewClient extends WebViewClient {
    public final WebViewActivity activity;
    public final RelativeLayout loadingLayout;

    public LoadingWebViewClient(WebViewActivity activity, RelativeLayout loadingLayout) {
        this.activity = activity;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // This fires for every page start, including each link followed inside the WebView.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadingLayout.setVisibility(View.GONE);
        activity.loaded = true;
        // The page title is known now, so the action bar can show it.
        activity.configureActionBar();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed and the user still
        // places the call.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            // Returning true keeps the WebView from trying to load the tel: URL itself.
            return true;
        } else if (url.startsWith("mailto:")) {
            // ACTION_SENDTO with a mailto: URI is answered only by apps that send mail.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            return true;
        }
        // Returning false lets the WebView load every other URL itself.
        return false;
    }
}
