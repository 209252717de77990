/*
 * Looks up one stored vehicle by the name in the vehicleName extra and shows its notes for
 * editing. Saving is left to VehicleNotesSaveListener, which is given this activity with its
 * vehicle, data source and notes field.
 */
package com.ralvolor.dealerapp.pro.ui.mygarage;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.garage.detail.VehicleNotesSaveListener;
import app.storage.db.VehicleDataSource;

/**
 * Edits the free-text notes of the stored vehicle named by the vehicleName extra.
 */
public class VehicleNotesActivity extends AppCompatActivity {

    public Context context;
    public Vehicle vehicle;
    public VehicleDataSource vehicleDataSource;
    public EditText notesField;
    public Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_vehicle_notes_activity);
        context = this;

        AnalyticsTracker.trackScreenView(this, "My Garage - Vehicle Notes");
        AppUtils.setupActionBar(this, true, getString(R.string.vehicle_notes_title));

        notesField = (EditText) findViewById(R.id.proVehicleNotesText);
        saveButton = (Button) findViewById(R.id.proVehicleNotesSaveBtn);

        vehicleDataSource = new VehicleDataSource(this);
        // The data source is opened before the lookup and is not closed in this file.
        vehicleDataSource.open();
        // The result is used without a null check, so the name passed must belong to a stored
        // vehicle.
        vehicle = vehicleDataSource.getVehicleByName(getIntent().getStringExtra("vehicleName"));
        // A vehicle with no notes leaves the field empty, so the layout's hint shows through.
        if (vehicle.notes != null) {
            notesField.setText(vehicle.notes);
        }

        saveButton.setOnClickListener(new VehicleNotesSaveListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
