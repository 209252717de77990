/*
 * Dialog handler that opens the service history screen from the mail screen. It passes the form's
 * service type, date button text, selected vehicle's customerVehicleId and comments as extras,
 * plus a fromMailActivity marker. The screen is started for a result, so the mail activity's
 * result handling receives request code 75.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.MailActivity;
import com.ralvolor.dealerapp.pro.ui.mygarage.ServiceHistoryActivity;

public class MailServiceHistoryListener implements DialogInterface.OnClickListener{
    public final MailActivity activity;

    public MailServiceHistoryListener(MailActivity a){
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent openServiceHistory = new Intent(activity, ServiceHistoryActivity.class);
        openServiceHistory.putExtra("fromMailActivity", true);
        openServiceHistory.putExtra("service_type", activity.serviceField.getText().toString());
        openServiceHistory.putExtra("requested_datetime", MailActivity.dateTimeButton.getText().toString());
        // The spinner's selected position picks the vehicle from the activity's list, so both must
        // share the same order.
        openServiceHistory.putExtra("customerVehicleId", ((Vehicle) activity.vehicles.get(activity.vehicleSpinner.getSelectedItemPosition())).customerVehicleId);
        openServiceHistory.putExtra("comments", activity.commentsField.getText().toString());

        activity.startActivityForResult(openServiceHistory, 75);
    }
}
