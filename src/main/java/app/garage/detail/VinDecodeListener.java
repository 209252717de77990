/*
 * Reads the VIN typed into the field, rejects any that is not exactly 17 characters, and starts
 * one of two download tasks with a request URL. When the screen came from inventory, it runs
 * InventoryDownloadTask with an inventory search URL. That URL is filtered by the inventory ids of
 * visible, unsold locations that have no VIN. Otherwise it runs VinDownloadTask against the VIN
 * decoder endpoint. Both URLs share the app center base, API key and bundle id from string
 * resources.
 */
package app.garage.detail;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleInputVinActivity;

import java.util.ArrayList;
import java.util.List;

import app.model.DealerSettings;
import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.util.StringUtils;

public class VinDecodeListener implements View.OnClickListener{


    public final VehicleInputVinActivity activity;
    public final EditText input;


    public VinDecodeListener(VehicleInputVinActivity activity, EditText input){
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // The VIN is stored on the activity before validation, so even a rejected VIN replaces the
        // previous one.
        activity.vin = input.getText().toString();

        if (!(activity.vin.length() == 17) || activity.vin == null) {
            String message = activity.getString(R.string.the_vin_number_needs_to_be_17_characters_in_length_);
            AppUtils.showAlert(activity.context, null, message);
            return;
        }

        AsyncTask vinTask;

        String url;
        // Either marker equal to inventory, in any letter case, selects the inventory search.
        if (activity.fromWhatActivity.equalsIgnoreCase("inventory") || activity.sourceActivity.equalsIgnoreCase("inventory")) {
            vinTask = new InventoryDownloadTask(activity, null);
            url = activity.getString(R.string.appcenter) + "/api/inventory_items.xml?api_key=" + activity.getString(R.string.api_key) + "&bundle_id=" + activity.getString(R.string.bundle_id);

            List<DealerSettings> dealerSettingsList = LocationHelper.getVisibleLocations(activity);
            ArrayList<String> inventoryIds = new ArrayList<>();

            for (int i = 0; dealerSettingsList.size() > i; i++) {
                // A location qualifies when its inventoryId is longer than two characters, isSold
                // is not the string true, and its VIN is null or empty; for example, ids 123 and
                // 45 yield only 123.
                if (dealerSettingsList.get(i).inventoryId != null && dealerSettingsList.get(i).inventoryId.length() > 2 && !dealerSettingsList.get(i).isSold.equals("true") && (dealerSettingsList.get(i).vin == null || dealerSettingsList.get(i).vin.length() < 1)) {
                    inventoryIds.add(dealerSettingsList.get(i).inventoryId);
                }
            }

            // Format the array as a comma delimited string
            String ids = "";
            // Joins the ids with commas: 123 and 456 give 123,456, and no ids give an empty
            // string.
            for (int i = 0; i < inventoryIds.size(); i++) {
                if (i <= 0) {
                    ids = StringUtils.concat(ids, inventoryIds.get(i));
                } else {
                    ids = StringUtils.newBuilder(StringUtils.concat(ids, ",")).append(inventoryIds.get(i)).toString();
                }
            }

            //if the ids string isn't "0" then append it to the page url as the inventory_id param
            String idString = "";
            // Only the exact string 0 suppresses the parameter, so an empty id list still adds an
            // empty inventory_id= to the URL.
            if (!ids.equals("0")) {
                idString = StringUtils.concat(idString, "&inventory_id=", ids);
            }
            // The VIN always comes last, giving for example ...&inventory_id=123,456&vin= followed
            // by the VIN.
            url = StringUtils.concat(url, StringUtils.concat(idString, "&vin=", activity.vin));

            Log.d("TEST", "This is the query : " + url);

        } else {
            vinTask = new VinDownloadTask(activity);
            url = activity.getString(R.string.appcenter) + "/api/vin_decoder?api_key=" + activity.getString(R.string.api_key) + "&bundle_id=" + activity.getString(R.string.bundle_id) + "&vin=" + activity.vin;
        }

        // Both tasks get the URL as the only element of a String array, which
        // InventoryDownloadTask casts back to String[].
        vinTask.execute(new String[]{url});
    }
}
