/*
 * Refreshes the selected vehicle's drop-off service status. onPreExecute shows progress and puts
 * an empty order in serviceAppointment, so onPostExecute has an order to read when no fetch
 * happens. doInBackground fetches the status only for a vehicle with a drop-off id. onPostExecute
 * then either reports an active appointment or reloads the vehicle and tidies the appointment
 * text, and in both cases updates the host through updateServiceStatus. VehicleLoadTask and
 * ServiceButtonTask start it.
 */
package app.garage.detail;

import android.os.AsyncTask;
import android.view.View;

import app.data.DealerDataLoader;
import app.model.OrderStatus;
import app.model.ServiceOrder;

public class VehicleFetchTask extends AsyncTask<String, Void, Boolean> {

    public final InventoryMainActivity detailView;

    public VehicleFetchTask(InventoryMainActivity detailView) {
        super();
        this.detailView = detailView;
    }

    @Override
    public Boolean doInBackground(String... params) {
        Thread.currentThread().setName("MyGarageDetailView - fetchData (AsyncTask)");
        // With drop-off id 0 nothing is fetched and the empty order from onPreExecute stays, which
        // leads onPostExecute into its else branch.
        if(detailView.vehicle.dropOffId != 0)
            detailView.serviceAppointment = DealerDataLoader.fetchDropOffStatus(detailView.context, String.valueOf(detailView.vehicle.dropOffId), detailView.vehicle, false);

        return true;
    }

    @Override
    public void onPreExecute() {
        detailView.progressBar.setVisibility(View.VISIBLE);
        detailView.scheduleServiceLayout.setVisibility(View.GONE);
        detailView.serviceAppointment = new ServiceOrder();
    }

    @Override
    public void onPostExecute(Boolean result){
        if(result){
            // An active appointment needs a drop-off id, no error flag and a status other than
            // DELETED; this path passes true to updateServiceStatus and the other path passes
            // false.
            if(detailView.vehicle.dropOffId != 0 && !detailView.serviceAppointment.hasError && detailView.serviceAppointment.status != OrderStatus.DELETED){
                if(detailView.getUserVisibleHint()) {
                    InventoryMainActivity.updateServiceStatus(detailView, true);
                    return;
                } else {
                    InventoryMainActivity.updateServiceStatus(detailView, true);
                    return;
                }
            }
            else {
                detailView.loadFailed = false;
                // Reopens the repository and looks the vehicle up again by lastStatus, the name
                // VehicleLoadTask chose.
                detailView.vehicleRepository.open();
                detailView.vehicle = detailView.vehicleRepository.getVehicleByName(detailView.lastStatus);

                if(detailView.serviceAppointment.customerName != null) {
                    // Shortens the listed month names inside customerName, so "September 5"
                    // becomes "Sept 5"; months not listed are left as they are.
                    detailView.serviceAppointment.customerName = detailView.serviceAppointment.customerName.replace("January", "Jan");
                    detailView.serviceAppointment.customerName = detailView.serviceAppointment.customerName.replace("February", "Feb");
                    detailView.serviceAppointment.customerName = detailView.serviceAppointment.customerName.replace("August", "Aug");
                    detailView.serviceAppointment.customerName = detailView.serviceAppointment.customerName.replace("September", "Sept");
                    detailView.serviceAppointment.customerName = detailView.serviceAppointment.customerName.replace("October", "Oct");
                    detailView.serviceAppointment.customerName = detailView.serviceAppointment.customerName.replace("November", "Nov");
                    detailView.serviceAppointment.customerName = detailView.serviceAppointment.customerName.replace("December", "Dec");
                }

                // A missing or empty description falls back to the appointment date.
                if(detailView.serviceAppointment.vehicleDescription == null || detailView.serviceAppointment.vehicleDescription.equalsIgnoreCase("")){
                    detailView.serviceAppointment.vehicleDescription = detailView.serviceAppointment.date;
                }
                InventoryMainActivity.updateServiceStatus(detailView, false);
            }
        }
    }

}
