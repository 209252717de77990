/*
 * Collects a VIN, prefilled from the vin extra when one is passed, for VinDecodeListener to
 * decode. A scan button leads to the camera scanner unless the vin_scanning feature is disabled.
 * onCreate turns the intent extras into the fields the listeners and static helpers read: the
 * origin screen, whether an existing vehicle is being updated, and that vehicle. sourceActivity
 * drives the analytics names, so it is set before trackScreenView runs.
 */
package com.ralvolor.dealerapp.pro.ui.mygarage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.garage.detail.ScanVinListener;
import app.garage.detail.VinDecodeListener;

import java.util.ArrayList;

/**
 * Manual VIN entry: VinDecodeListener decodes the typed (or scanned) VIN, or looks it up in the
 * dealer's inventory when the screen was opened from inventory.
 */
public class VehicleInputVinActivity extends AppCompatActivity {

    public Context context;
    public String vin;
    public String fromWhatActivity;
    public String sourceActivity;
    public boolean isUpdate;
    public Vehicle originalVehicle;
    /**
     * Starts as an empty list rather than null.
     */
    public ArrayList vehicles = new ArrayList();
    public View progressBar;
    public View progressLayout;
    public EditText vinField;
    public Button decodeButton;
    public Button scanButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_vehicle_input_vin_activity);
        context = this;

        fromWhatActivity = getIntent().getStringExtra("fromWhatActivity");
        if (fromWhatActivity == null) {
            // Set to empty so later string comparisons on it never meet null.
            fromWhatActivity = "";
        }
        // After a scan fromWhatActivity is "vinReader"; the screen that asked for the scan comes
        // as originalActivity.
        sourceActivity = getIntent().getStringExtra("originalActivity");
        if (sourceActivity == null) {
            // Example: opened directly with fromWhatActivity "inventory" and no originalActivity
            // gives "inventory". After a scan, "vinReader" with originalActivity "inventory" also
            // gives "inventory". Either way sourceActivity is never null.
            sourceActivity = fromWhatActivity;
        }
        // A migration corrects the VIN of a stored vehicle instead of adding one.
        isUpdate = getIntent().getBooleanExtra("fromMigration", false);
        // Null when no vehicle extra is passed, as on a plain add.
        originalVehicle = (Vehicle) getIntent().getParcelableExtra("vehicle");

        AnalyticsTracker.trackScreenView(this, getAnalyticsCategory(this));
        AppUtils.setupActionBar(this, true, getString(R.string.vehicle_input_vin_title));

        vinField = (EditText) findViewById(R.id.proVehicleInputVinText);
        decodeButton = (Button) findViewById(R.id.proVehicleInputVinDecodeBtn);
        scanButton = (Button) findViewById(R.id.proVehicleInputVinScanBtn);
        progressLayout = findViewById(R.id.proVehicleInputVinProgress);
        // progressBar and progressLayout refer to the same view.
        progressBar = progressLayout;

        vin = getIntent().getStringExtra("vin");
        if (vin != null) {
            // A VIN handed back from the scanner arrives in this extra and is shown ready to
            // decode.
            vinField.setText(vin);
        }

        decodeButton.setOnClickListener(new VinDecodeListener(this, vinField));
        // With the feature disabled the scan button is hidden and gets no listener.
        if (AppUtils.isFeatureDisabled(this, "vin_scanning")) {
            scanButton.setVisibility(View.GONE);
        } else {
            scanButton.setOnClickListener(new ScanVinListener(this));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public static String getAnalyticsCategory(VehicleInputVinActivity activity) {
        // These helpers must run after onCreate, which guarantees sourceActivity is non-null. Any
        // value other than "inventory", in any case, yields the My Garage names.
        if (activity.sourceActivity.equalsIgnoreCase("inventory")) {
            return "Inventory - VIN Processing";
        }
        return "My Garage - VIN Processing";
    }

    public static String getAnalyticsScreenName(VehicleInputVinActivity activity) {
        if (activity.sourceActivity.equalsIgnoreCase("inventory")) {
            return "inventory_vin_processing";
        }
        return "my_garage_vehicle_creation";
    }
}
