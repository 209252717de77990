/*
 * Posts a drop-off-only request for the detail screen's vehicle on a background thread. If the
 * server reply carries a numeric id, it stores that id and a "pending" status locally and opens
 * the drop-off screen. onPreExecute swaps the schedule-service layout for the progress bar, and
 * doInBackground builds the form parameters and reads the reply. onPostExecute puts the layout
 * back whether or not the request worked. The connected flag and the response string are written
 * on the worker thread and read back in onPostExecute, so they carry state between the two phases.
 */
package app.garage.detail;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;

import app.analytics.AnalyticsTracker;
import app.analytics.CustomerApi;
import app.data.HttpRequest;
import app.analytics.AppUtils;
import app.animation.ApiUrlBuilder;

import java.io.IOException;
import java.util.LinkedHashMap;

public class DropOffPostTask extends AsyncTask<Void, Object, String[]> {
    /**
     * Raw reply body; null when offline or when the request threw before a body was read.
     */
    public String response;
    /**
     * Result of the connectivity check. When false, resultItems stays null and onPostExecute skips
     * parsing entirely.
     */
    public boolean connected;
    public final InventoryMainActivity detailView;

    public DropOffPostTask(final InventoryMainActivity detailView, AddToCalendarListener listener){
        this.detailView = detailView;
    }

    @Override
    public String[] doInBackground(final Void... arg0) {
        Thread.currentThread().setName("MyGarageDetailView - postVehicleDropOffOnly (AsyncTask)");

        // With no connection, no request is made and null is returned, so onPostExecute only
        // restores the layout.
        connected = AppUtils.hasInternetConnection(detailView.context, true);
        String[] resultItems = null;
        if (connected) {
            final Context context = detailView.context;
            final Vehicle vehicle = detailView.vehicle;
            String responseText = null;
            try {
                // LinkedHashMap keeps insertion order, so the parameters are written in the order
                // they are put.
                final LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("api_key", context.getString(R.string.api_key));
                params.put("bundle_id", context.getString(R.string.bundle_id));
                // Only the vehicle id changes between calls; drop_off_only is always "true" and
                // drop_off_id always "0".
                params.put("drop_off_only", "true");
                params.put("customer_vehicle_id", String.valueOf(vehicle.vehicleId));
                params.put("drop_off_id", "0");
                final HttpRequest request = new HttpRequest(ApiUrlBuilder.getCreateVehicleDropOffUrl(context));
                request.post();
                request.writeParams(params);
                responseText = request.readBody();
            } catch (IOException e) {
                Log.d("TEST", "IO Exception");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            response = responseText;
            // onPostExecute reads the drop-off id from index 1 of this array.
            resultItems = CustomerApi.parseCustomerResponse(responseText);
        }

        return resultItems;
    }

    @Override
    public void onPostExecute(String[] resultItems) {
        // This branch runs only when connected and index 1 of the parsed response holds a numeric
        // drop-off id.
        Long parsedDropOffId = null;
        if (connected && resultItems != null && resultItems.length > 1) {
            try {
                // For a second item of "1234", the id becomes 1234L. A second item such as "abc"
                // throws NumberFormatException, leaves the id null and skips the
                // store-and-navigate block.
                parsedDropOffId = Long.valueOf(resultItems[1]);
            } catch (NumberFormatException e) {
                Log.d("TEST", "Invalid drop-off id");
            }
        }
        if(parsedDropOffId != null) {
            // The repository is opened before the two updates that follow.
            detailView.vehicleRepository.open();
            // The drop-off id was parsed from resultItems[1] above.
            detailView.vehicle.dropOffId = parsedDropOffId;
            // The model gets the parsed Long, while the repository is given the raw string from
            // resultItems[1].
            detailView.vehicleRepository.updateDropoffId(detailView.vehicle, String.valueOf(resultItems[1]));
            detailView.vehicle.dropOffStatus = "pending";
            detailView.vehicleRepository.updateDropoffStatus(detailView.vehicle, "pending");

            AnalyticsTracker.trackEvent(detailView.context, "My Garage", "my_garage_vehicle_detail", "button_press", "drop_off", detailView.photoLabel);
            final Intent intent = new Intent(detailView.getActivity(), VehicleDropOffActivity.class);
            intent.putExtra("isDropOffPending", true);
            intent.putExtra("vehicleName", detailView.vehicle.name);
            // The extra vehicleDropOffId is the int 0, not the parsed id; isDropOffPending is
            // true.
            intent.putExtra("vehicleDropOffId", 0);
            detailView.getActivity().startActivity(intent);
        }
        // Undoes onPreExecute whether or not an id was parsed, so the screen never stays stuck on
        // the progress bar.
        detailView.progressBar.setVisibility(RelativeLayout.GONE);
        detailView.scheduleServiceLayout.setVisibility(RelativeLayout.VISIBLE);
        super.onPostExecute(resultItems);
    }

    @Override
    public void onPreExecute() {
        detailView.progressBar.setVisibility(RelativeLayout.VISIBLE);
        detailView.scheduleServiceLayout.setVisibility(RelativeLayout.GONE);
    }
}
