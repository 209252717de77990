/*
 * Handles the button that switches back to the preferred location. It copies the preferred index
 * into location_selected and saves the current location's address. When launchHome is set, it
 * reopens the main tabs on the home tab. It then dismisses the dialog and confirms with a toast.
 */
package app.analytics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;

public class LocationSetClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final String locationName;

    public final boolean launchHome;
    public final LocationDialog owner;

    public LocationSetClickListener(LocationDialog owner, boolean launchHome, Dialog dialog, String locationName){
        this.owner = owner;
        this.launchHome = launchHome;
        this.dialog = dialog;
        this.locationName = locationName;

    }

    @Override
    public void onClick(View v) {
        Context context = owner.context;
        // The preferred index is written before the address is read, so the address is looked up
        // after the switch.
        UserPrefs.setInt(context, "location_selected", UserPrefs.getPreferredLocation(context));
        Context addressContext = owner.context;
        UserPrefs.saveString(addressContext, "location_address", LocationHelper.getCurrentLocation(addressContext).address);

        if(launchHome) {
            Intent intent = new Intent(owner.context, ActionBarTabs.class);
            intent.putExtra("tab", 0);
            // CLEAR_TOP closes any screens above an existing tab activity and brings it to the
            // front. The intent has no new-task flag, so the owner's context should be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            owner.context.startActivity(intent);
        }

        dialog.dismiss();
        Toast.makeText(owner.context, "Location set to " + locationName, Toast.LENGTH_LONG).show();
    }
};
