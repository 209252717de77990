/*
 * Opens the service packages list for the vehicle currently held by the load task's detail view,
 * passing it as the "vehicle" extra.
 */
package app.garage.detail;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesListActivity;

public class PackagesClickListener implements View.OnClickListener {

    public final VehicleLoadTask loadTask;

    public PackagesClickListener(VehicleLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onClick(View v) {
        // The vehicle is read at click time, so a later reassignment of detailView.vehicle is
        // picked up.
        Intent intent = new Intent(loadTask.detailView.context, ServicePackagesListActivity.class);
        intent.putExtra("vehicle", loadTask.detailView.vehicle);
        loadTask.detailView.startActivity(intent);
    }
}
