/*
 * Builds an inventory-items query URL from string resources plus a caller-supplied query suffix,
 * requests it with count=true, and reads the integer inside the item_count element of the XML
 * reply. The value is stored in numOfVehicles and returned from doInBackground. Any failure is
 * caught and logged, so the task then returns whatever numOfVehicles held, 0 on a fresh task.
 */
package app.vehicle.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralvolor.dealerapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Asynchronous task to get the number of inventory items matching a search
 * from DevCenter XML API.
 */
public abstract class InventoryCountTask extends AsyncTask<Object, Void, Object> {

    /** The num of vehicles. */
    public int numOfVehicles = 0;

    @Override
    public Object doInBackground(Object... params) {
        // params[0] must be a Context and params[1] a String; the cast fails otherwise, before the
        // try block, so that error is not caught here.
        Context context = (Context) params[0];
        String strConstructedURL = (String) params[1];

        StringBuilder url = new StringBuilder();
        url.append(context.getString(R.string.appcenter));
        url.append("/api/inventory_items?api_key=");
        url.append(context.getString(R.string.api_key));
        url.append("&bundle_id=").append(context.getString(R.string.bundle_id));
        // The caller's suffix is appended unchanged right after "&sort=year_DESC&page=1", so each
        // parameter it holds needs its own leading "&".
        strConstructedURL = url.toString()
                + "&sort=year_DESC&page=1" + strConstructedURL;

        /*
         * Parse result Document and get the item count for vehicles that match
         * the query parameters.
         */
        try {
            XmlPullParserFactory newFactory = XmlPullParserFactory
                    .newInstance();
            newFactory.setNamespaceAware(true);
            XmlPullParser newParser = newFactory.newPullParser();

            // count=true is appended after the caller's suffix, so it is always the last query
            // parameter.
            strConstructedURL += "&count=true";
            URL u = new URL(strConstructedURL);
            Log.d("TEST", strConstructedURL);
            InputStream stream = (InputStream) u.getContent();
            InputStreamReader freader = new InputStreamReader(stream);
            newParser.setInput(freader);

            int eventType = newParser.getEventType();
            /* Loop through the xml document until we get to the end */
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String strName = newParser.getName();
                    // If item_count appears more than once, the last one parsed wins. Non-numeric
                    // text makes Integer.valueOf throw NumberFormatException, which the generic
                    // catch below absorbs, leaving the earlier value.
                    if (strName.equals("item_count")) {
                        this.numOfVehicles = Integer.valueOf(newParser
                                .nextText());
                    }
                }
                eventType = newParser.next();
            }
            Log.d("TEST", "Value of numOfVehicles is: "
                    + this.numOfVehicles);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            Log.d("TEST", String.valueOf(ioe.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Boxed to an Integer for the Object result.
        return this.numOfVehicles;
    }
}
