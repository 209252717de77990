/*
 * Downloads the service items of one vehicle drop-off as XML and stores a service history row for
 * it in the local database. onPreExecute resets the parsing state. doInBackground reads the
 * drop-off ID and timestamp from params, collects the text of each name element inside
 * service_items, and joins the texts into one string. It then calls saveEntry on the background
 * thread. saveEntry stamps the row with the current local time, removes earlier rows with the same
 * timestamp and drop-off ID, and inserts the new row.
 */
package app.analytics;

import android.os.AsyncTask;
import android.util.Log;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ServiceHistory;

import app.storage.db.ServiceHistoryDao;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DropOffSaveTask extends
   AsyncTask {

  public String dropOffId;
  public String timestamp;
  public String url;
  public List serviceItems;
  public String serviceNames;
  public boolean inServiceItems;

  /**
   * onPreExecute
   */
  @Override
  public void onPreExecute() {
    // Reset before the background work starts, so each run begins with no items and an empty
    // joined string.
    inServiceItems = false;
    serviceNames = "";
    serviceItems = new ArrayList();
  }

  /**
   * Downloads the service items of the given drop-off.
   */
  @Override
  public Object doInBackground(Object[] params) {
    // params must be a String[] of at least two: the drop-off ID, which saveEntry parses as an
    // int, and the timestamp, which it parses as a long.
    String[] inValues = (String[]) params;
    Thread.currentThread().setName("Utils - saveDropOffToDbAsync (AsyncTask)");

    dropOffId = inValues[0];
    timestamp = inValues[1];
    url = AppUtils.appContext.getString(R.string.appcenter) + "/api/vehicle_drop_offs.xml?api_key=" + AppUtils.appContext.getString(R.string.api_key) + "&bundle_id=" + AppUtils.appContext.getString(R.string.bundle_id) + "&drop_off_id=" + dropOffId;

    try {
      // Get the XML from the stream
      URL abstractURL = new URL(url);
      InputStream inputStream = (InputStream) abstractURL.getContent();

      // Get a new instance of XmlPullParserFactory
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

      // Enable namespace awareness
      factory.setNamespaceAware(true);

      // Create an instance of XmlPullParser
      XmlPullParser parser = factory.newPullParser();
      parser.setInput(new InputStreamReader(inputStream));
      int eventType = parser.getEventType();
      String currentName = null;

      while (eventType != XmlPullParser.END_DOCUMENT) {
        // getName is null on text events; it is only compared in the tag cases, where a name is
        // present.
        currentName = parser.getName();

        switch (eventType) {
          case XmlPullParser.START_TAG: {
            // Only name tags after a service_items start tag are read; the parser advances one
            // event so getText returns the element's content.
            if (inServiceItems && currentName.equalsIgnoreCase("name")) {
              eventType = parser.next();
              serviceItems.add(parser.getText());
            }

            if (currentName.equalsIgnoreCase("service_items")) {
              inServiceItems = true;
            }
            break;
          }

          case XmlPullParser.END_TAG: {
            if (currentName.equalsIgnoreCase("service_items")) {
              inServiceItems = false;
            }
          }
        }

        // Advances past whatever event the switch left; after a name tag this skips the event that
        // follows the text.
        eventType = parser.next();
      }
    } catch (IOException e) {
      Log.d("VDO", "IO Exception");
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (Exception e) {
      // Failures are only logged; the items collected so far are still joined and saved, so a
      // failed download stores a row with an empty service string.
      Log.d("VDO", "General Exception");
    }

    // Create a formated string from service items
    for (int i = 0; i < serviceItems.size(); i++) {
      // A separator follows every item but the last: ["Oil", "Brakes"] gives "Oil, Brakes".
      if (i == serviceItems.size() - 1) {
        serviceNames += serviceItems.get(i);
      } else {
        serviceNames = serviceNames + (String) serviceItems.get(i) + ", ";
      }
    }

    // Saved before the task ends, so the tasks queued after it (the detail's history button)
    // find the entry.
    saveEntry();
    return true;
  }

  /**
   * Records drop-off data in local database
   */
  public void saveEntry() {
    Calendar cal = Calendar.getInstance();

    ServiceHistory sh = new ServiceHistory();
    sh.dropOffId = Integer.valueOf(dropOffId);
    sh.serviceHistoryName = Long.valueOf(timestamp);
    sh.flag = "true";

    // Calendar.MONTH counts from zero, hence the +1; the date reads month/day/year followed by a
    // space.
    String localFormat = cal.get(Calendar.MONTH) + 1 + "/" + cal.get(Calendar.DATE) + "/" + cal.get(Calendar.YEAR) + " ";

    // HOUR runs 0 to 11, so 0 is shown as 12: seven minutes past midnight becomes "12:07".
    if (cal.get(Calendar.HOUR) == 0) {
      localFormat = localFormat + "12:";
    } else {
      localFormat = localFormat + cal.get(Calendar.HOUR) + ":";
    }

    // Minutes are padded to two digits: 5 becomes "05".
    if (cal.get(Calendar.MINUTE) < 10) {
      localFormat = localFormat + "0" + cal.get(Calendar.MINUTE);
    } else {
      localFormat = localFormat + cal.get(Calendar.MINUTE);
    }

    // AM_PM is 0 for AM and 1 for PM.
    if (cal.get(Calendar.AM_PM) == 0) {
      localFormat = localFormat + " AM";
    } else {
      localFormat = localFormat + " PM";
    }

    sh.serviceDate = localFormat;
    sh.service = serviceNames;

    ServiceHistoryDao tmpDao = new ServiceHistoryDao(AppUtils.appContext);
    tmpDao.open();
    // Rows are found by timestamp name and then filtered by drop-off ID, so saving the same
    // drop-off twice leaves one row.
    ArrayList entries = tmpDao.findByName(Long.valueOf(timestamp));
    if (entries.size() > 0) {
      Iterator localIterator = entries.iterator();
      while (localIterator.hasNext()) {
        ServiceHistory serviceHistory = (ServiceHistory)localIterator.next();
        if (serviceHistory.dropOffId == Integer.valueOf(dropOffId).intValue())
        {
          System.out.println("Entry deleted with DropOffId: " + serviceHistory.dropOffId);
          // Only this row goes, by its own id; rows of the drop-off under another name stay.
          tmpDao.delete(serviceHistory);
        }
      }
    }

    // The insert follows the deletions, so the new row is never among those removed; the helper is
    // closed afterward.
    tmpDao.insert(sh);
    tmpDao.dbHelper.close();
  }
}
