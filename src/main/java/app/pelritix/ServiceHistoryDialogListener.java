/*
 * Runs when OK is pressed on the confirmation dialog after a schedule-service message was sent. It
 * builds a readable requested date/time from the summary screen and opens ServiceHistoryActivity
 * with the request's details.
 */
package app.pelritix;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralvolor.dealerapp.pro.ui.mygarage.ServiceHistoryActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;

public class ServiceHistoryDialogListener implements DialogInterface.OnClickListener
{
    public final SendMessageTask task;

    public ServiceHistoryDialogListener(SendMessageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        SchedulePelriTixSummary summary = task.summary;
        String dateTime;

        // Type "next_best" shows "Next Best Date/Time". Otherwise a non-empty time is used,
        // falling back to the period: for example, date "D" with an empty time and period
        // "Morning" gives "D - Morning".
        if ((summary.dateTimeType != null) && summary.dateTimeType.equalsIgnoreCase("next_best"))
        {
            dateTime = "Next Best Date/Time";
        }
        else
        {
            String time = "";
            if ((summary.time != null) && !summary.time.equalsIgnoreCase("")) {
                time = summary.time;
            } else {
                time = summary.timePeriod;
            }
            dateTime = summary.date + " - " + time;
        }

        Intent intent = new Intent(summary, ServiceHistoryActivity.class);
        // CLEAR_TOP returns to an existing ServiceHistoryActivity if one is already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromMailActivity", true);
        intent.putExtra("service_type", summary.joinServiceItems());
        intent.putExtra("requested_datetime", dateTime);
        intent.putExtra("customerVehicleId", summary.vehicle.customerVehicleId);
        intent.putExtra("comments", SchedulePelriTixSummary.notesText);
        summary.startActivity(intent);
    }
}
