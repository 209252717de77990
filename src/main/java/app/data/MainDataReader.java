package app.data;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDataReader {

    /***
     * Read MainData.json file
     * @return The contents of the file
     */
    public static String readMainData(Context context) {
        // Returns "" when the file is missing or cannot be read.
        String mainData = "";
        try {
            // Open the file
            FileInputStream fis = context.openFileInput("MainData.json");
            // Sizes the buffer from available(), and a single read assumes the whole file arrives
            // in one call.
            byte[] buffer = new byte[fis.available()];
            // Read the file
            fis.read(buffer);
            // Close the file
            fis.close();
            // Convert the buffer to String
            mainData = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

        }
        return mainData;
    }

    /**
     * Get the Beacon UUID
     * @param ctx {@link Context}
     * @return string of UUID
     */
    public static String getBeaconUuid(Context ctx) {
        String beaconUuid = "";
        JSONObject json = null;
        try {
            // An empty main data string (no file yet) makes the JSONObject constructor throw, which
            // is caught, so "" is returned.
            json = new JSONObject(readMainData(ctx));
            // getString throws when BeaconUUID is absent, leaving the "" default.
            beaconUuid = json.getString("BeaconUUID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beaconUuid;
    }

    /**
     * Get the loyalty rewards program type from the main data
     * @return The program type, or an empty string
     */
    public static String getLoyaltyProgramType(Context context){
        String responseString = "";
        JSONObject jsonObject = null;

        try{
            jsonObject = new JSONObject(readMainData(context));
            // optString returns "" for a missing key instead of throwing.
            responseString = jsonObject.optString("LoyaltyPriviNixType");
        }catch (JSONException ex){
            ex.printStackTrace();
        }
        return responseString;
    }


    public static String getLoyaltyTermsAndConditions(Context context){
        String responseString = "";
        JSONObject jsonObject = null;

        try{
            jsonObject = new JSONObject(readMainData(context));
            responseString = jsonObject.optString("LoyaltyRewardsTermsAndConditions");
        }catch (JSONException ex){
            ex.printStackTrace();
        }
        return responseString;
    }


    /**
     * Returns the main data string based on param name
     * @param ctx The context
     * @param name The param name
     * @return The main data string
     */
    public static String getMainDataString(Context ctx, String name) {
        String mainData = "";
        JSONObject json = null;
        try {
            json = new JSONObject(readMainData(ctx));
            // A missing name gives "" rather than an exception.
            mainData = json.optString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainData;
    }
}
