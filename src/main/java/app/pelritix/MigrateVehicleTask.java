/*
 * Checks off the main thread, through serviceHelper.startMigration, whether the vehicle on
 * SchedulePelriTixStep1 needs its information updated, and shows a progress overlay meanwhile. A
 * non-null intent from that call means an update is needed, and onPostExecute then shows an update
 * dialog carrying that intent. resultIntent is written in doInBackground and progressView in
 * onPreExecute, and onPostExecute reads both, so the callbacks must run in AsyncTask order.
 */
package app.pelritix;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

public class MigrateVehicleTask extends AsyncTask<Void, Void, Boolean> {

  public RelativeLayout progressView;
  public final SchedulePelriTixStep1 activity;
  public Intent resultIntent;

  public MigrateVehicleTask(SchedulePelriTixStep1 activity,
                            CancelClickListener cancelListener) {
    this.activity = activity;
  }

  @Override
  public Boolean doInBackground(Void... params) {
    // Naming the worker thread makes it identifiable in thread dumps and logs while the check
    // runs.
    Thread.currentThread().setName("SchedulePelriTixStep1 - migrateVehicle (AsyncTask)");

    resultIntent = activity.serviceHelper.startMigration(activity.vehicle, "service_guide");

    if(resultIntent != null) {
      return true;
    }
    return false;
  }


  @Override
  public void onPostExecute(Boolean result) {
    if(result){
      String warningMessage = activity.getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_)
          + "\n\n"
          + activity.getString(R.string.notice_you_will_not_be_able_to_create_service_appointments_with_this_vehicle_until_you_perform_this_update_);

      // The dialog gets the two warning strings joined by a blank line, plus the intent and
      // overlay.
      activity.serviceHelper.showUpdateDialog(warningMessage, resultIntent, progressView);
    }

    // The overlay is hidden whether or not the dialog was shown.
    progressView.setVisibility(View.GONE);
    super.onPostExecute(result);
  }

  @Override
  public void onPreExecute() {
    progressView = (RelativeLayout)activity.findViewById(R.id.SchedulePelriTixVehicleProgressView);
    progressView.setVisibility(View.VISIBLE);
    // bringToFront raises the overlay above its sibling views so it covers the screen's content.
    progressView.bringToFront();
    super.onPreExecute();
  }
}
