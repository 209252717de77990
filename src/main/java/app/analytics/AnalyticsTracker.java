package app.analytics;

import android.content.Context;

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
  public JSONArray events;
  /**
   * Milliseconds; 100000 is 100 seconds.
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

    // Lazy, unsynchronized creation of the shared instance; two threads could each create one.
    if (AnalyticsTracker.instance == null) {
      AnalyticsTracker.instance = new AnalyticsTracker();
    }

    AnalyticsTracker instance = AnalyticsTracker.instance;
    if (instance == null) {
      throw new NullPointerException();
    }

    // Send the event hit to each configured tracker

    String[] analyticsIds = DealerDataLoader.getAnalyticsIds(context);

    // One tracker is built per configured ID, and each event is sent to all of them.
    d.f.a.b.b.f[] arrayOfTracker = new d.f.a.b.b.f[analyticsIds.length];
    int i = 0;

    while (i < analyticsIds.length) {
      d.f.a.b.b.h analytics = d.f.a.b.b.a_2.a(context);
      String analyticsId = analyticsIds[i];
      d.f.a.b.b.f newTracker;
      synchronized (analytics) {
        newTracker = new d.f.a.b.b.f(analytics.d_3, analyticsId);
        newTracker.h0();
      }
      arrayOfTracker[i] = newTracker;
      d.f.a.b.b.f currentTracker = arrayOfTracker[i];

      d.f.a.b.b.d_2 aBuilder = new d.f.a.b.b.c_2();
      // &ec, &ea and &el are the hit fields for event category, action and label; the value
      // argument goes only into the queued JSON.
      aBuilder.b("&ec", category);
      aBuilder.b("&ea", action);
      aBuilder.b("&el", label);

      currentTracker.i0(aBuilder.a());
      i += 1;

      try {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("screen", screen);
        localJSONObject.put("category", category);
        localJSONObject.put("action", action);
        localJSONObject.put("label", label);
        localJSONObject.put("parameters", value);

        AnalyticsSubmitTask task = new AnalyticsSubmitTask(instance, context);
        // Every pass adds another copy of the event and starts another delayed submit thread, so N
        // IDs queue N copies and N threads.
        if (instance.events == null) { instance.events = new JSONArray(); }
        instance.events.put(localJSONObject);

        // Each thread sleeps for batchDelay and then submits the shared array, which the first
        // submission clears.
        Thread thread = new Thread(new SubmitDelayRunnable(instance, task));
        thread.start();
      } catch (JSONException ignored) {
      }
    }
  }


  public static void trackScreenView(Context context, String screen) {

    // Send screen view and custom dimensions

    String[] analyticsIds = DealerDataLoader.getAnalyticsIds(context);
    d.f.a.b.b.f[] arrayOfTracker = new d.f.a.b.b.f[analyticsIds.length];
    int i = 0;

    while (i < analyticsIds.length) {
      d.f.a.b.b.h analytics = d.f.a.b.b.a_2.a(context);
      String analyticsId = analyticsIds[i];
      d.f.a.b.b.f newTracker;
      synchronized (analytics) {
        newTracker = new d.f.a.b.b.f(analytics.d_3, analyticsId);
        newTracker.h0();
      }
      arrayOfTracker[i] = newTracker;
      // &an sets the application name on each tracker from the bundle ID.
      arrayOfTracker[i].j0("&an", context.getString(R.string.bundle_id));

      d.f.a.b.b.d_2 a_Builder = new d.f.a.b.b.b_2();
      // Custom dimension 1 is always the current location name, which throws if there is no
      // current location.
      a_Builder.c(1, LocationHelper.getCurrentLocation(context).name);

      String custId = UserPrefs.getCustomerId(context);
      // Dimension 2 is left out when the customer ID is null or "0".
      if ((custId != null) && (!custId.equalsIgnoreCase("0"))) {
        a_Builder.c(2, custId);
      }

      String regId = UserPrefs.getRegId(context);
      // Dimension 3 is left out when the registration ID is null or empty.
      if ((regId != null) && (!regId.equalsIgnoreCase(""))) {
        a_Builder.c(3, regId);
      }

      arrayOfTracker[i].j0("&cd", screen);
      arrayOfTracker[i].i0(a_Builder.a());

      i += 1;
    }
  }

}
