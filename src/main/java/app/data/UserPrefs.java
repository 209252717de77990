package app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class UserPrefs.
 */
public class UserPrefs {

    /**
     * Fields are shared static state, reassigned on every call; all access goes to the private
     * "UserData" file.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    /**
     * Save string.
     *
     * @param ctx   the ctx
     * @param key   the key
     * @param value the value
     */
    public static void saveString(Context ctx, String key, String value){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Sets push download requested.
     *
     * @param ctx       the ctx
     * @param requested the requested
     */
    public static void setPushDownloadRequested(Context ctx, boolean requested) {
        setBoolean(ctx, "requestPushMessageDownload", requested);
    }

    /**
     * Returns the first name.
     *
     * @param ctx the ctx
     * @return The first name
     */
    public static String getFirstName(Context ctx){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("firstName", "");
    }

    /**
     * Returns the first name.
     *
     * @param ctx          the ctx
     * @param defaultValue the default value
     * @return The first name string
     */
    public static String getFirstNameOr(Context ctx, String defaultValue) {
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("firstName", defaultValue);
    }

    /**
     * Returns boolean whether the user has provided a first name.
     *
     * @param ctx the ctx
     * @return true if first name provided
     */
    public static boolean hasFirstName(Context ctx){
        return !getFirstName(ctx).equals("");
    }

    /**
     * Returns the last name.
     *
     * @param ctx the ctx
     * @return String last name
     */
    public static String getLastName(Context ctx){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("lastName", "");
    }

    /**
     * Returns the last name.
     *
     * @param ctx          the ctx
     * @param defaultValue the default value
     * @return String last name
     */
    public static String getLastNameOr(Context ctx, String defaultValue) {
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("lastName", defaultValue);
    }

    /**
     * Returns the email address.
     *
     * @param ctx the ctx
     * @return String email
     */
    public static String getEmail(Context ctx){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("email", "");
    }

    //email
    public static String getEmailOr(Context ctx, String defaultValue) {
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("email", defaultValue);
    }

    public static boolean isOffLineMode(Context ctx){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getBoolean("isOffLineMode",false);
    }

    public static boolean isDevDateSame(Context ctx){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getBoolean("isDevDateSame",false);
    }

    /**
     * Returns the contactPreference preference id.
     *
     * @param ctx the ctx
     * @return The id
     */
    public static int getContactPreference(Context ctx){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        int preference = prefs.getInt("contactPreference", 0);

        // A stored value of 2 is reported as 0.
        if (preference == 2)
            preference = 0;

        return preference;
    }

    /**
     * Returns the customerId id.
     *
     * @param ctx the ctx
     * @return The customer id
     */
    public static String getCustomerId(Context ctx) {
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // "0" is the default here; callers above treat "0" the same as no customer.
        return prefs.getString("customerId", "0");
    }

    public static String getCustomerIdOr(Context ctx, String defaultValue) {
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("customerId", defaultValue);
    }

    /**
     * Returns the preffered location.
     *
     * @param ctx the ctx
     * @return int the location id
     */
    public static int getPreferredLocation(Context ctx){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // 9999 is the default when nothing is stored. The key keeps the spelling
        // "prefferedLocation" and must match existing data.
        return prefs.getInt("prefferedLocation", 9999);
    }

    public static int getPreferredLocationOr(Context ctx, int defaultValue) {
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getInt("prefferedLocation", defaultValue);
    }

    /**
     * Returns the the phone.
     *
     * @param ctx the ctx
     * @return String the phone
     */
    public static String getPhone(Context ctx){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("phone", "");
    }

    public static String getPhoneOr(Context ctx, String defaultValue) {
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("phone", defaultValue);
    }

    /**
     * Returns the zipcode.
     *
     * @param ctx the ctx
     * @return String the zipcode
     */
    public static String getZipcode(Context ctx){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("zipcode", "");
    }

    /**
     * Returns the push support identifier.
     *
     * @param ctx the ctx
     * @return String the push support identifier
     */
    public static String getRegId(Context ctx){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("regId", "");
    }

    /**
     * Returns the rewards number.
     *
     * @param ctx the ctx
     * @return String the rewards number
     */
    public static String getRewardsNumber(Context ctx){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("rewards_number", "");
    }

    /**
     * Returns the last push message view.
     *
     * @param ctx       the ctx
     * @param appending suffix of the key
     * @return long the last push message view
     */
    public static long getLastPushMessageView(Context ctx, String appending){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // The key is the prefix plus the suffix, e.g. suffix "_a" reads
        // "last_push_message_view_a"; the default is 0.
        return prefs.getLong("last_push_message_view" +appending, 0);
    }

    /**
     * Returns the selected location.
     *
     * @param ctx the ctx
     * @return int the location id
     */
    public static int getLocationSelected(Context ctx){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getInt("location_selected", 9999);
    }

    public static int getLocationSelectedOr(Context ctx, int defaultValue) {
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getInt("location_selected", defaultValue);
    }

    /**
     * Returns the code phone.
     *
     * @param ctx the ctx
     * @return String the code phone
     */
    public static String getCodePhone(Context ctx){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("code_phone", "");
    }


    /**
     * Sets boolean.
     *
     * @param ctx   the ctx
     * @param key   the key
     * @param value the value
     */
    public static void setBoolean(Context ctx, String key, Boolean value){
        // A null Boolean value throws when it is unboxed for putBoolean.
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setLong(Context ctx, String key, long value){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    public static void setInt(Context ctx, String key, int value){
        prefs = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
