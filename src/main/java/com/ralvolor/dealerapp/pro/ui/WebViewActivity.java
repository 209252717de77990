/*
 * Shows one web page in a WebView, with the address taken from the intent's "url" extra and
 * JavaScript and DOM storage turned on. The WebViewClient gets the loading layout to manage, and
 * the action bar is titled from the page or the current location's name. The back key steps
 * through the page history before leaving the screen. Pause, resume and state saving are passed on
 * to the WebView, so its history survives a recreate through the same Bundle that onCreate
 * restores from.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.analytics.AnalyticsTracker;
import app.dealer.inventory.LocationHelper;
import apps.dealer.client.core.handlers.LoadingWebViewClient;
import app.ui.handlers.WebGeolocationChromeClient;
import apps.dealer.client.core.handlers.WebTouchListener;
import com.facebook.appevents.AppEventsLogger;

/**
 * Shows a web page inside the app.
 */
public class WebViewActivity extends AppCompatActivity
{
    public WebView webView;
    public boolean loaded;

    public String url = null;


    public final void configureActionBar()
    {
        // Title the action bar after the page, or the dealer name if the page has none
        ActionBar actionBar = this.getSupportActionBar();
        // getSupportActionBar can return null when the theme has no action bar, so this block is
        // then skipped entirely.
        if (null != actionBar)
        {
            actionBar.show();
            // onCreate calls this after any restoreState but before loadUrl, so the title read
            // here is whatever the WebView holds at that moment. An empty or null title falls back
            // to the location name.
            String title = this.webView.getTitle();

            if (title != null && title.length() > 0)
            {
                actionBar.setTitle(title);
            }
            else
            {
                actionBar.setTitle(LocationHelper.getCurrentLocation(this).name);
            }

            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // A window feature must be requested before any content is added, so this call has to stay
        // ahead of setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared_dealerappwebview);

        // Record the screen view
        AnalyticsTracker.trackScreenView(this, this.getIntent().getStringExtra("ganScreenTitle"));
        AppEventsLogger.newLogger(this).logEvent(this.getIntent().getStringExtra("ganScreenTitle"));



        // Get the URL to load from the intent
        this.url = this.getIntent().getStringExtra("url");
        this.webView = (WebView) this.findViewById(R.id.webview);

        // Configure the widget
        if (savedInstanceState != null) {
            // Brings back the back and forward history saved in onSaveInstanceState. The url from
            // the intent is still loaded further down either way.
            this.webView.restoreState(savedInstanceState);
        }

        // Configure the scroll bar style
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Configure the ActionBar
        this.configureActionBar();

        // If this is twitter then we want to spoof our user agent
        if (this.url != null && this.url.contains("twitter") == true) {

            // Now grab the rest of the user agent string
            String userAgent = this.webView.getSettings().getUserAgentString();

            // Only the first matching branch runs, and each one swaps the found version for
            // "Android 2.0". For example, a user agent containing "Android 2.2" is rewritten to
            // contain "Android 2.0" instead. Any other user agent is replaced whole by the fixed
            // string below.
            if (userAgent.contains("Android 2.3.3") == true) {
                String newAgent = userAgent.replace("Android 2.3.3", "Android 2.0");
                this.webView.getSettings().setUserAgentString(newAgent);
            }
            else if (userAgent.contains("Android 2.1") == true) {
                String newAgent = userAgent.replace("Android 2.1", "Android 2.0");
                this.webView.getSettings().setUserAgentString(newAgent);
            }
            else if (userAgent.contains("Android 2.2") == true) {
                String newAgent = userAgent.replace("Android 2.2", "Android 2.0");
                this.webView.getSettings().setUserAgentString(newAgent);
            }
            else {
                String newAgent = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
                this.webView.getSettings().setUserAgentString(newAgent);
            }
        }

        // Configure the webview
        RelativeLayout loadingLayout = (RelativeLayout) this.findViewById(R.id.webViewLoadingLayout);
        RelativeLayout layoutToBeHidden = (RelativeLayout) this.findViewById(R.id.RelativeLayoutWebview);
        this.webView.setWebViewClient(new LoadingWebViewClient(this, loadingLayout));
        this.webView.setWebChromeClient(new WebGeolocationChromeClient(this));
        this.webView.requestFocus(View.FOCUS_DOWN);
        this.webView.setOnTouchListener(new WebTouchListener(this));
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);

        // Load the URL into the webview
        this.webView.loadUrl(this.url);
        layoutToBeHidden.setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Going back in history keeps the user on this screen. For example, after following two
        // links, the first two back presses stay here and the third goes to super, which leaves
        // the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The home tap ends the screen, and the item still reaches super after the switch.
                this.finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // The WebView is paused before the activity's own onPause, and it is resumed only after
        // super.onResume.
        this.webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.webView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Writes the WebView history into the Bundle that onCreate later passes to restoreState.
        this.webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
