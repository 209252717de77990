/*
 * Opens a push message's URL in the app's web view, titled WebView Push Message, after logging an
 * analytics event with the message id and subject.
 */
package app.ui.holders;

import android.view.View;

import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;

public class UrlClickListener implements View.OnClickListener {
    public final PostBoardViewHolder fragment;
    public final PushMessage message;

    public UrlClickListener(PostBoardViewHolder fragment, PushMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    public void onClick(View v) {
        AnalyticsTracker.trackEvent(fragment.context, "Push Messages", "push_messages_list", "button_press", "url", "message_id=" + message.messageId + "/subject=" + message.subject);
        AppUtils.openWebView(fragment.context, message.url, "WebView Push Message");
    }
}
