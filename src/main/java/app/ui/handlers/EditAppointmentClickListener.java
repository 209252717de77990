/*
 * Opens the appointment scheduling step in edit mode for the drop-off shown in
 * VehicleDropOffActivity. It passes the drop-off id, the vehicle name and the names of the booked
 * services, and logs the button press before starting the new screen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.model.NamePair;
import app.model.ServiceOrder;

import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep3;

import java.util.ArrayList;

public class EditAppointmentClickListener implements View.OnClickListener {

    public final VehicleDropOffActivity activity;

    public EditAppointmentClickListener(VehicleDropOffActivity vehicleDropOffActivity) {
        activity = vehicleDropOffActivity;
    }

    @Override
    public void onClick(View v) {
        // edit appointment
        final Intent intent = new Intent(activity, SchedulePelriTixStep3.class);
        intent.putExtra("vehicleDropOffId", activity.dropOffId);
        ServiceOrder eventInfo = activity.eventInfo;

        // Keeps only the first element of each NamePair, in the order of eventInfo.services; with
        // no services an empty list is still sent.
        ArrayList<String> services = new ArrayList<>();
        for (int i = 0; i < eventInfo.services.size(); i++) {
            final NamePair pair = eventInfo.services.get(i);
            services.add(pair.first);
        }

        intent.putStringArrayListExtra("chosenServiceItems", services);
        intent.putExtra("vehicleName", activity.vehicleName);
        intent.putExtra("editMode", true);

        // Logged before the new screen starts, with the activity's trackingParams passed through
        // as the last argument.
        AnalyticsTracker.trackEvent(
                activity.context,
                "My Garage - Virtual Service Manager",
                "my_garage_virtual_service_manager",
                "button_press",
                "edit_appointment",
                activity.trackingParams);
        activity.startActivity(intent);
    }
}
