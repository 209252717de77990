/*
 * Shows one service package for a vehicle and decides whether that vehicle may be scheduled for
 * it. onCreate reads the package and vehicle from the intent and looks the vehicle up in My Garage
 * by name. It sets vehicleMatches only when the vehicle is found there, its year lies in the
 * package's range, and its make and model are in the package's lists. It then loads the image with
 * Picasso, fills the text fields and gives the activity, with its public fields, to the schedule
 * and call listeners.
 */
package com.ralvolor.dealerapp.pro.ui.servicepackages;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ServicePackage;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.dealer.inventory.LocationHelper;
import app.servicepackages.CallPhoneClickListener;
import app.servicepackages.ScheduleServiceClickListener;
import app.servicepackages.ServicePackageDetailCallback;
import app.storage.db.VehicleDataSource;
import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

/**
 * One service package (extra "servicePackage") for the chosen vehicle (extra "chosenVehicle"),
 * with buttons to call the dealer and to schedule the service.
 */
public class ServicePackagesDetailActivity extends AppCompatActivity {

    public Activity context;
    public ServicePackage servicePackage;
    public Vehicle chosenVehicle;
    public ImageView imageView;

    /**
     * True when the chosen vehicle is in My Garage and its year, make and model fit the package,
     * so the service can be scheduled for it.
     */
    public boolean vehicleMatches;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track analytics
        AnalyticsTracker.trackScreenView(this, "Service Package Detail");
        AppEventsLogger.newLogger(this).logEvent("Service Package Detail");

        setContentView(R.layout.pro_service_packages_detail);
        context = this;

        // Both extras are required: servicePackage.name and chosenVehicle.name are read right
        // after this with no null checks.
        servicePackage = getIntent().getParcelableExtra("servicePackage");
        chosenVehicle = getIntent().getParcelableExtra("chosenVehicle");

        AppUtils.setupActionBar(this, true, servicePackage.name);

        // A vehicle from the year, make and model search is not in My Garage, so its name finds
        // no row there.
        VehicleDataSource dataSource = new VehicleDataSource(this);
        dataSource.open();
        // An unnamed vehicle skips the lookup, which leaves garageVehicle null and so
        // vehicleMatches false.
        Vehicle garageVehicle = chosenVehicle.name == null ? null : dataSource.getVehicleByName(chosenVehicle.name);
        try {
            // The year bounds are inclusive and compared as integers, so a 2018 vehicle fits a
            // 2015 to 2018 package. Make and model must equal a list entry exactly, case included,
            // because List.contains uses equals.
            vehicleMatches = garageVehicle != null
                    && Integer.valueOf(chosenVehicle.year).intValue() >= Integer.valueOf(servicePackage.yearFrom).intValue()
                    && Integer.valueOf(chosenVehicle.year).intValue() <= Integer.valueOf(servicePackage.yearTo).intValue()
                    && Arrays.asList(servicePackage.makes).contains(chosenVehicle.make)
                    && Arrays.asList(servicePackage.models).contains(chosenVehicle.model);
        } catch (NumberFormatException e) {
            // A year, yearFrom or yearTo that does not parse as an integer counts as no match
            // instead of ending the activity. This includes an empty string and null, which
            // Integer.valueOf also rejects with this exception.
            vehicleMatches = false;
        }

        imageView = (ImageView) findViewById(R.id.ServicePackageDetailImage);
        // With no image URL, the image view keeps its layout default and no Picasso request or
        // callback runs.
        if (servicePackage.imageUrl != null && servicePackage.imageUrl.length() > 0) {
            Picasso.with(this).load(servicePackage.imageUrl).into(imageView, new ServicePackageDetailCallback(this));
        }

        ((TextView) findViewById(R.id.ServicePackageDetailTitle)).setText(servicePackage.name);
        ((TextView) findViewById(R.id.ServicePackageDetailPrice)).setText(LocationHelper.getCurrentLocation(this).getCurrencySymbol() + servicePackage.price);
        ((TextView) findViewById(R.id.ServicePackageDetailDescription)).setText(servicePackage.description);
        ((TextView) findViewById(R.id.ServicePackageDetailServices)).setText(servicePackage.services);

        findViewById(R.id.ServicePackageDetailScheduleBtn).setOnClickListener(new ScheduleServiceClickListener(this));
        findViewById(R.id.ServicePackageDetailCallBtn).setOnClickListener(new CallPhoneClickListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
