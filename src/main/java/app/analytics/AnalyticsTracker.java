/*
 * Sends analytics hits to every tracking ID returned for the app and keeps a JSON queue of events
 * for batched upload to the app's own server. trackEvent sends an event hit per ID and appends a
 * JSON record to the shared singleton's events array. It then starts a thread running
 * SubmitDelayRunnable, which waits batchDelay and posts the array through AnalyticsSubmitTask.
 * That task sets events back to null, so the next call starts a new array. trackScreenView only
 * sends screen-view hits and queues nothing.
 */
package app.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralvolor.dealerapp.R;

import app.data.DealerDataLoader;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.storage.db.SettingDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {

  // Provider of the authorization token
  public static SettingDao tokenProvider;

  public static AnalyticsTracker instance;
  /**
   * Shared between trackEvent callers, the delay threads and the submit task; null means no batch
   * is pending.
   */
  public JSONArray events;
  /**
   * Milliseconds passed to Thread.sleep, so 100000 waits 100 seconds before a batch is posted.
   */
  public int batchDelay = 100000;

  public AnalyticsTracker() {
  }

  /**
   * Sends an event hit to each tracker and queues the event for submission.
   *
   * @param context
   * @param screen
   * @param category
   * @param action
   * @param label
   * @param value
   */
  public static void trackEvent(Context context, String screen, String category, String action, String label, String value) {

    if (AnalyticsTracker.instance == null) {
      AnalyticsTracker.instance = new AnalyticsTracker();
    }

    AnalyticsTracker instance = AnalyticsTracker.instance;
    if (instance == null) {
      throw new NullPointerException();
    }

    // Send the event hit to each configured tracker

    String[] analyticsIds = DealerDataLoader.getAnalyticsIds(context);

    // A new Tracker is made for each ID on every call; the array only holds them for this loop.
    Tracker[] arrayOfTracker = new Tracker[analyticsIds.length];
    int i = 0;

    while (i < analyticsIds.length) {
      GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
      String analyticsId = analyticsIds[i];
      Tracker newTracker;
      newTracker = analytics.newTracker(analyticsId);
      arrayOfTracker[i] = newTracker;
      Tracker currentTracker = arrayOfTracker[i];

      // Category, action and label are set by their measurement-protocol keys; screen and value
      // reach only the queued JSON record.
      HitBuilders.HitBuilder aBuilder = new HitBuilders.EventBuilder();
      aBuilder.set("&ec", category);
      aBuilder.set("&ea", action);
      aBuilder.set("&el", label);

      currentTracker.send(aBuilder.build());
      i += 1;
    }

      try {
        // The record has keys screen, category, action, label and parameters, where parameters
        // holds the value argument.
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("screen", screen);
        localJSONObject.put("category", category);
        localJSONObject.put("action", action);
        localJSONObject.put("label", label);
        localJSONObject.put("parameters", value);

        AnalyticsSubmitTask task = new AnalyticsSubmitTask(instance, context);
        // After the hits, the event is queued once and one delayed submit thread is started,
        // however many IDs there are.
        if (instance.events == null) { instance.events = new JSONArray(); }
        instance.events.put(localJSONObject);

        Thread thread = new Thread(new SubmitDelayRunnable(instance, task));
        thread.start();
      } catch (JSONException ignored) {
      }
  }


  public static void trackScreenView(Context context, String screen) {

    // Send screen view and custom dimensions

    String[] analyticsIds = DealerDataLoader.getAnalyticsIds(context);
    Tracker[] arrayOfTracker = new Tracker[analyticsIds.length];
    int i = 0;

    while (i < analyticsIds.length) {
      GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
      String analyticsId = analyticsIds[i];
      Tracker newTracker;
      newTracker = analytics.newTracker(analyticsId);
      arrayOfTracker[i] = newTracker;
      // The application name field is set to the bundle ID string on each tracker.
      arrayOfTracker[i].set("&an", context.getString(R.string.bundle_id));

      HitBuilders.HitBuilder a_Builder = new HitBuilders.ScreenViewBuilder();
      // Dimension 1 is always set from the current location's name; dimensions 2 and 3 are added
      // only when a value is present.
      a_Builder.setCustomDimension(1, LocationHelper.getCurrentLocation(context).name);

      String custId = UserPrefs.getCustomerId(context);
      // A customer ID of "0" counts as none and is left out.
      if ((custId != null) && (!custId.equalsIgnoreCase("0"))) {
        a_Builder.setCustomDimension(2, custId);
      }

      String regId = UserPrefs.getRegId(context);
      if ((regId != null) && (!regId.equalsIgnoreCase(""))) {
        a_Builder.setCustomDimension(3, regId);
      }

      // The screen name is set on the tracker itself before the hit is sent.
      arrayOfTracker[i].set("&cd", screen);
      arrayOfTracker[i].send(a_Builder.build());

      i += 1;
    }
  }

}
