package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

/**
 * Wrapper around the application's SharedPreferences for geofences.
 */
public class GeofencePreferences {

    public final SharedPreferences prefs;
    /**
     * Named after ActionBarTabs, so this preference file is shared with any other code that uses
     * the same name.
     */
    public static final String tag = ActionBarTabs.class.getSimpleName();

    public GeofencePreferences(Context context){
        prefs = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    /**
     * Builds the preference key for a geofence value.
     *
     * @param id the ID of a Geofence object.
     * @param geoKey the name of the stored geofence value
     * @return the Geofence's key.
     */
    public final String geofenceKey(String id, String geoKey){
        // For example, id "7" and geoKey "LAT" give "com.example.android.geofence.KEY7_LAT".
        return "com.example.android.geofence.KEY" + id + "_" + geoKey;
    }
}
