/*
 * Handles a tap in the location list: logs the chosen location to analytics, stores it as the
 * selected location, clears the saved lastFragment value, starts LocationImageTask and saves the
 * location's address. The list given to the constructor and LocationHelper.locations are both read
 * at the same position, so the two lists must hold the locations in the same order.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.ui.LocationSelectorActivity;

import app.analytics.AnalyticsTracker;
import app.data.DealerDataLoader;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;

import java.util.ArrayList;
import java.util.List;

public class LocationItemClickListener implements AdapterView.OnItemClickListener {

    public final LocationSelectorActivity activity;
    public final ArrayList locations;

    public LocationItemClickListener(LocationSelectorActivity activity, ArrayList locations) {
        this.activity = activity;
        this.locations = locations;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The label joins the id and the name, e.g. id 12 and name Main give id=12/name=Main.
        AnalyticsTracker.trackEvent(activity.context, "Location Selector", "location_selector", "button_press", "location", "id=" + ((DealerSettings) locations.get(position)).id + "/name=" +
        ((DealerSettings) locations.get(position)).name);
        Context context = activity.context;
        List savedLocations = LocationHelper.locations;
        // The shared list may not be loaded yet, so it is filled from DealerDataLoader before it
        // is indexed below; a null or empty list does not fail here.
        if (savedLocations == null || savedLocations.isEmpty()) {
            LocationHelper.locations = DealerDataLoader.loadLocations(context);
        }
        // Save the location that was clicked on
        LocationHelper.saveSelectedLocation(context, Integer.parseInt(((DealerSettings) LocationHelper.locations.get(position)).id));
        // The saved lastFragment value is cleared whenever the location changes.
        UserPrefs.saveString(activity.context, "lastFragment", null);
        new LocationImageTask(activity, null).execute(new Void[0]);
        // Save the address of the location that was clicked on
        UserPrefs.saveString(activity.context, "location_address", ((DealerSettings) locations.get(position)).address);
    }
}
