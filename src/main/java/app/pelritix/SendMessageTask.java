/*
 * Sends a schedule-service message for the summary screen and reports the result. doInBackground
 * first checks connectivity and only then calls sendRequest. sendRequest unpacks eleven positional
 * arguments, formats the date, odometer and loaner fields, and posts them with the user's stored
 * contact details and the location's service department. The boolean sent carries the outcome: it
 * starts as the network check and is cleared if the post throws. The body that sendRequest returns
 * is not passed on; only sent reaches onPostExecute, which shows either a confirmation dialog
 * leading to service history or a retry toast.
 */
package app.pelritix;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.animation.ApiUrlBuilder;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;

import app.data.HttpRequest;
import app.data.UserPrefs;
import app.analytics.AppUtils;
import app.dealer.inventory.DepartmentManager;
import app.dealer.inventory.LocationHelper;
import app.model.Department;
import app.model.DealerSettings;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class SendMessageTask extends AsyncTask<Object, Integer, Object>
    {
        public Context context;
        public Vehicle vehicle;
        public boolean sent;
        /**
         * Indexed by UserPrefs.getContactPreference, so 0 means "Phone", 1 "Email" and 2 "Text".
         */
        public String contactMethods[] = {"Phone", "Email", "Text"};
        public String requestedDateTime;
        public String odometer;
        public String loaner;
        public String concerns;
        public String serviceType;
        public String advisorId;
        public String notes;
        public final SchedulePelriTixSummary summary;

        public SendMessageTask(SchedulePelriTixSummary summary) {
            this.summary = summary;
        }

        @Override
        public Object doInBackground(Object... params)
        {
            Thread.currentThread().setName("DevCenterData - OnSend (AsyncTask)");

            // Check network once
            Context context = (Context)params[0];
            // sent records that the network was available; sendRequest clears it if the post
            // fails.
            sent = AppUtils.hasInternetConnection(context, false);

            Thread.currentThread().setName("DevCenterData - SendMessage (AsyncTask)");

            // Act on network check results
            if (sent)
            {
                sendRequest(params);
            }

            // Returned boxed as a Boolean, which onPostExecute casts back.
            return sent;
        }

        /**
         * Expects params in a fixed order: 0 Context, 1 Vehicle, 2 concerns, 3 service type, 4
         * date/time type, 5 date, 6 time, 7 time period, 8 loaner as a Boolean, 9 advisor id, 10
         * notes. A wrong type at any index throws ClassCastException. Returns the reply body, or
         * the exception message if the post failed.
         */
        public final String sendRequest(Object[] params) {
            String result;
            // Get form field values
            context = (Context)params[0];
            vehicle = (Vehicle) params[1];
            concerns = (String) params[2];
            serviceType = (String) params[3];
            String dateTimeType = (String)params[4];
            String date = (String)params[5];
            String time = (String)params[6];
            String timePeriod = (String)params[7];
            boolean loanerRequested = (Boolean)params[8];

            advisorId=(String)params[9];

            notes = (String)params[10];

            DateFormat dfOld = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            DateFormat dfNew = new SimpleDateFormat("EEE MM/dd/yyyy", Locale.US);

            try {
                // The date arrives as MM/dd/yyyy and gains a leading weekday abbreviation. If
                // parsing fails, the original string is used unchanged.
                Date tempDate = dfOld.parse(date);
                date = dfNew.format(tempDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only these three date/time types set requestedDateTime. Any other value leaves the
            // field as it was, which is null on a fresh task.
            if(dateTimeType.equalsIgnoreCase("next_best"))
            {
                requestedDateTime = "Next Best Date & Time";
            }
            else if (dateTimeType.equalsIgnoreCase("specific_date"))
            {
                requestedDateTime = date + " " + timePeriod;
            }
            else if (dateTimeType.equalsIgnoreCase("specific_date_time"))
            {
                requestedDateTime = date + " " + time;
            }

            if(vehicle.odometer != null && vehicle.odometer.length() > 0)
            {
                // The odometer is parsed as a double and printed with US grouping, so "12345"
                // becomes "12,345". A null or empty odometer is sent as "".
                odometer =  NumberFormat.getInstance(Locale.US).format(Double.parseDouble(vehicle.odometer));
            }
            else
            {
                odometer = "";
            }

            if(loanerRequested)
            {
                loaner = "Yes";
            }
            else{
                loaner = "No";
            }

            DealerSettings currentLocation = LocationHelper.getCurrentLocation(context);

            // Build params
            LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
            parameters.put("bundle_identifier", context.getString(R.string.bundle_id));
            parameters.put("location_id", currentLocation.id);
            String serviceDepartment = null;
            List<Department> departments = DepartmentManager.getDepartments(context);
            // The first department of type "service" in any letter case is used; if none matches,
            // department_id is null.
            for (int idx = 0; idx < departments.size(); idx++) {
                if (departments.get(idx).type.equalsIgnoreCase("service")) {
                    serviceDepartment = departments.get(idx).id;
                    break;
                }
            }
            parameters.put("department_id", serviceDepartment);
            parameters.put("message_type", "schedule_service");
            parameters.put("first_name", UserPrefs.getFirstName(context));
            parameters.put("last_name", UserPrefs.getLastName(context));
            // A missing email or phone falls back to "n/a".
            parameters.put("email_address", UserPrefs.getEmailOr(context, "n/a"));
            parameters.put("phone_number", UserPrefs.getPhoneOr(context, "n/a"));
            parameters.put("preferred_contact_method", contactMethods[UserPrefs.getContactPreference(context)]);
            // Concerns and notes are joined by a newline into one comment field.
            parameters.put("comment", concerns +"\n"+notes);

            // Add vehicle fields
            parameters = addVehicleFields(parameters);

            // In the map's insertion order, the vehicle fields sit between the contact fields and
            // these scheduling fields.
            parameters.put("service_type", serviceType);
            parameters.put("requested_datetime", requestedDateTime);
            parameters.put("odometer", odometer);
            parameters.put("loaner", loaner);
            parameters.put("advisor_id", advisorId);
            parameters.put("platform_type", "Android");

            // The create-message URL is built from the context. The request follows the same order
            // as the drop-off request: post, write the parameters, read the body.
            String serviceUrl = ApiUrlBuilder.getCreateMessageUrl(context);

            try {
                HttpRequest request = new HttpRequest(serviceUrl);
                request.post();
                request.writeParams(parameters);

                result = request.readBody();
            } catch (Exception e) {
                // Any exception here marks the send as failed, and that flag is what onPostExecute
                // acts on.
                sent = false;
                result = e.getMessage();
            }

            return result;
        }

        /**
         * Adds the vehicle fields to the given map and returns that same map. A null or empty VIN
         * is still sent as "vehicle_vin", with an empty value.
         */
        public final LinkedHashMap<String,String> addVehicleFields(LinkedHashMap<String,String> parameters) {
            if (vehicle.vin != null && !vehicle.vin.equalsIgnoreCase(""))
                parameters.put("vehicle_vin", vehicle.vin);
            else
                parameters.put("vehicle_vin", "");
            parameters.put("vehicle_year", vehicle.year);
            parameters.put("vehicle_make", vehicle.make);
            parameters.put("vehicle_model", vehicle.model);
            return parameters;
        }

        @Override
        public void onPostExecute(Object resultObj)
        {
            Boolean sendSuccess = (Boolean) resultObj;
            // true means the network was reachable and the post did not fail.
            if (sendSuccess)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(summary.context);
                builder.setTitle(summary.getString(R.string.attention));



                // Build the variable message:
                String message;
                String locationMessage = LocationHelper.getCurrentLocation(summary.context).appointmentMessage;
                if(locationMessage == null || locationMessage.length() == 0)
                {
                    message = summary.getString(R.string.the_date_chosen_for_this_request_is_only_projected_) + summary.getString(R.string.please_wait_for_the_dealer_to_confirm_with_you_before_arriving_at_the_location_);
                }
                else
                {
                    message = locationMessage;
                }
                builder.setMessage(message);


                // The OK button passes this task to ServiceHistoryDialogListener, which reads the
                // summary screen from it.
                builder.setPositiveButton("OK", new ServiceHistoryDialogListener(this));
                builder.show();
            }
            else
            {
                // On failure the sending overlay is hidden and Next is made clickable again, so
                // the user can retry.
                Toast.makeText(summary.context, R.string.could_not_send_check_connection_and_try_again_later, Toast.LENGTH_LONG).show();
                summary.sendingImageLayout.setVisibility(View.GONE);
                summary.nextButton.setClickable(true);
            }
            super.onPostExecute(resultObj);

        }


    }
