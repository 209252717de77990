/*
 * Opens the detail screen for a push message row, then logs an analytics event naming the
 * message's id and subject.
 */
package app.ui.holders;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;

import app.analytics.AnalyticsTracker;

public class PushDetailClickListener implements View.OnClickListener {
    public final PostBoardViewHolder fragment;

	public PushDetailClickListener(final PostBoardViewHolder fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick( final View view ) {

		final Intent i = new Intent(fragment.context, PushMessageDetailActivity.class);
		// The message is read from the holder at click time rather than captured when the listener
		// is made, so it reflects the holder's current message.
		i.putExtra("pushMessage", fragment.pushMessage);
		fragment.context.startActivity(i);
		AnalyticsTracker.trackEvent(fragment.context, "Push Messages", "push_messages_list", "button_press", "push_message", "message_id=" + fragment.pushMessage.messageId + "/subject=" + fragment.pushMessage.subject);
	}
}
