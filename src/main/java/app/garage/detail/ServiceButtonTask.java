/*
 * Handles a schedule-service button press by checking connectivity off the UI thread, then sending
 * the user to a web order page, the vehicle drop-off flow or the schedule-service flow.
 * onPreExecute swaps the button layout for a progress bar. onPostExecute picks the route from the
 * service department's order URL, the host's scheduler and drop-off flags and the vehicle's
 * drop-off id. Each route is gated on the feature gate's location check. Without a connection it
 * only restores the layout.
 */
package app.garage.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.dealer.inventory.DepartmentManager;
import app.model.Department;
import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import java.util.List;

public class ServiceButtonTask extends AsyncTask<Void, Void, Void> {

    public final InventoryMainActivity detailView;

    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order and
     * makes the value visible on the UI thread.
     */
    public boolean canProceed ;

    public ServiceButtonTask(InventoryMainActivity detailView) {
        super();
        this.detailView = detailView;
    }

    @Override
    public Void doInBackground(Void... params) {
        Thread.currentThread().setName("MyGarageDetailView - ScheduleServiceBtnAction (AsyncTask)");
        // Only this check runs in the background; the department lookup and all routing happen
        // later on the UI thread.
        canProceed = AppUtils.hasInternetConnection(detailView.context, true);
        return null;
    }

    @Override
    public void onPreExecute() {
        detailView.progressBar.setVisibility(View.VISIBLE);
        detailView.scheduleServiceLayout.setVisibility(View.GONE);
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Void result) {

        List<Department> departmentList = DepartmentManager.getDepartments(detailView.context);
        String checkoutUrl = null;
        // Takes the first department whose name equals "service" ignoring case; if none matches,
        // checkoutUrl stays null and the web route is skipped.
        for(int i = 0; i < departmentList.size() ; i++ ){
            if (departmentList.get(i).name.equalsIgnoreCase("service")){
                checkoutUrl = departmentList.get(i).orderUrl;
                break;
            }
        }

        if(canProceed){
            // The URL needs more than one character, so an empty or one-character URL falls
            // through to the drop-off or schedule checks.
            if(checkoutUrl != null && checkoutUrl.length() > 1 && detailView.schedulerEnabled){
                if(detailView.featureGate.isLocationCorrect()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(checkoutUrl));
                    detailView.context.startActivity(intent);
                } else {
                    detailView.featureGate.showLocationDialog(false);
                    detailView.scheduleServiceLayout.setVisibility(View.VISIBLE);
                }
            }
            else if((!detailView.dropOffEnabled || !detailView.schedulerEnabled) && detailView.vehicle.dropOffId != 0L){

                // Reached when drop-off or the scheduler is disabled and the vehicle has a
                // drop-off id. After a failed load it refetches the status instead of launching a
                // flow.
                if(detailView.loadFailed){
                    VehicleFetchTask fetchTask = new VehicleFetchTask(detailView);
                    fetchTask.execute();
                } else if(detailView.featureGate.isLocationCorrect()) {
                    /*
                    If there is a vehicle drop-off, then launch the Vehicle Drop-Off flow.
                     */
                    AnalyticsTracker.trackEvent(detailView.context, "My Garage", "my_garage_vehicle_detail", "button_press", "virtual_service_manager", detailView.photoLabel);
                    Intent vsmIntent = new Intent(detailView.getActivity(), VehicleDropOffActivity.class);
                    // The pending flag is added only for status "pending" in any case; for any
                    // other status the extra is absent.
                    if(detailView.vehicle.dropOffStatus.equalsIgnoreCase("pending")) {
                        vsmIntent.putExtra("isDropOffPending", true);
                    }
                    vsmIntent.putExtra("vehicleName", detailView.vehicle.name);
                    vsmIntent.putExtra("vehicleDropOffId", detailView.vehicle.dropOffId);
                    detailView.getActivity().startActivity(vsmIntent);
                } else {
                    detailView.featureGate.showLocationDialog(false);
                    detailView.scheduleServiceLayout.setVisibility(View.VISIBLE);
                }

            } else if(detailView.featureGate.isLocationCorrect()) {
                /*
                Otherwise launch the Schedule Service flow
                 */
                AnalyticsTracker.trackEvent(detailView.context, "My Garage", "my_garage_vehicle_detail", "button_press", "schedule_service", "");
                // Reached when neither earlier route applies, for example when the scheduler is
                // enabled but the service department has no usable URL.
                Intent scheduleServiceIntent = new Intent(detailView.getActivity(), SchedulePelriTixStep1.class);
                scheduleServiceIntent.putExtra("vehicleName", detailView.vehicle.name);
                detailView.getActivity().startActivity(scheduleServiceIntent);
            } else {
                detailView.featureGate.showLocationDialog(false);
                detailView.scheduleServiceLayout.setVisibility(View.VISIBLE);
            }
        }

        // Runs on every path, including no connection and the location-dialog paths, so the
        // progress bar always hides and the button layout always returns.
        detailView.progressBar.setVisibility(View.GONE);
        detailView.scheduleServiceLayout.setVisibility(View.VISIBLE);

        super.onPostExecute(result);
    }
}
