package apps.dealer.client.core.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.WebViewActivity;

/**
 * Gives the WebView focus when it is touched, so the page's text fields can take typing; the touch
 * itself still goes to the WebView.
 */
public class WebTouchListener implements View.OnTouchListener {
    public final WebViewActivity activity;

    public WebTouchListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Only down and up move focus. Moves and other actions pass through untouched.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!view.hasFocus()) {
                    // Focus is requested only when missing, so repeated taps do not request it
                    // again.
                    view.requestFocus();
                }
                break;
        }
        // The event is not consumed, so the WebView still scrolls and handles clicks.
        return false;
    }
}
