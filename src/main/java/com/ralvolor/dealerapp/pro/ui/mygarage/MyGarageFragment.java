package com.ralvolor.dealerapp.pro.ui.mygarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.logic.pagers.MyGaragePager;

import app.analytics.AnalyticsTracker;
import app.garage.detail.GarageAddClickListener;
import app.garage.detail.GarageItemClickListener;
import app.storage.db.VehicleDataSource;
import app.ui.adapters.GarageListAdapter;

import java.util.ArrayList;

/**
 * The My Garage tab: lists the stored vehicles (GarageListAdapter); a tap opens the vehicle in
 * MyGaragePager, the add button opens the VIN entry chooser.
 */
public class MyGarageFragment extends Fragment {

    public Context context;
    public ListView listView;
    public TextView emptyText;
    public Button addVehicleButton;
    public ArrayList vehicles;
    public GarageListAdapter adapter;
    public VehicleDataSource vehicleDataSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pro_my_garage_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        AnalyticsTracker.trackScreenView(context, "My Garage");

        listView = (ListView) getView().findViewById(R.id.myGarageListView);
        emptyText = (TextView) getView().findViewById(R.id.myGarageEmptyTextView);
        addVehicleButton = (Button) getView().findViewById(R.id.myGarageAddVehicleBtn);

        listView.setOnItemClickListener(new GarageItemClickListener(this));
        addVehicleButton.setOnClickListener(new GarageAddClickListener(this));

        vehicleDataSource = new VehicleDataSource(context);
        // Must run before the arguments check below, which reads vehicles.size().
        loadVehicles();

        // Callers that name a vehicle or ask for the drop-off (the tab's extras) go straight on
        // to that vehicle's detail.
        Bundle args = getArguments();
        // Only on first creation, so a re-created tab does not reopen the detail. With no stored
        // vehicles, no detail opens.
        if (savedInstanceState == null && args != null && vehicles.size() > 0
                && (args.getBoolean("loadDropOff", false) || args.containsKey("vehicleName") || args.containsKey("chosenVehicle"))) {
            String name = args.getString("vehicleName");
            // chosenVehicle is used only when vehicleName is absent. With loadDropOff alone, name
            // stays null and is still passed on.
            if (name == null && args.getParcelable("chosenVehicle") != null) {
                name = ((Vehicle) args.getParcelable("chosenVehicle")).name;
            }
            openVehicle(name, args);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Vehicles may have been added, edited or deleted on the screens this tab opened.
        if (vehicleDataSource != null) {
            loadVehicles();
        }
    }

    /**
     * Replaces the adapter on every call. listView, emptyText and vehicleDataSource must already
     * be set.
     */
    public final void loadVehicles() {
        vehicleDataSource.open();
        vehicles = (ArrayList) vehicleDataSource.getAllVehicles();
        adapter = new GarageListAdapter(context, R.layout.pro_my_garage_list_item, vehicles);
        listView.setAdapter(adapter);
        // The empty text shows only when no vehicle is stored.
        emptyText.setVisibility(vehicles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the detail pager on the vehicle with this name (the detail reads chosenVehicleName).
     */
    public final void openVehicle(String vehicleName, Bundle extras) {
        Intent intent = new Intent(context, MyGaragePager.class);
        if (extras != null) {
            // The extras are copied first, so the chosenVehicleName put next wins over any key of
            // the same name in them.
            intent.putExtras(extras);
        }
        intent.putExtra("chosenVehicleName", vehicleName);
        startActivity(intent);
    }
}
