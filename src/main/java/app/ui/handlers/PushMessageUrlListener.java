/*
 * Click handler on the push message detail screen that logs a url button press, labelled with the
 * activity's pushMessage id and subject, and then opens the URL of the message given to the
 * constructor in the app's web view, titled for push message detail tracking.
 */
package app.ui.handlers;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;

import com.ralvolor.dealerapp.pro.logic.models.PushMessage;
import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;

public class PushMessageUrlListener implements View.OnClickListener {

    public final PushMessageDetailActivity activity;
    public final PushMessage message;

    public PushMessageUrlListener(PushMessageDetailActivity activity, PushMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Track the opening of the message URL.
        AnalyticsTracker.trackEvent(activity.context, "Push Messages", "push_message_detail", "button_press", "url", "messageId=" + activity.pushMessage.messageId + "/subject=" + activity.pushMessage.subject);

        // Launch the URL.
        AppUtils.openWebView(activity.context, message.url, "WebView Push Message Detail");
    }
}
