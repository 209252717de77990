/*
 * Loads a vehicle from the chosenVehicle extra, or uses a blank one when none is passed, and fills
 * the mileage form from it. The form fields, calendar, dateSetListener and skipSave are the state
 * that the listeners and the migration task read through this activity. After setup it does one of
 * two things. It shows a migration success message when the displaySuccessMessage extra asks for
 * it. Otherwise, for a stored vehicle that MigrationHelper says needs it, it starts
 * MileageMigrateTask.
 */
package com.ralvolor.dealerapp.pro.ui.mygarage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.analytics.MigrationHelper;
import app.garage.detail.MileageDateClickListener;
import app.garage.detail.MileageDateSetListener;
import app.garage.detail.MileageMigrateTask;
import app.garage.detail.MileageSaveListener;
import app.storage.db.VehicleDataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Updates the odometer, estimated annual mileage and last service date of a garage vehicle;
 * MileageSaveListener saves and routes on by fromWhatActivity.
 */
public class VehicleMileageActivity extends AppCompatActivity {

    public Context context;
    public Vehicle vehicle;
    public VehicleDataSource vehicleDataSource;
    public MigrationHelper migrationHelper;
    public Calendar calendar;
    public Calendar serviceDate;
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public EditText currentMileageField;
    public EditText estimatedMileageField;
    public EditText dateField;
    public TextView dateText;
    public TextView vehicleNameText;
    public Button saveButton;
    /**
     * Kept to compare against the new reading; it is shown only as a hint.
     */
    public String previousMileage;
    public String sourceActivity;
    /**
     * True only when no vehicle was passed in.
     */
    public boolean skipSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_vehicle_mileage_activity);
        context = this;

        AnalyticsTracker.trackScreenView(this, "My Garage - Update Mileage");
        AppUtils.setupActionBar(this, true, getString(R.string.vehicle_mileage_title));

        sourceActivity = getIntent().getStringExtra("fromWhatActivity");
        vehicleDataSource = new VehicleDataSource(this);
        migrationHelper = new MigrationHelper(this);

        vehicle = (Vehicle) getIntent().getParcelableExtra("chosenVehicle");
        // Without a stored vehicle there is nothing to save yet: the readings are only handed on.
        if (vehicle == null) {
            vehicle = new Vehicle();
            skipSave = true;
        }
        previousMileage = vehicle.odometer;

        vehicleNameText = (TextView) findViewById(R.id.proMyGarageMileageVehicleName);
        currentMileageField = (EditText) findViewById(R.id.proMyGarageMileageCurrent);
        estimatedMileageField = (EditText) findViewById(R.id.proMyGarageMileageEstimated);
        dateField = (EditText) findViewById(R.id.proMyGarageMileageDate);
        // dateText and dateField are the same view.
        dateText = dateField;
        saveButton = (Button) findViewById(R.id.proMyGarageMileageSaveBtn);

        vehicleNameText.setText(vehicle.name);
        if (previousMileage != null) {
            // Example: an odometer of "42000" shows as greyed hint text while the field's text
            // stays empty until the user types.
            currentMileageField.setHint(previousMileage);
        }
        if (vehicle.estimatedAnnualMileage != null) {
            estimatedMileageField.setText(vehicle.estimatedAnnualMileage);
        }

        // The picker writes into calendar, which is also the service date that is saved.
        calendar = Calendar.getInstance();
        if (vehicle.serviceDate != null) {
            // The time is copied into a new Calendar instead of keeping a reference, so picking a
            // date leaves the vehicle's own serviceDate object unchanged.
            calendar.setTimeInMillis(vehicle.serviceDate.getTimeInMillis());
        }
        // serviceDate and calendar are the same object, so whatever date the picker writes into
        // calendar is what serviceDate holds when saved.
        serviceDate = calendar;
        // The MM/dd/yyyy pattern gives a two-digit month and day and a four-digit year, with US
        // digits whatever the device locale. A new vehicle shows today's date.
        dateField.setText(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(calendar.getTime()));

        dateSetListener = new MileageDateSetListener(this);
        dateField.setOnClickListener(new MileageDateClickListener(this));
        saveButton.setOnClickListener(new MileageSaveListener(this));

        if (getIntent().getBooleanExtra("displaySuccessMessage", false)) {
            migrationHelper.showSuccessMessage();
        } else if (!skipSave && migrationHelper.needsMigration(vehicle)) {
            new MileageMigrateTask(this, null).execute();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
