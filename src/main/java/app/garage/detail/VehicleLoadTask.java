/*
 * Loads the saved vehicles from the local database and prepares the garage detail screen for one
 * of them. doInBackground opens a VehicleDataSource, stores it on the host as vehicleRepository
 * and reads all vehicles. onPostExecute chooses the vehicle, builds the analytics label, wires the
 * packages button and fills in the details. It starts VehicleFetchTask only when a service
 * department exists. VehicleFetchTask later reuses the stored repository.
 */
package app.garage.detail;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import app.dealer.inventory.DepartmentManager;
import app.model.Department;
import app.storage.db.VehicleDataSource;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.logic.pagers.MyGaragePager;

import java.util.ArrayList;
import java.util.List;

public class VehicleLoadTask extends AsyncTask<Void, Void, Void> {

    public final InventoryMainActivity detailView;

    public VehicleLoadTask(InventoryMainActivity detailView) {
        super();
        this.detailView = detailView;
    }

    @Override
    public Void doInBackground(Void... params) {
        Thread.currentThread().setName("MyGarageDetailView - loadVehicleFromDb (AsyncTask)");
        detailView.vehicleRepository = new VehicleDataSource(detailView.context);
        detailView.vehicleRepository.open();
        detailView.vehicles = (ArrayList<Vehicle>) detailView.vehicleRepository.getAllVehicles();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {

        Log.d("TEST", "There are " + detailView.vehicles.size() + " vehicles in the db");

        String temp = "";

        // With exactly one vehicle its name is used; otherwise the name comes from the launching
        // intent's "chosenVehicleName" extra, and an exception there is printed and the name stays
        // unchanged.
        if(detailView.vehicles.size() == 1){
            temp = ((Vehicle)detailView.vehicles.get(0)).name;
        }
        else {
            try {
                temp = detailView.getActivity().getIntent().getStringExtra("chosenVehicleName");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        detailView.lastStatus = temp;
        // With several vehicles the options menu is enabled and the first vehicle is the default.
        // The loop replaces it with the first vehicle whose name exactly equals lastStatus,
        // case-sensitively, so a missing extra keeps the first one.
        if(detailView.vehicles.size() != 1){
            detailView.setHasOptionsMenu(true);
            detailView.vehicle = detailView.vehicles.get(0);
            for(Vehicle v : detailView.vehicles){
                if(v.name.equals(detailView.lastStatus)){
                    detailView.vehicle = v;
                    break;
                }
            }
        }
        else {
            detailView.vehicle = detailView.vehicles.get(0);
        }
        // For example, year 2018, make "M", model "X" and customerVehicleId 42 give
        // "/year=2018/make=M/model=X/customer_vehicle_id=42"; an id of 0 or less omits the last
        // part. ServiceButtonTask sends this label with its drop-off analytics event.
        detailView.photoLabel = "/year=" + detailView.vehicle.year + "/make=" + detailView.vehicle.make + "/model=" + detailView.vehicle.model;
        if(detailView.vehicle.customerVehicleId > 0L)
            detailView.photoLabel += ("/customer_vehicle_id=" + detailView.vehicle.customerVehicleId);

        detailView.servicePackagesBtn.setOnClickListener(new PackagesClickListener(this));

        detailView.populateVehicleDetails();

        List<Department> departmentList = DepartmentManager.getDepartments(detailView.context);
        boolean serviceExists = false;
        for(int i = 0; i < departmentList.size() ; i++ ){
            if (departmentList.get(i).name.equalsIgnoreCase("service")){
                serviceExists = true;
                break;
            }
        }

        // Without a service department the status fetch is skipped, and both the schedule-service
        // and drop-off description layouts are hidden.
        if(serviceExists){
            new VehicleFetchTask(detailView).execute();
        }
        else {
            detailView.scheduleServiceLayout.setVisibility(View.GONE);
            detailView.vsmDescLayout.setVisibility(View.GONE);
        }

        detailView.loadVehiclePhoto();

        String make = detailView.vehicle.make;

        MyGaragePager myGaragePager = (MyGaragePager) detailView.getActivity();
        // The null check only skips setting the title when getActivity returns null.
        if (myGaragePager != null) {
            myGaragePager.actionBar.setTitle(make);
        }

        // A true "loadDropOff" extra opens drop-off handling as soon as loading finishes.
        if(detailView.getActivity().getIntent().getBooleanExtra("loadDropOff", false)){
            InventoryMainActivity.handleDropOff(detailView);
        }

        super.onPostExecute(result);
    }
}
