/*
 * Posts one chat message for a vehicle drop-off to the app center API on a background thread, then
 * reads the XML reply for a success flag. On success, the message is added to the activity's chat
 * list, a sound plays and an analytics event is logged. On failure, the task starts a fresh copy
 * of itself with the same text until a retry limit is reached, then shows a toast. The activity's
 * pageIndex is the retry counter shared across these copies.
 */
package app.ui.handlers;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ChatItem;
import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;

import app.analytics.AnalyticsTracker;
import app.data.HttpRequest;
import app.model.ChatItemType;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SendMessageTask2 extends AsyncTask {

    public String messageText;

    public boolean messageSent;

    public final VehicleDropOffActivity activity;

    public SendMessageTask2(VehicleDropOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(Object... params) {
        // Callers must pass the message text as the first entry of a String array; other argument
        // types fail this cast.
        String[] sendParams = (String[]) params;
        Thread.currentThread().setName("VehicleDropOffActivity - sendMessage (AsyncTask)");
        // The field keeps the raw, unencoded text, and the local declared next shadows it, so the
        // encoded form goes only into the URL while the chat item and any retries get the original
        // text.
        messageText = sendParams[0];
        Context context = activity.context;
        String dropOffId = activity.dropOffId;
        String messageText;
        try {
            // URLEncoder turns spaces into plus signs, so they are swapped for %20, e.g. Hi there
            // becomes Hi+there and then Hi%20there; a real plus was already encoded as %2B and is
            // left alone.
            messageText = URLEncoder.encode(sendParams[0], "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            messageText = sendParams[0].replace(" ", "%20");
        }
        String url = context.getString(R.string.appcenter) + "/api/vehicle_drop_offs/create_new_vehicle_drop_off_message" +
                "?api_key=" + context.getString(R.string.api_key) + "&bundle_id=" + context.getString(R.string.bundle_id) +
                "&drop_off_id=" + dropOffId + "&message_type=chat&from=user&text=" + messageText;
        // The API key is replaced in the logged URL so the log line does not show it.
        Log.d("TEST", url.replace(context.getString(R.string.api_key), "<redacted>"));
        boolean success = false;
        try {
            HttpRequest req = new HttpRequest(url);
            req.post();
            InputStream input = req.connection.getInputStream();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new InputStreamReader(input));
            int eventType = parser.getEventType();

            // Every event is scanned, but only a start tag named success, in any letter case, is
            // acted on.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (name.equalsIgnoreCase("success")) {
                            // next moves to the tag's text, and success is set only when that text
                            // is true in any case; an empty tag makes getText return null, and the
                            // resulting exception is caught below.
                            parser.next();
                            success = parser.getText().equalsIgnoreCase("true");
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            // Network and parse errors are printed and not rethrown, so onPostExecute still runs.
            e.printStackTrace();
        }

        // The result stays false unless this request's response reports success.
        messageSent = success;
        Log.d("TEST", "message being sent success is " + messageSent);
        return messageSent;
    }

    @Override
    public void onPostExecute(Object result) {
        // A false result leaves messageSent false, so the retry branch below runs.
        if (result instanceof Boolean) {
            if (messageSent) {
                ChatItem message = new ChatItem(messageText, ChatItemType.MSG_OUT);
                activity.chatAdapter.items.add(message);
                activity.chatAdapter.notifyDataSetChanged();
                // Resetting pageIndex to 0 gives the next message a full set of retries.
                activity.pageIndex = 0;
                // The new player is stored on the activity and handed to ReleasePlayerListener
                // when playback completes.
                activity.mediaPlayer = MediaPlayer.create(activity, R.raw.drop_off_message_received);
                activity.mediaPlayer.start();
                activity.mediaPlayer.setOnCompletionListener(new ReleasePlayerListener(activity));
                // Scrolls to the index of the message just added.
                activity.chatView.smoothScrollToPosition(activity.chatAdapter.items.size() - 1);
                AnalyticsTracker.trackEvent(activity.context, "My Garage - Virtual Service Manager", "my_garage_virtual_service_manager", "button_press", "send_message", activity.trackingParams);
            } else {
                // With pageIndex at 0 before sending, failures one to five each start a new task;
                // the sixth failure makes it 6 and shows the toast instead.
                activity.pageIndex++;
                if (activity.pageIndex <= 5) {
                    new SendMessageTask2(activity).execute(new String[]{messageText});
                } else {
                    Toast.makeText(activity.context, "Could not send message. Please check network connectivity and try again", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * In this second constructor the extra argument is ignored, so the task behaves as it does
     * with the one-argument form.
     */
    public SendMessageTask2(VehicleDropOffActivity activity, VehicleDropOffHelper UNUSED) {
        this.activity = activity;
    }
}
