/*
 * Shares a push message as plain text through the system chooser, with the message subject as the
 * share subject, after logging an analytics event.
 */
package app.ui.holders;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import app.analytics.AnalyticsTracker;

public class ShareClickListener implements View.OnClickListener {
    public final PostBoardViewHolder fragment;
    public final PushMessage message;

    public ShareClickListener(PostBoardViewHolder fragment, PushMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    public void onClick(View v) {
        AnalyticsTracker.trackEvent(fragment.context, "Push Messages", "push_messages_list", "button_press", "share", "message_id=" + message.messageId + "/subject=" + message.subject);

        Intent sharingIntent = new Intent("android.intent.action.SEND");
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra("android.intent.extra.SUBJECT", message.subject);
        // The text is the body, then the URL on its own line, then the footer. For example, body
        // Sale, URL u and footer F give Sale, u and F on three lines.
        String msg = "";

        if ((message.body != null) && (!message.body.equalsIgnoreCase(""))) {
            msg = "" + message.body;
        }
        if ((message.url != null) && (!message.url.equalsIgnoreCase(""))) {
            if (msg.length() > 0) {
                msg = msg + "\n";
            }
            msg = msg + message.url;
        }
        // The footer is added only when there is a body or a URL, so a message with neither shares
        // empty text.
        if (msg.length() > 0) {
            msg = msg + "\n" + message.footer;
        }
        sharingIntent.putExtra("android.intent.extra.TEXT", msg);
        fragment.context.startActivity(Intent.createChooser(sharingIntent, "Share with"));
    }
}
