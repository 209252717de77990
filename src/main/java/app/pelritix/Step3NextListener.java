/*
 * Checks that a date/time choice was made on step 3 and opens the summary screen. Static fields of
 * SchedulePelriTixStep3 are copied into extras under different names, and the vehicle, services,
 * coupon and edit-mode values come from this screen's own intent.
 */
package app.pelritix;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep3;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;

import app.analytics.AnalyticsTracker;

public class Step3NextListener implements View.OnClickListener {

  public final SchedulePelriTixStep3 activity;

  public Step3NextListener(SchedulePelriTixStep3 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // selectedDate holds the choice type. Each value DateTimeOptionListener sets ("next_best",
    // "specific_date", "specific_date_time") is longer than two characters, while the "" it resets
    // to first is not.
    if(SchedulePelriTixStep3.selectedDate.length() > 2) {
      AnalyticsTracker.trackEvent(
              SchedulePelriTixStep3.context,
          "My Garage - Schedule Service Guide",
          "schedule_service_guide",
              "action_result",
          "date_time_type_selected",
          "date_time_type=" + SchedulePelriTixStep3.selectedDate + activity.getIntent().getStringExtra("ganParams"));

      Intent i = new Intent(activity, SchedulePelriTixSummary.class);

      Log.d("TEST", "date is : " + SchedulePelriTixStep3.selectedTime);

      // selectedTime carries the picked date text, or the next-best option, and goes out as
      // "date". selectedNote carries TimePickerFragment's formatted time and goes out as "time".
      i.putExtra("date", SchedulePelriTixStep3.selectedTime);
      i.putExtra("time", SchedulePelriTixStep3.selectedNote);

      i.putExtra("dateTimeType", SchedulePelriTixStep3.selectedDate);
      i.putExtra("timePeriod", SchedulePelriTixStep3.selectedOption);

      i.putStringArrayListExtra("chosenServiceItems", activity.getIntent().getStringArrayListExtra("chosenServiceItems"));

      i.putExtra("vehicleName", activity.getIntent().getStringExtra("vehicleName"));
      i.putExtra("vehicleDropOffId", activity.getIntent().getStringExtra("vehicleDropOffId"));
      // selectedOption, the time-of-day window, is sent twice, under "timePeriod" and
      // "selectedTimeFrame".
      i.putExtra("selectedTimeFrame", SchedulePelriTixStep3.selectedOption);
      i.putExtra("editMode", activity.getIntent().getBooleanExtra("editMode", false));
      i.putExtra("couponCode", activity.getIntent().getStringExtra("couponCode"));
      activity.startActivityForResult(i, 1);

    } else {
      Toast toast = Toast.makeText(SchedulePelriTixStep3.context, R.string.selectionRequired, Toast.LENGTH_LONG);
      toast.show();
    }
  }

}
