/*
 * On a tap, takes the vehicle at the tapped position from the fragment's vehicles list. It then
 * records a My Garage analytics event and opens the vehicle by name with a null second argument.
 */
package app.garage.detail;

import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.mygarage.MyGarageFragment;

import app.analytics.AnalyticsTracker;

/**
 * Opens the tapped garage vehicle in the detail pager.
 */
public class GarageItemClickListener implements AdapterView.OnItemClickListener {

    public final MyGarageFragment fragment;

    public GarageItemClickListener(MyGarageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes vehicles directly, so that list must be in the order the adapter
        // shows. The cast assumes each entry is a Vehicle.
        Vehicle vehicle = (Vehicle) fragment.vehicles.get(position);
        AnalyticsTracker.trackEvent(fragment.context, "My Garage", "my_garage", "button_press", "vehicle_detail", "");
        fragment.openVehicle(vehicle.name, null);
    }
}
