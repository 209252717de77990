/*
 * Picks, as soon as it is constructed, how the user supplies vehicle data: feature switches and
 * the calling screen decide between launching an editor directly and showing a chooser of entry
 * options. Analytics names derive from origin, and chooser clicks go to VinSourceListener along
 * with this object and the option list.
 */
package app.analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;


import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleInputVinActivity;

/**
 * Used on Add/Edit Vehicle forms - whether it's accessed from within My Garage or Inventory
 * Provides user with options on how to provide vehicle data. Options may differ with different
 * setups for the application.
 */
public class VinEntryChooser {

    public String origin;
    public Context context;
    public VinEntryChooser(Context context, String origin) {
        super();
        //origin names the calling screen, e.g. "inventory"; the offered options differ between screens
        this.context = context;
        // Both fields are assigned before anything else because the analytics getters and
        // startManualEntry read them; origin must be non-null, since every path calls
        // equalsIgnoreCase on it.
        this.origin = origin;

         // The forced manual path needs both decoding and YMM turned off and a non-inventory
         // origin; from inventory the option list below is always built instead.
         if ((AppUtils.isFeatureDisabled(context, "vin_decoding") && AppUtils.isFeatureDisabled(context, "ymm_selection") && !origin.equalsIgnoreCase("inventory"))) {
                //neither VIN decoding nor YMM selection is available: go straight to full manual entry
                AnalyticsTracker.trackEvent(context, this.getScreenTitle(), this.getScreenName(), "action_result", "manual_entry_forced", "");
                Intent intent = new Intent(context, VehicleAddEditView.class);
                intent.putExtra("fromWhatActivity", origin);
                intent.putExtra("chosenVehicleName", "new");
                intent.putExtra("entryType", "manualEntry");
                context.startActivity(intent);
        } else {

            // Options are appended in display order, so an item's position depends on which
            // features are enabled: from a non-inventory screen with decoding off and scanning on,
            // item 0 is "Scan Vin".
            final ArrayAdapter<String> vinOptions = new ArrayAdapter<String>(context, R.layout.shared_dropdown_item);
            //inventory should always use VIN numbers
            if (!AppUtils.isFeatureDisabled(context, "vin_decoding") || origin.equalsIgnoreCase("inventory")) {
                vinOptions.add("Manually Enter VIN");
            }
            if (!AppUtils.isFeatureDisabled(context, "vin_scanning")) {
                vinOptions.add("Scan Vin");
            }
            //YMM and Full Manual not available from Inventory
            if (!origin.equalsIgnoreCase("inventory")) {
                if ((!AppUtils.isFeatureDisabled(context, "ymm_selection"))) {
                    vinOptions.add("Enter Year, Make, Model");
                }
                vinOptions.add("Full Manual Entry");
            }

            // From inventory "Manually Enter VIN" is always added and the YMM and full-manual
            // items never are, so a count of 1 means scanning is disabled; the dialog is then
            // skipped and the VIN screen opens directly.
            if (origin.equalsIgnoreCase("inventory") && vinOptions.getCount() == 1 && vinOptions.getItem(0).equals("Manually Enter VIN")) {
                startManualEntry();
                AnalyticsTracker.trackEvent(context, this.getScreenTitle(), this.getScreenName(), "button_press", "manual_vin_entry", "");


            } else {
                AlertDialog.Builder chooser = new AlertDialog.Builder(context);

                chooser.setAdapter(vinOptions, new VinSourceListener(this, vinOptions, origin));

                if (origin.equalsIgnoreCase("inventory"))
                    chooser.setTitle("Lookup VIN");
                else {
                    chooser.setTitle("Add a new vehicle");
                }

                chooser.create().show();
            }
        }
    }

    public final String getScreenName() {
        String screenName;
        // Any origin other than "inventory", compared ignoring case, gets the My Garage names;
        // getScreenTitle uses the same split.
        if (origin.equalsIgnoreCase("inventory")) {
            screenName = "inventory_vin_processing";
        } else {
            screenName = "my_garage_vehicle_creation";
        }
        return screenName;
    }

    public final String getScreenTitle() {
        String screenTitle;
        if (origin.equalsIgnoreCase("inventory")) {
            screenTitle = "Inventory - VIN Processing";
        } else {
            screenTitle = "My Garage - VIN Processing";
        }
        return screenTitle;
    }

    public final void startManualEntry() {
        Intent intent = new Intent(context, VehicleInputVinActivity.class);
        // Only a "tutorial" origin also gets originalActivity; every caller gets fromWhatActivity.
        if (origin.equalsIgnoreCase("tutorial")) {
            intent.putExtra("originalActivity", origin);
        }
        intent.putExtra("fromWhatActivity", origin);
        intent.putExtra("entryType", "manualEntry");
        context.startActivity(intent);
    }
}
