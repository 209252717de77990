/*
 * Handles a tap on a video in a push message's detail screen. It logs an analytics event tagged
 * with the message id and subject, then opens the URL at the tapped position with ACTION_VIEW.
 * Position indexes videoUrls, so that list must match the list rows.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;

import app.analytics.AnalyticsTracker;

public class PushVideoItemClickListener implements AdapterView.OnItemClickListener {
    public final PushMessageDetailActivity activity;

    public PushVideoItemClickListener(PushMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AnalyticsTracker.trackEvent(activity.context, "Push Messages", "push_message_detail", "button_press", "video", "messageId=" + activity.pushMessage.messageId + "/subject=" + activity.pushMessage.subject);
        // A malformed URL still parses; if no installed app handles the view intent, startActivity
        // throws.
        Uri uri = Uri.parse(activity.videoUrls.get(position));
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        activity.startActivity(intent);
    }
}
