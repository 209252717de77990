/*
 * Keeps a process-wide cache of dealer locations that most methods fill lazily from
 * DealerDataLoader when it is null or empty, and answers lookups against ids stored in UserPrefs:
 * the selected location, the saved preferred one, and their list positions. When default-location
 * startup is on, entries whose defaultLocation is "true" are left out of visible lists and names.
 * It also builds service advisor lists headed by an "Any" entry, reads MainData.json and
 * UserMessages.json from app-private storage for per-location settings and push messages, and maps
 * button string arrays into Location2 objects.
 */
package app.dealer.inventory;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import app.analytics.PushMessageComparator;
import app.data.UserPrefs;
import app.data.DealerDataLoader;
import app.dealer.data.GeofenceManager;
import app.model.DealerSettings;
import app.model.Location2;
import app.model.OrderDetails;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {
    /**
     * Shared cache of DealerSettings for the whole class; every lazy load replaces it only when it
     * is null or empty, so an empty load is retried on the next call, and nothing in this class
     * clears a non-empty list.
     */
    public static List locations;


    /**
     * True only when a nonzero selected id is stored and equals the parsed id of some cached
     * location; 0 is the not-stored default here, so a location whose id is 0 can never count as
     * selected, and a non-numeric id makes Integer.parseInt throw.
     */
    public static boolean isLocationSelected(Context context){
        int ls = UserPrefs.getLocationSelectedOr(context, 0);

        if(ls == 0)return false;
        if(locations == null || locations.isEmpty()){
            locations = DealerDataLoader.loadLocations(context);
        }

        for(int i =0 ; i<locations.size() ; i++){
            if (Integer.parseInt(((DealerSettings) locations.get(i)).id)==ls){
               return true;
            }
        }
        return false;
    }


    /**
     * Returns the shared list itself, so a caller that changes it changes what every other method
     * in this class sees.
     */
    public static List getLocations(Context context){
        if((locations == null || locations.isEmpty()))
            locations = DealerDataLoader.loadLocations(context);

        return locations;
    }

    /**
     * Under default-location startup this returns a new list without entries whose defaultLocation
     * is "true" ignoring case; otherwise it returns the shared cache itself. In the first case
     * every entry needs a non-null defaultLocation.
     */
    public static List getVisibleLocations(Context context){
        List filteredLocations = new ArrayList<DealerSettings>();
        if(locations == null || locations.isEmpty()){
            locations = DealerDataLoader.loadLocations(context);
        }

        if(DealerDataLoader.isDefaultLocationStartup(context)){

            for(int i=0; i<locations.size(); i++){
                if(!((DealerSettings)locations.get(i)).defaultLocation.equalsIgnoreCase("true")){
                    filteredLocations.add(locations.get(i));
                }
            }

          return filteredLocations;
        }


        return locations;
    }

    /**
     * Finds the object in MainData.json's "Locations" array whose "Id" equals the current
     * location's id. If several match, the last one wins; if none match, or any JSON step fails,
     * an empty JSONObject is returned.
     */
    public static JSONObject getLocationJson(Context context)  {
        JSONObject toReturn = new JSONObject();
        try {

            String locationId = getCurrentLocation(context).id;
            FileInputStream fileInputStream = null;
            String jsonString = "";

            try {
                fileInputStream = context.openFileInput("MainData.json");

                // available() is taken as the whole file length, and a single read is expected to
                // fill the buffer.
                byte[] buffer = new byte[fileInputStream.available()];
                fileInputStream.read(buffer);
                fileInputStream.close();
                jsonString = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();

            }


            // If the file read failed, jsonString is still "", which the constructor rejects.
            JSONObject jasonMainData = new JSONObject(jsonString);

            JSONArray jsonArray = jasonMainData.getJSONArray("Locations");

            for (int i = 0; i < jsonArray.length(); i++) {

                // Ids compare as strings here, unlike the integer comparisons elsewhere in this
                // class, so a stored "07" would not match a location id "7".
                if (jsonArray.getJSONObject(i).getString("Id").equals(locationId)) {
                    toReturn = jsonArray.getJSONObject(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
        return toReturn;
    }

    /**
     * Returns the cached location whose parsed id equals the selected id from UserPrefs, or else
     * the first entry; if the cache is still empty after loading, get(0) throws
     * IndexOutOfBoundsException.
     */
    public static DealerSettings getCurrentLocation(Context context){
        if(locations == null || locations.isEmpty()){
            locations = DealerDataLoader.loadLocations(context);
        }

        int ls = UserPrefs.getLocationSelected(context);

        for (int i = 0 ; i < locations.size() ; i++ ){
            if(Integer.parseInt(((DealerSettings) locations.get(i)).id)==ls){
                return (DealerSettings) locations.get(i);
            }
        }

        return (DealerSettings) locations.get(0); //default to first one
    }

    /**
     * Gives the list position of the selected id, with -1 as the not-stored default. For ids [12,
     * 15] and a selected 15 the result is 1; a missing or unmatched id gives 0, the same as a
     * match on the first entry.
     */
    public static int getSelectedLocationIndex(Context context){
        if(locations == null || locations.isEmpty()){
            locations = DealerDataLoader.loadLocations(context);
        }

        int ls = UserPrefs.getLocationSelectedOr(context, -1);
        for(int i =0 ; i<locations.size() ; i++){
            if (Integer.parseInt(((DealerSettings) locations.get(i)).id)==ls){
                return i;
            }
        }
        return 0;
    }


    /**
     * Builds one Location2 per ButtonDescs entry, putting the ButtonDescs value in name, the
     * ButtonTitles value in address and the ButtonTypes value in phone. The titles and types
     * arrays must be at least as long as ButtonDescs, or the indexing throws.
     */
    public static Location2[] getButtons(Context context) {
        String[] descArray = context.getResources().getStringArray(R.array.ButtonDescs);
        String[] titlesArray = context.getResources().getStringArray(R.array.ButtonTitles);
        String[] typeArray = context.getResources().getStringArray(R.array.ButtonTypes);

        Location2[] buttons = new Location2[descArray.length];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Location2();

            buttons[i].name = descArray[i];
            buttons[i].address = titlesArray[i];
            buttons[i].phone = typeArray[i];
        }
        return buttons;
    }

    /**
     * Returns the first entry whose defaultLocation is "true" ignoring case, or else the first
     * entry in the cache.
     */
    public static DealerSettings getDefaultLocation(Context context){
        if(locations == null || locations.isEmpty()){
            locations = DealerDataLoader.loadLocations(context);
        }

        for(int i = 0; i <locations.size(); i++){
            if(((DealerSettings)locations.get(i)).defaultLocation.equalsIgnoreCase("true")){
                return (DealerSettings) locations.get(i);
            }
        }

        return (DealerSettings) locations.get(0); //default to first one
    }

    /**
     * Matches by substring on inventoryId, so a code "12" also matches an inventoryId "312", and
     * the earliest such entry wins. Entries with a null inventoryId are skipped, and with no match
     * the selected location is returned.
     */
    public static DealerSettings findLocation(Context context, String locationCode){
        if(locations == null || locations.isEmpty()){
            locations = DealerDataLoader.loadLocations(context);
        }

        for (int i=0; i<locations.size(); i++){
            if(((DealerSettings) locations.get(i)).inventoryId != null && (((DealerSettings) locations.get(i)).inventoryId.contains(locationCode))) {
                return (DealerSettings) locations.get(i);
            }
        }

        return getCurrentLocation(context); //default to the selected location
    }

    /**
     * Applies the same defaultLocation filter as getVisibleLocations to the same ordered cache, so
     * position i here names entry i of that method's result.
     */
    public static ArrayList getLocationNames(Context context){

        ArrayList locationNames = new ArrayList<String>();

         if(locations == null || locations.isEmpty()){
            locations = DealerDataLoader.loadLocations(context);
        }

        if(DealerDataLoader.isDefaultLocationStartup(context)){

            for(DealerSettings s : (List<DealerSettings>)locations){
                if(!s.defaultLocation.equalsIgnoreCase("true")){
                    locationNames.add(s.name);
                }
            }

        }else{
            for(DealerSettings s : (List<DealerSettings>)locations){
                locationNames.add(s.name);
            }
        }

        return locationNames;
    }

    /**
     * Collects the names of visible locations that have a non-empty inventoryId but no lead email.
     * For example, leadEmail "" with inventoryId "A1" is included, while leadEmail null with
     * inventoryId "" is not.
     */
    public static ArrayList collectUnconfiguredLocations(Context context){

        ArrayList unc = new ArrayList<String>();

        List visibleLocations = getVisibleLocations(context);

        for (DealerSettings s : (List<DealerSettings>)visibleLocations){
            if (s.leadEmail == null || s.leadEmail.equalsIgnoreCase("")) {
                if(s.inventoryId != null && s.inventoryId.length() > 0){
                    unc.add(s.name);
                }
            }
        }
        // Each collected name is also written to the debug log under the tag "TEST".
        for(String u : (ArrayList<String>)unc){
            Log.d("TEST", u);
        }

        return unc;

    }


    /**
     * Same lookup as getSelectedLocationIndex, but for an id the caller supplies; an unmatched id
     * returns 0.
     */
    public static int indexOfLocationId(Context context, int id){
        if(locations == null || locations.isEmpty()){
            locations = DealerDataLoader.loadLocations(context);
        }
        for (int i=0; i<locations.size(); i++){
            if (Integer.parseInt(((DealerSettings)locations.get(i)).id)==id){
                return i;
            }
        }
        return 0;
    }



    /**
     * -1 means no stored preference and defers to the selected location, but a stored id that
     * matches no entry gives the first entry, not the selected one.
     */
    public static DealerSettings getSavedLocation(Context context) {
        if(locations == null || locations.isEmpty()){
            locations = DealerDataLoader.loadLocations(context);
        }

        //get saved value
        int savedId = UserPrefs.getPreferredLocationOr(context, -1);
        if (savedId==-1){
            return getCurrentLocation(context); //if nothing saved, use the selected location
        }

        for (int i=0; i<locations.size(); i++){
            if (Integer.parseInt(((DealerSettings)locations.get(i)).id)==savedId){
                return (DealerSettings) locations.get(i);
            }
        }

        return (DealerSettings)locations.get(0); //incase non in list, grab first
    }

    /**
     * Unlike getSavedLocation, there is no separate check for a missing preference here; any
     * preference id that matches no entry gives index 0.
     */
    public static int getSavedLocationIndex(Context context){
        if(locations == null || locations.isEmpty()){
            locations = DealerDataLoader.loadLocations(context);
        }

        //get saved value
        int savedId = UserPrefs.getPreferredLocation(context);
        for (int i=0; i<locations.size(); i++){
            if (Integer.parseInt(((DealerSettings)locations.get(i)).id)==savedId){
                return i; //found a match, return the index
            }
        }
        return 0; //incase not found, and return the first
    }

    /**
     * Looks up the advisor id stored under "prefferedServiceAdvisorId", comparing ignoring case.
     * The list always has an entry with id "0" at position 0, so get(0) cannot fail, and both the
     * default "0" and an unmatched id resolve to the "Any" entry.
     */
    public static OrderDetails getPreferredServiceAdvisor(Context context){
        List advisorList = getServiceAdvisors(context);
        // Opening the "UserData" preferences also assigns the handle to the shared UserPrefs.prefs
        // field.
        SharedPreferences sp = UserPrefs.prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String savedId = sp.getString("prefferedServiceAdvisorId", "0");
        for (int i=0; i<advisorList.size(); i++){
            if (savedId.equalsIgnoreCase(((OrderDetails)advisorList.get(i)).id)) {
                return (OrderDetails)advisorList.get(i);
            }
        }
        return (OrderDetails)advisorList.get(0); //return the first of for the saved not found
    }

    /**
     * Puts an "Any" advisor with id "0" first unless the first entry already has that id. When the
     * location has an advisor list, the insert changes that list inside the cached location, so
     * later calls find it and add nothing; a null list gets a fresh one on every call instead.
     */
    public static List getAdvisorsForLocation(Context context){ //advisor is for the current Location
        List cs = LocationHelper.getCurrentLocation(context).serviceAdvisors;
        if (cs==null) {
            cs = new ArrayList();
        }
        // make sure the "Any" entry is first
        if(cs.size() != 0 && ((OrderDetails)cs.get(0)).id.equalsIgnoreCase("0")) {
        }else{
            OrderDetails g = new OrderDetails();
            g.id ="0";
            g.name = "Any";
            g.phone = "";
            g.email = "";
            g.reference = "";
            cs.add(0, g);
        }

        return cs;
    }


    /**
     * Under default-location startup, advisors come from the saved preferred location; otherwise
     * they come from the selected location. The same "Any" insertion as getAdvisorsForLocation
     * follows, including its change to the cached list.
     */
    public static List getServiceAdvisors(Context context){
        List cs;

        if(DealerDataLoader.isDefaultLocationStartup(context)){
            cs = LocationHelper.getSavedLocation(context).serviceAdvisors;
        }else {
             cs = LocationHelper.getCurrentLocation(context).serviceAdvisors;
        }

        if (cs==null) {
            cs = new ArrayList();
        }
        // make sure the "Any" entry is first
        if(cs.size() != 0 && ((OrderDetails)cs.get(0)).id.equalsIgnoreCase("0")) {
        }
         else{
            OrderDetails g = new OrderDetails();
            g.id ="0";
            g.name = "Any";
            g.phone = "";
            g.email = "";
            g.reference = "";
            cs.add(0, g);
        }

        return cs;
    }


    /**
     * Opens a connection with default settings and returns the response stream, which the caller
     * must close. A malformed URL or any IOException returns null; this includes an HTTP error
     * status, which makes getInputStream throw.
     */
    public static InputStream openUrlStream(String urlString)

    {
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            return urlConnection.getInputStream();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Parses the "Messages" array of UserMessages.json into PushMessage objects, with absent keys
     * read as "" by optString, then sorts them with PushMessageComparator. A JSONException or
     * NullPointerException during parsing returns null.
     */
    public static ArrayList getPushMessages(Context context) {

        try{
        ArrayList tempList = new ArrayList<PushMessage>();


       JSONObject mainData = new JSONObject(readUserMessagesJson(context));
        JSONArray pushNotificationsArray = mainData.getJSONArray("Messages");

        for (int i =0; i<pushNotificationsArray.length();i++){

           JSONObject item = pushNotificationsArray.getJSONObject(i);

            PushMessage pushMessage = new PushMessage();

            pushMessage.messageId = item.optString("id");
            pushMessage.subject = item.optString("subject");
            pushMessage.body = item.optString("message");
            pushMessage.termsAndConditions = item.optString("terms_and_conditions");
            pushMessage.type = item.optString("message_type");
            pushMessage.stockNumber = item.optString("vehicle_stock_numbers");
            pushMessage.vin = item.optString("vehicle_vins");
            pushMessage.couponCode = item.optString("coupon_code");
            pushMessage.updatedAt = item.optString("updated_at");
            pushMessage.locationIds = item.optString("location_ids");
            pushMessage.attachmentPath = item.optString("attachment");

            JSONObject imageJSON = item.optJSONObject("image");
            if(imageJSON != null){

            // The image key follows screen density: low and medium give "AndroidMid", high and
            // xhigh get their own keys, and every other value, such as 420 dpi or the 213 dpi TV
            // density, falls to "AndroidXXHigh".
            String screenResolution = "AndroidMid";
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            int dpi = metrics.densityDpi;

            if(dpi == DisplayMetrics.DENSITY_LOW || dpi == DisplayMetrics.DENSITY_MEDIUM){
                screenResolution = "AndroidMid";
            }else if(dpi == DisplayMetrics.DENSITY_HIGH){
                screenResolution = "AndroidHigh";
            }else if(dpi == DisplayMetrics.DENSITY_XHIGH){
                screenResolution = "AndroidXHigh";
            }else{
                screenResolution = "AndroidXXHigh";
            }

            pushMessage.imageUrl  = imageJSON.optString(screenResolution);
            // These sizes are fixed strings for every image and are not read from the JSON.
            pushMessage.imageWidth = "150";
            pushMessage.imageHeight = "200";
            }

            tempList.add(pushMessage);
        }

        Collections.sort(tempList, new PushMessageComparator());
        return tempList;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException  e) {
            return null;
        }
        return null;
    }

    /**
     * Under default-location startup, each entry flagged "true" is saved as selected in turn, so
     * with several flagged entries the last one stays selected; otherwise nothing changes.
     */
    public static void selectDefaultLocation(Context context){

        if(locations == null || locations.isEmpty()){
            locations = DealerDataLoader.loadLocations(context);
        }

        if(DealerDataLoader.isDefaultLocationStartup(context)){
            for(int i =0; i < locations.size(); i++){
                if ( ((DealerSettings)locations.get(i)).defaultLocation.equalsIgnoreCase("true") ){
                    saveSelectedLocation(context,(Integer.parseInt(((DealerSettings)locations.get(i)).id)));
                }
            }
        }
    }

    /**
     * Returns the whole of UserMessages.json decoded as UTF-8, or null if opening or reading
     * fails; as in getLocationJson, available() is taken as the file length.
     */
    public static String readUserMessagesJson(Context context) {
        FileInputStream fileInputStream = null;
        String jsonString = null;
        try {
            fileInputStream = context.openFileInput("UserMessages.json");

            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            fileInputStream.close();
            jsonString = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return jsonString;

    }


    /**
     * Callers in this class pass a location id here, not a list position, and it is stored under
     * "location_selected".
     */
    public static void saveSelectedLocation(Context context ,  int index){
        // A GeofenceManager is built for the id only when fine-location permission is granted on
        // API 23 or later; the instance is not kept here.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
            GeofenceManager geofenceManager = new GeofenceManager(context, String.valueOf(index));
        }

        UserPrefs.setInt(context, "location_selected", index);
    }

    /**
     * Stores the id under "prefferedLocation"; the cache load before it does not change what is
     * stored.
     */
    public  static void savePreferredLocation(Context context ,  int index){ //sets the saved location


        if(locations == null || locations.isEmpty()){
            locations = DealerDataLoader.loadLocations(context);
        }

        UserPrefs.setInt(context, "prefferedLocation", index);

    }

    /**
     * True only when the current location's JSON holds "ShowNavBarInHomeScreen" equal to "true"
     * ignoring case. A missing key throws JSONException, which is caught here, so the value stays
     * "" and the result is false.
     */
    public static boolean isNavBarShownInHome(Context context){

        String toReturn = "";
        try {
             toReturn = getLocationJson(context).getString("ShowNavBarInHomeScreen");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (toReturn.equalsIgnoreCase("true")) ? true : false;
    }

}
