/*
 * Opens a push message's attachment when its button is tapped. The attachment path decides where
 * it goes. Paths containing ".png" open in the image viewer, and paths not starting with the
 * mLinkAppCenter string open in a web view. Any other path shows the message's direct image URL
 * or, if none is set, starts an AttachmentTypeTask.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import com.events.logging.AnalyticsFactory;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.ImageActivity;
import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;

public class PushAttachmentClickListener implements View.OnClickListener {

  public final PushMessageDetailActivity activity;

  public PushAttachmentClickListener(PushMessageDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AnalyticsTracker.trackEvent(activity.context, "Push Messages", "push_message_detail", "button_press", "attachment", "messageId=" + activity.pushMessage.messageId + "/subject=" + activity.pushMessage.subject);
    //if its a picture load it in image viewer, else load it in webview
    if (activity.pushMessage.attachmentPath.contains(".png")) {
      AnalyticsFactory.getInstance(activity.context).logEvent("Push Message Attachment");
      Intent i = new Intent(activity, ImageActivity.class);
      i.putExtra("imageUrl", activity.getResources().getString(R.string.appcenter) + activity.pushMessage.attachmentPath);
      activity.startActivityForResult(i, 0);
    } else if (!activity.pushMessage.attachmentPath.startsWith(activity.getResources()
            .getString(R.string.mLinkAppCenter))) {
      //load it into webview
      AppUtils.openWebView(activity.context, activity.getResources().getString(R.string.appcenter) + activity.pushMessage.attachmentPath, "WebView Push Message Attachment");
    } else {
      //if we have the picture url loaded directly up then load it
      if (activity.pushMessage.imageUrl != null && activity.pushMessage.imageUrl.length() > 0) {
        AnalyticsFactory.getInstance(activity.context).logEvent("Push Message Attachment");
        Intent i = new Intent(activity, ImageActivity.class);
        i.putExtra("imageUrl", activity.pushMessage.imageUrl);
        activity.startActivityForResult(i, 0);
      } else {
        AttachmentTypeTask loadTask = new AttachmentTypeTask(activity, null);
        loadTask.execute(new Void[0]);
      }
    }
  }
}
