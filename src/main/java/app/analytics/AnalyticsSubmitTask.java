/*
 * Posts a batch of queued analytics events as JSON to the cloud analytics endpoint on a background
 * thread, then logs whether the server accepted it. doInBackground first clears the tracker's
 * shared events field so later calls start a new batch. It then loads the authorization token
 * through the tracker's static SettingDao, creating the DAO on first use. It writes the first
 * array in params as the UTF-8 request body and returns the HTTP status. onPostExecute treats any
 * 2xx status as success.
 */
package app.analytics;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvolor.dealerapp.R;

import app.model.ScheduleEntry;
import app.storage.db.SettingDao;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

public class AnalyticsSubmitTask extends
   AsyncTask {

   public Context context;
   public final AnalyticsTracker tracker;

   public AnalyticsSubmitTask(AnalyticsTracker tracker, Context context) {
      super();
      this.tracker = tracker;
      this.context = context;
   }


  @Override
  public void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  public Object doInBackground(Object[] params) {
    HttpURLConnection conn = null;
    // params must be a JSONArray[]; only element 0 is sent.
    JSONArray[] events = (JSONArray[]) params;

    // 401 stays the result whenever no real response is read: no stored token, any failure while
    // writing the body, or an IOException.
    int responseCode = 401;

    try {
      tracker.events = null;
      conn = (HttpURLConnection) new URL(context.getString(R.string.mLinkCloud) + "/api/v1/analytics/analytics-events").openConnection();
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setRequestProperty("Accept", "application/json");

      try {
        if (tracker.tokenProvider == null) {
          tracker.tokenProvider = new SettingDao(context);
        }

        ScheduleEntry token = tracker.tokenProvider.loadSetting();

        if (token == null) {
          return responseCode;
        }

        // The header value is the token entry's title, a space, then its description.
        conn.setRequestProperty("Authorization", token.title + " " + token.description);

        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
        wr.write(events[0].toString().getBytes("UTF-8"));
        wr.flush();
        wr.close();
      } catch (Exception e) {
        System.out.println("Error: " + e.getMessage());
        return responseCode;
      }

      responseCode = conn.getResponseCode();
    } catch (IOException e) {
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }

    return responseCode;
  }

  @Override
  public void onPostExecute(Object result) {
    Integer responseCode = (Integer)result;

    // doInBackground always returns an Integer; 200 to 299 counts as success.
    if (responseCode >= 200 && responseCode < 300) {
      System.out.println("Analysis successfully submitted");
    } else {
      System.out.println("Unable to submit review");
    }

    super.onPostExecute(result);
  }
}
