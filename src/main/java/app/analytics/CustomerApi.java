/*
 * Sends customer, device and notification-setting data to a remote service as POST form fields,
 * reads its XML replies, and fetches plain text or vehicle lists from URLs. The static methods
 * take their inputs from UserPrefs, app resources and LocationHelper, so values such as the
 * registration id must already be stored before they are called. createCustomer passes the reply
 * body to parseCustomerResponse and stores the id it returns as the customer id, which
 * registerDevice and createCustomer send on later calls. fetchVehicles walks an XML feed and
 * builds one Vehicle per vehicle element.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

import app.animation.ApiUrlBuilder;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import app.data.HttpRequest;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.vehicle.tasks.VehicleMessageTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class provides an Api connection to the customer controller.
 */
public class CustomerApi {

    /**
     * Read by getCustomerId to reach the stored preferences.
     */
    public Context context;

    /**
     * Keeps the context so the instance methods can read preferences through it.
     */
    public CustomerApi(Context context) {
        this.context = context;
        getCustomerId();
    }

    // Register Device Java
    public static String registerDevice(Context con) {
        // A request is only made when a non-empty registration id is stored; the null check runs
        // first so equalsIgnoreCase is never called on null, and otherwise the method returns null
        // without contacting the server.
        if (UserPrefs.getRegId(con) != null && UserPrefs.getRegId(con).equalsIgnoreCase("") == false) {
            String CustomerId = UserPrefs.getCustomerId(con);
            try {

                LinkedHashMap params = new LinkedHashMap();
                params.put("bundle_identifier", con.getString(R.string.bundle_id));
                params.put("device_token", UserPrefs.getRegId(con));
                // The location object is dereferenced directly, so a null current location throws
                // NullPointerException, which the IOException handler below does not catch.
                params.put("location_id", LocationHelper.getCurrentLocation(con).id);
                params.put("platform", "android");
                params.put("gcm", "true");
                params.put("customer_id", CustomerId);

                // post() is called before the parameters are written and readBody() after them, so
                // the form fields go out as the request body and the reply text is returned as is.
                HttpRequest request = new HttpRequest(ApiUrlBuilder.getCreateDeviceUrl(con));
                request.post();
                request.writeParams(params);
                return request.readBody();

            } catch (IOException e) {
                // A failed request also yields null, so callers get the same result here as when
                // no registration id is stored.
                Log.d("TEST", "IO Exception");
                return null;// Null-Response
            }
        }
        return null;
    }

    // POST New Customer and gets response
    public static void createCustomer(Context con) {

        // Get Preferred Contact Method from string array
        String[] contact = con.getResources().getStringArray(R.array.contact_pref);

        // The stored preference is an index into the contact_pref array; for example a stored 1
        // sends the array's second entry, and an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        String contactPre = contact[UserPrefs.getContactPreference(con)];
        String api_key = con.getString(R.string.api_key);
        String bundle_id = con.getString(R.string.bundle_id);
        // Uses the saved location, whereas registerDevice uses the current one.
        String locationId = LocationHelper.getSavedLocation(con).id;

        try {

            LinkedHashMap params = new LinkedHashMap();
            params.put("api_key", api_key);
            params.put("bundle_id", bundle_id);
            params.put("location_id", locationId);
            params.put("first_name", UserPrefs.getFirstName(con));
            params.put("last_name", UserPrefs.getLastName(con));
            params.put("email", UserPrefs.getEmail(con));
            params.put("phoneCountryCode", UserPrefs.getCodePhone(con));
            params.put("phone", UserPrefs.getPhone(con));
            params.put("rewards_number", UserPrefs.getRewardsNumber(con));
            params.put("zip_code", UserPrefs.getZipcode(con));
            params.put("contact_pref", contactPre);
            // Any customer id already stored is sent along with the new details.
            params.put("customer_id", UserPrefs.getCustomerId(con));

            // The endpoint is the appcenter resource string plus a fixed path rather than a URL
            // from ApiUrlBuilder.
            HttpRequest request = new HttpRequest(con.getString(R.string.appcenter)+"/api/customers/create_new_customer");
            request.post();
            request.writeParams(params);

            // Set customer Id
            String[] customerResponse = CustomerApi.parseCustomerResponse(request.readBody());
            // Slot 1 holds the first id tag found in the reply, for example "42" from a
            // customer_id element; a null reply or one without an id tag stores null.
            UserPrefs.saveString(con, "customerId", customerResponse[1]);
            Log.d("CustId", String.valueOf(customerResponse[1]));

        } catch (IOException e) {
            // On failure the previously stored customer id is left unchanged.
            Log.d("TEST", "IO Exception");
        }

    }

    // Gets requested URL String
    public static String fetchText(String URL) {
        // Reads the whole body at the URL into one string and returns it.
        BufferedInputStream in;
        String retVal = "";
        try {
            URL url = new URL(URL);
            in = new BufferedInputStream(url.openStream());
            byte data[] = new byte[1024];

            int count;
            // read returns -1 at end of stream; a chunk can be shorter than 1024 bytes, so only
            // count bytes are turned into text each time.
            while ((count = in.read(data, 0, 1024)) != -1) {
                retVal += new String(data, 0, count);
            }

            in.close();
        } catch (IOException e) {
            // On an error the text read so far, or an empty string, is returned.
            e.printStackTrace();
        }

        return retVal;

    }

    public static ArrayList fetchVehicles(String URL) throws IOException, XmlPullParserException {
        // Fields that appear before the first vehicle start tag land on this object, and it is
        // only added to the list if a vehicle end tag follows.
        Vehicle v = new Vehicle();
        ArrayList vehicles = new ArrayList<Vehicle>();

        String currentText = null;
        String currentTag = null;
        XmlPullParserFactory factory;
        factory = XmlPullParserFactory.newInstance();
        // With namespaces on, getName returns the local name, so the tag comparisons below ignore
        // prefixes.
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        URL url = new URL(URL);
        InputStream is = (InputStream) url.getContent();
        xpp.setInput(new InputStreamReader(is));

        int event_type = xpp.getEventType();
        while (event_type != XmlPullParser.END_DOCUMENT) {

            switch (event_type) {
                case XmlPullParser.START_TAG:

                    currentTag = xpp.getName();
                    if (currentTag.equals("vehicle")) {
                        v = new Vehicle();
                    } else if (currentTag.equals("acode")) {
                        // Moves to the element's text event; for an empty element the next event
                        // is its END_TAG, whose getText is null, so the field keeps its old value.
                        event_type = xpp.next();
                        currentText = xpp.getText();
                        if (currentText != null)
                            v.aCode = currentText;
                    } else if (currentTag.equals("year")) {
                        event_type = xpp.next();
                        currentText = xpp.getText();
                        if (currentText != null)
                            v.year = currentText;
                    } else if (currentTag.equals("make")) {
                        event_type = xpp.next();
                        currentText = xpp.getText();
                        if (currentText != null)
                            v.make = currentText;
                    } else if (currentTag.equals("model")) {
                        event_type = xpp.next();
                        currentText = xpp.getText();
                        if (currentText != null)
                            v.model = currentText;
                    } else if (currentTag.equals("style")) {
                        event_type = xpp.next();
                        currentText = xpp.getText();
                        if (currentText != null)
                            v.style = currentText;
                    } else if (currentTag.equals("trim")) {
                        event_type = xpp.next();
                        currentText = xpp.getText();
                        if (currentText != null)
                            v.trim = currentText;
                    } else if (currentTag.equals("model_id")) {
                        event_type = xpp.next();
                        currentText = xpp.getText();
                        if (currentText != null)
                            v.modelId = currentText;
                    } else if (currentTag.equals("mfr_codes")) {
                        event_type = xpp.next();
                        currentText = xpp.getText();
                        if (currentText != null)
                            v.manuCode = currentText;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    currentTag = xpp.getName();
                    // A new Vehicle is created at each vehicle start tag, so each object added
                    // here is a separate instance.
                    if (currentTag.equals("vehicle")) {
                        vehicles.add(v);
                    }
                    break;
            }

            // Advances past the current event; after a field read this skips the event following
            // the text, normally the field's end tag.
            event_type = xpp.next();
        }

        return vehicles;
    }

    public static void updateSetting(Context con, String settingsType, String settingsValue) {
        // Logs the same values in query-string form before they are posted as form fields.
        Log.d("TEST", ApiUrlBuilder.getNotificationSettingsUrl(con) + "&device_token=" + UserPrefs.getRegId(con) + "&setting_type=" + settingsType
                + "&setting_value=" + settingsValue);
        try {
            LinkedHashMap params = new LinkedHashMap();
            params.put("device_token", UserPrefs.getRegId(con));
            params.put("setting_type", settingsType);
            params.put("setting_value", settingsValue);

            HttpRequest request = new HttpRequest(ApiUrlBuilder.getNotificationSettingsUrl(con));
            request.post();
            request.writeParams(params);
            request.isOk();

        } catch (IOException e) {
            // Failures are only logged; nothing is returned to the caller.
            Log.d("TEST", "IO Exception");
        }

    }

    /**
     * Returns a two-slot array: slot 0 gets the text of a success element, slot 1 the text of the
     * first customer_id, customer_vehicle_id, vehicle_drop_off_id or message_id element. Parsing
     * stops as soon as an id is read, so success is captured only if it comes first; for example
     * success true then customer_id 42 gives ["true", "42"].
     */
    public static String[] parseCustomerResponse(String response) {

        String resArray[] = new String[2];
        String currentText;
        try {
            if (response != null) {
                Log.d("TEST", response);
            } else {
                // A null response returns both slots as null without parsing.
                return resArray;
            }
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(response));

            int event_type = xpp.getEventType();
            while (event_type != XmlPullParser.END_DOCUMENT) {

                switch (event_type) {
                    case XmlPullParser.START_TAG:
                        // Tag names are matched without regard to case.
                        if (xpp.getName().equalsIgnoreCase("success")) {
                            event_type = xpp.next();
                            currentText = xpp.getText();
                            resArray[0] = currentText;

                        } else if (xpp.getName().equalsIgnoreCase("customer_id")) {
                            event_type = xpp.next();
                            currentText = xpp.getText();
                            resArray[1] = currentText;
                            return resArray;
                        } else if (xpp.getName().equalsIgnoreCase("customer_vehicle_id")) {
                            event_type = xpp.next();
                            currentText = xpp.getText();
                            resArray[1] = currentText;
                            Log.d("TEST", "This is is reponse Array 2: " + resArray[1]);
                            return resArray;
                        } else if (xpp.getName().equalsIgnoreCase("vehicle_drop_off_id")) {
                            event_type = xpp.next();
                            currentText = xpp.getText();
                            resArray[1] = currentText;
                            Log.d("TEST", "This is is reponse Array 2: " + resArray[1]);
                            return resArray;
                        } else if (xpp.getName().equalsIgnoreCase("message_id")) {
                            event_type = xpp.next();
                            currentText = xpp.getText();
                            resArray[1] = currentText;
                            return resArray;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The closing response tag ends parsing early with whatever slots are
                        // filled.
                        if (xpp.getName().equalsIgnoreCase("response")) {
                            return resArray;
                        }

                }

                event_type = xpp.next();
            }
        } catch (XmlPullParserException e) {
            // A parse or read error returns the slots filled before the error.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resArray;
    }

    /**
     * Reads the stored value on every call rather than caching it.
     */
    public String getCustomerId() {
        return UserPrefs.getCustomerId(context);
    }

    /**
     * Passes the vehicle and the given context, not the stored field, to a VehicleMessageTask and
     * starts it.
     */
    public void saveVehicle(Vehicle vehicle, Context con) {

        VehicleMessageTask message = new VehicleMessageTask(vehicle, con);
        message.execute();
    }

}
