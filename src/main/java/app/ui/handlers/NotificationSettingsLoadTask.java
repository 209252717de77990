/*
 * Background task that downloads this device's notification settings as XML and shows them on the
 * settings screen. doInBackground builds the URL from the app-center base, the bundle id and the
 * stored registration id. It pull-parses each notification_setting element into a setting_type to
 * value pair and keeps the ordered map in settings. onPostExecute, on the UI thread, applies that
 * map to the activity, stores it as savedSettings and fades out the loading layout.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.NotificationSettingsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.data.UserPrefs;

public class NotificationSettingsLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Set only at the end of doInBackground and read in onPostExecute; it is null until then.
     */
    public HashMap settings;
    public final NotificationSettingsActivity activity;


    public NotificationSettingsLoadTask(NotificationSettingsActivity param0, NotificationToggleListener param1){
        this.activity = param0;
    }

    @Override
    public Void doInBackground(Void... params0) {
        Thread.currentThread().setName("NotificationSettings-DownloadNotificationsSettings (AsyncTask)");

        Context context = activity.context;
        String sceneUrlStr = context.getString(R.string.appcenter) + "/api/device_notification_settings.xml?bundle_id=" + context.getString(R.string.bundle_id);
        String url = sceneUrlStr + "&device_token=" + UserPrefs.getRegId(context);
        Log.d("TEST", url);
        LinkedHashMap<String, String> returnValues = new LinkedHashMap<>();

        try {
            XmlPullParser parser;
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            parserCreator.setNamespaceAware(true);
            parser = parserCreator.newPullParser();
            URL Url=new URL(url);
            InputStream iStream=(InputStream)Url.getContent();
            parser.setInput(new InputStreamReader(iStream));
            int parserEvent = parser.getEventType();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // Per-element defaults, reset at each notification_setting start: a setting without a
            // value tag is stored as "true", and one without a type is stored under the empty key.
            String box_type="";
            String box_value="true";
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("notification_setting"))
                        {
                            box_value ="true";
                            box_type ="";
                        }
                        else if (parser.getName().equalsIgnoreCase("setting_type")){
                            // One step forward moves to the tag's text, which getText then
                            // returns; for an empty element such as <value/> that step reaches the
                            // end tag and getText gives null.
                            parser.next();
                            box_type = parser.getText();
                        }
                        else if (parser.getName().equalsIgnoreCase("value")){
                            parser.next();
                            box_value = parser.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("notification_setting"))
                        {
                            // Pairs are stored at the element's end tag. Example:
                            // <notification_setting><setting_type>sales</setting_type><value>false</value></notification_setting>
                            // stores sales to "false". A repeated setting_type overwrites the
                            // earlier value but keeps its first position in the LinkedHashMap.
                            returnValues.put(box_type, box_value);
                        }
                        break;
                }
                parserEvent = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This runs even after a caught parse or I/O error, so onPostExecute gets the pairs read
        // up to that point, possibly an empty map.
        settings = returnValues;
        return null;
    }

    @Override
    public void onPostExecute(Void param) {
        NotificationSettingsActivity.applySettings(activity, settings);
        activity.savedSettings = settings;

        Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out_anim);
        activity.loadingLayout.startAnimation(fadeOut);
        activity.loadingLayout.setVisibility(View.GONE);

        super.onPostExecute(param);
    }
}
