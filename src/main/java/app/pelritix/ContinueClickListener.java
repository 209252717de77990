/*
 * Validates the first scheduling step when Continue is pressed and, if every check passes, opens
 * step 2. The checks run in a fixed order and only the first failing one is reported: a stored
 * profile, then whether the current location services the chosen vehicle's make, then whether a
 * vehicle is chosen at all. A chosen vehicle that needs migration goes to MigrateVehicleTask;
 * otherwise it must fit any service package passed to this screen. The listener keeps no state of
 * its own and reads and writes the step's shared fields (firstName, vehicle, serviceHelper).
 */
package app.pelritix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ServicePackage;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep2;

import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;

import java.util.Arrays;
import java.util.List;

public class ContinueClickListener implements View.OnClickListener
{
    public final SchedulePelriTixStep1 step;

    public ContinueClickListener(final SchedulePelriTixStep1 step)
    {
        super();
        this.step = step;
    }

    @Override
    public void onClick(final View v)
    {
        // Get stored profile info:
        final SharedPreferences pref = step.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // firstName is re-read on every click and stored on the step. A missing key yields the
        // "noProfileAvailable" marker, which the next test and ProfileClickListener both compare
        // against.
        step.firstName = pref.getString("firstName", "noProfileAvailable");

        // Validate form data.

        // Has a profile been entered yet?
        if (step.firstName.equals("noProfileAvailable"))
        {
            // Display a message asking the user to enter their profile information:
            Toast toast = Toast.makeText(this.step.context, R.string.please_enter_your_profile_information_,
                Toast.LENGTH_LONG);
            // Every toast in this method is placed top-centre with a vertical offset of 150.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
            toast.show();
        }
        // Does this location service the vehicle's make?
        else if (this.step.vehicle != null
            && LocationHelper.getCurrentLocation(this.step.context).getServicedMakes() != null
            && LocationHelper.getCurrentLocation(this.step.context).getServicedMakes().size() > 0
            && !LocationHelper.getCurrentLocation(this.step.context).getServicedMakes().contains(this.step.vehicle.make))
        {
            // List the makes this location services:
            String makeList = "\n";

            // This branch runs only when a vehicle is chosen and the location lists at least one
            // serviced make, so a null or empty list lets any make through. Each listed make is
            // trimmed and put on its own line; for makes "A" and " B" the message ends in
            // "\n\nA\nB".
            for (String make : (List<String>) LocationHelper.getCurrentLocation(this.step.context).getServicedMakes()) {
                makeList = makeList + "\n" + make.trim();
            }

            AppUtils.showAlert(this.step.context, "Service Not Available",
                "This location only services the following car manufacturers: " + makeList);
        }
        // Has a vehicle been chosen?
        else if (this.step.vehicle != null)
        {
            // A vehicle that needs migration is handed to MigrateVehicleTask, and this click goes
            // no further.
            if (this.step.serviceHelper.needsMigration(this.step.vehicle))
            {
                new MigrateVehicleTask(this.step, null).execute();
            }
            else
            {
                // Gather the vehicle data:
                final ServicePackage servicePackage = step.getIntent().getParcelableExtra("servicePackage");
                boolean vehicleIsEligible = servicePackage == null;

                // Without a servicePackage extra any vehicle goes on; with one, the vehicle must
                // fit the package.
                if (servicePackage != null)
                {
                    // Verify the year range, make and model:
                    if (Integer.valueOf(this.step.vehicle.year).intValue() >= Integer.valueOf(servicePackage.yearFrom).intValue()
                        && Integer.valueOf(this.step.vehicle.year).intValue() <= Integer.valueOf(servicePackage.yearTo).intValue()
                        && Arrays.asList(servicePackage.makes).contains(this.step.vehicle.make)
                        && Arrays.asList(servicePackage.models).contains(this.step.vehicle.model)) {
                        // Both year bounds are inclusive and are compared as parsed integers. For
                        // example, package years "2010" to "2015" with vehicle year "2012" pass,
                        // provided the vehicle's make and model also appear in the package arrays.
                        vehicleIsEligible = true;
                    }
                }

                if (vehicleIsEligible)
                {
                    // Start the next screen:
                    Intent step2 = new Intent(this.step, SchedulePelriTixStep2.class);
                    // Besides the vehicle, step 2 gets the coupon code and service package taken
                    // from this screen's own intent extras; either may be absent.
                    step2.putExtra("vehicleName", this.step.vehicle.name);
                    step2.putExtra("chosenVehicle", this.step.vehicle);
                    step2.putExtra("couponCode", this.step.getIntent().getStringExtra("couponCode"));
                    step2.putExtra("servicePackage",
                        (Parcelable) this.step.getIntent().getParcelableExtra("servicePackage"));

                    // Set up the GAN parameters:
                    StringBuilder parameters = new StringBuilder(new StringBuilder("/year=")
                        .append(this.step.vehicle.year)
                        .append(
                            "/make=")
                        .append(this.step.vehicle.make)
                        .append("/model=")
                        .append(this.step.vehicle.model)
                        .toString());

                    if (this.step.vehicle.customerVehicleId > 0)
                    {
                        parameters.append(new StringBuilder("/customer_vehicle_id=").append(
                            this.step.vehicle.customerVehicleId).toString());
                    }

                    // For example, year "2015", make "MakeA", model "ModelB" and customerVehicleId
                    // 42 give "/year=2015/make=MakeA/model=ModelB/customer_vehicle_id=42". An id
                    // of 0 or less drops the last segment.
                    step2.putExtra("ganParams", parameters.toString());
                    // Step 2 is started for a result with request code 1, so its outcome comes
                    // back to this step.
                    this.step.startActivityForResult(step2, 1);
                }
                else
                {
                    // The chosen vehicle does not qualify for the requested service package,
                    // so show an error message:
                    Toast toast = Toast.makeText(this.step.context,
                        R.string.vehicle_does_not_qualify_for_service_package,
                        Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                    toast.show();
                }
            }
        }
        // Display a message asking the user to choose a vehicle:
        else
        {
            // Reached when a profile exists and no vehicle has been chosen.
            Toast toast = Toast.makeText(this.step.context, R.string.please_choose_a_vehicle_,
                Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
            toast.show();
        }
    }

}
