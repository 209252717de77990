/*
 * Submits a vehicle drop-off request built from the summary screen's chosen vehicle, date/time
 * choice, services, loaner flag and notes, then shows the outcome. onPreExecute runs first on the
 * UI thread and settles the advisor id. doInBackground posts the form and stores the raw reply in
 * responseBody and its parsed pieces in responseParts. onPostExecute then reads responseParts[1]
 * as the new drop-off id and writes it to the in-memory vehicle and the local vehicles table, and
 * a confirmation dialog leads back to the garage tab; any runtime failure in that step shows an
 * error alert instead.
 */
package app.pelritix;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import app.animation.ApiUrlBuilder;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;

import app.analytics.CustomerApi;
import app.data.HttpRequest;
import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.storage.db.VehicleDataSource;
import app.storage.db.VehicleDbHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NewVehicleDropOffTask extends AsyncTask<Void, Integer, Void>
    {
        public String advisorId;
        public String responseBody;
        public String[] responseParts;
        public Context context;
        public final SchedulePelriTixSummary summary;

        public NewVehicleDropOffTask(SchedulePelriTixSummary summary) {
            this.summary = summary;
        }

        @Override
        public void onPreExecute() {
            // The sending overlay is brought to the front before work starts and again in
            // onPostExecute.
            summary.sendingImageLayout.bringToFront();
            context = summary.context;

            advisorId = LocationHelper.getPreferredServiceAdvisor(context).id;

            // A preferred advisor id of "0" is sent as an empty advisor_id.
            if(advisorId.equalsIgnoreCase("0"))
            {
                advisorId = "";
            }

            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... none)  {
            Thread.currentThread().setName("SchedulePelriTixSummary - newVehicleDropOff (AsyncTask)");

            String couponCode = summary.getIntent().getStringExtra("couponCode");

            Vehicle migratedVehicle=summary.vehicle;
            String datetime_type=summary.dateTimeType;
            String date = summary.date;
            String time = summary.time;
            String time_period = summary.timePeriod;
            String loaner = summary.defaultFlag;
            String customerNotes = summary.notesText;
            String dropOffId = summary.vehicleDropOffId;
            ArrayList<String> serviceItems = summary.serviceItems;

            VehicleDataSource dataSource = new VehicleDataSource(context);
            dataSource.open();
            // The vehicle is looked up again in the local database by name, and its vehicleId
            // becomes customer_vehicle_id. If the lookup yields null, the NullPointerException at
            // that line is caught below and no request is sent.
            Vehicle vehicle = dataSource.getVehicleByName(migratedVehicle.name);

            String vehicleServicesString = "";
            for (String service : serviceItems)
            {
                // Every item gets a trailing comma, so ["S1", "S2"] becomes "S1,S2," and an empty
                // list gives "".
                vehicleServicesString += service + ",";
            }

            String responseText = null;
            try {

                // The LinkedHashMap iterates the parameters in the insertion order shown.
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("api_key", context.getString(R.string.api_key));
                params.put("bundle_id", context.getString(R.string.bundle_id));
                params.put("drop_off_only", "false");
                params.put("customer_vehicle_id", String.valueOf(vehicle.vehicleId));
                params.put("datetime_type", datetime_type);
                params.put("date", date);
                params.put("time", time);
                params.put("time_period", time_period);
                params.put("service_items", vehicleServicesString);
                params.put("loaner", loaner);
                Log.d("DropOffPost", "loaner " + loaner);
                params.put("customer_notes", customerNotes);
                params.put("coupon_code", couponCode);
                params.put("drop_off_id", dropOffId);
                params.put("advisor_id", advisorId);

                // The request is opened as a POST, the form is written, and then the body is read.
                // An IOException or NullPointerException anywhere in this block leaves
                // responseText null.
                HttpRequest cloudServiceRequest = new HttpRequest(ApiUrlBuilder.getCreateVehicleDropOffUrl(context));
                cloudServiceRequest.post();
                cloudServiceRequest.writeParams(params);

                responseText = cloudServiceRequest.readBody();

            }
            catch(IOException e)
            {
                Log.d("TEST", "IO Exception");
            }
            catch(NullPointerException npe) {
                npe.printStackTrace();
            }

            responseBody = responseText;
            // responseBody keeps the raw reply; responseParts is what onPostExecute indexes.
            responseParts = CustomerApi.parseCustomerResponse(responseText);

            return null;
        }

        @Override
        public void onPostExecute(Void result_ignored)
        {
            summary.sendingImageLayout.bringToFront();

            try {
                // A null or short responseParts fails here and shows the error dialog below.
                Log.d("DropOffPost", responseParts[1]);

                Intent intent = new Intent(summary.context, ActionBarTabs.class);
                intent.putExtra("tab", "my_garage");
                // CLEAR_TOP together with the "my_garage" tab extra returns to an existing
                // ActionBarTabs screen instead of stacking a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                VehicleDbHelper myDb = new VehicleDbHelper(summary.context);
                SQLiteDatabase currentDropOffDb = myDb.getWritableDatabase();

                // Long.valueOf throws NumberFormatException, which the catch below also handles.
                summary.vehicle.dropOffId = Long.valueOf(responseParts[1]);

                // The update matches rows on customervehicleid using the summary vehicle's
                // customerVehicleId. It stores the reply's drop-off id as text in
                // currentdropoffid.
                long vehicleId = summary.vehicle.customerVehicleId;
                String dropOffId = String.valueOf(responseParts[1]);
                ContentValues addDropOff = new ContentValues();
                addDropOff.put("currentdropoffid", dropOffId);
                currentDropOffDb.update("vehicles", addDropOff,"customervehicleid="+vehicleId,null );

                Log.d("VDO", "DropOffId at end of Step 4: " + summary.vehicle.dropOffId);
                Log.d("VDO", "vehicleName at end of Step 4: " + summary.vehicle.name);

                String loadingMessage = summary.dateTimeType;

                summary.reportActionResult();

                AlertDialog.Builder builder = new AlertDialog.Builder(summary.context);
                builder.setTitle(summary.getString(R.string.attention));



                // Build the variable message:
                String message;
                String locationMessage = LocationHelper.getCurrentLocation(summary.context).appointmentMessage;
                // A non-empty appointmentMessage from the current location replaces the two
                // default strings. Otherwise those two strings are joined with no separator.
                if(locationMessage == null || locationMessage.length() == 0)
                {
                    message = summary.getString(R.string.the_date_chosen_for_this_request_is_only_projected_) + summary.getString(R.string.please_wait_for_the_dealer_to_confirm_with_you_before_arriving_at_the_location_);
                }
                else
                {
                    message = locationMessage;
                }
                builder.setMessage(message);



                // The dialog's OK button hands the garage intent to DialogIntentClickListener.
                builder.setPositiveButton("OK", new DialogIntentClickListener(this, intent));
                builder.show();

                // Hiding the overlay and re-enabling Next is repeated in the catch, so the screen
                // is usable after either outcome.
                summary.sendingImageLayout.setVisibility(View.GONE);
                summary.nextButton.setClickable(true);
            }
            catch(RuntimeException npe)
            {
                // Catching RuntimeException covers a null or short responseParts, a non-numeric
                // drop-off id and any database failure in the success path.
                summary.sendingImageLayout.setVisibility(View.GONE);
                summary.nextButton.setClickable(true);
                String title = summary.getString(R.string.we_can_t_set_up_your_vehicle_drop_off_at_this_time_);
                String message = summary.getString(R.string.try_again_later_);
                AppUtils.showAlert(summary.context, title, message);
            }

            super.onPostExecute(result_ignored);
        }
    }
