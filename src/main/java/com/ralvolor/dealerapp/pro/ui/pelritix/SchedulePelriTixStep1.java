/*
 * First scheduling step: shows the saved profile, the chosen vehicle and a seven-cell odometer.
 * onCreate logs analytics and may show a migration success message. It also creates the
 * VehicleDataSource and opens ProfileActivity for a result when no first name is saved. onResume
 * rebuilds the whole screen on each call: it inflates a fresh layout, looks up views, wires
 * listeners that receive this activity, fills the profile from the UserData preferences, calls
 * loadVehicle and then draws the odometer. onActivityResult closes the screen when request code 1
 * returns RESULT_OK with the cancelButtonPressed flag.
 */
package com.ralvolor.dealerapp.pro.ui.pelritix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

import app.storage.db.VehicleDataSource;
import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.analytics.CustomerApi;
import app.analytics.MigrationHelper;
import app.pelritix.CancelClickListener;
import app.pelritix.ContinueClickListener;
import app.pelritix.ProfileClickListener;
import app.pelritix.AddVehicleClickListener;
import app.pelritix.VehicleChooserClickListener;
import app.pelritix.OdometerClickListener;
import app.pelritix.MigrateVehicleTask;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

public class SchedulePelriTixStep1 extends AppCompatActivity {

    public RelativeLayout profileButton;
    public RelativeLayout vehicleButton;
    public RelativeLayout noVehicleButton;

    public LinearLayout odometerLayout;
    public RelativeLayout odometerLayoutBg;
    public RelativeLayout mileageButton;

    public TextView profileName;
    public TextView profileEmail;
    public TextView profilePhone;
    public TextView vehicleYearMake;
    public TextView vehicleModel;
    public TextView vehicleDetails;

    public String firstName;

    public VehicleDataSource vehicleStore;
    /**
     * Raw list from getVehiclesDefaultFirst, so index 0 is the default vehicle; each loadVehicle
     * call replaces it.
     */
    public ArrayList vehicles;
    /**
     * The current vehicle. It stays null, or keeps its earlier value, when loadVehicle finds no
     * vehicles; the odometer code in onResume tolerates a null here by catching the
     * NullPointerException.
     */
    public Vehicle vehicle;

    /**
     * Field initializers run on the new activity object, so this refers to the activity itself
     * from construction on.
     */
    public Context context = this;

    /**
     * Built at construction and replaced by a new instance in onCreate when the success message is
     * requested; loadVehicle asks it whether the vehicle needs migration.
     */
    public MigrationHelper serviceHelper = new MigrationHelper(this);

    /**
     * Loads the vehicle object from the database and
     * calls {@link #bindVehicleInfo()}.
     *
     * @param vehicleName the name of the vehicle to load
     */
    public final void loadVehicle(String vehicleName) {

        try {

            // vehicleStore must already exist. That holds because onCreate creates it, and
            // onCreate runs before onResume calls this method.
            vehicleStore.open();
            vehicles = (ArrayList) vehicleStore.getVehiclesDefaultFirst();

            // A name from the intent selects that vehicle; without one, the first entry, which is
            // the default vehicle, is used.
            if (vehicleName != null) {
                vehicle = vehicleStore.getVehicleByName(vehicleName);
            } else {
                // An empty list makes get(0) throw IndexOutOfBoundsException, which routes to the
                // no-vehicle branch below; a lookup by name never takes that path.
                vehicle = (Vehicle) vehicles.get(0);
            }

            // Binding needs the views looked up in onResume and a non-null vehicle.
            bindVehicleInfo();


            // Migrate service-related data into the vehicle object if needed.
            if (serviceHelper.needsMigration(vehicle)) {
                // The task receives this activity and starts only after the vehicle is already
                // shown.
                new MigrateVehicleTask(this, null).execute();
            }

        } catch (IndexOutOfBoundsException e) {

            // Make sure the user is able to add a vehicle.
            vehicleButton.setVisibility(View.GONE);
            // With no vehicles, the add-vehicle button takes the chooser's place.
            noVehicleButton.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the mileage button's space in the layout.
            mileageButton.setVisibility(View.INVISIBLE);

            noVehicleButton.setOnClickListener(new AddVehicleClickListener(this));

        }

    }

    /**
     * Binds the vehicle to the UI.
     */
    public final void bindVehicleInfo() {

        // Allow the user to select a new vehicle.
        vehicleButton.setOnClickListener(new VehicleChooserClickListener(this));

        // Set the vehicle info.
        vehicleYearMake.setText(vehicle.year + " " +
                vehicle.make);
        // Year and make share one line, joined by a space; model and details each get their own
        // view.
        vehicleModel.setText(vehicle.model);
        vehicleDetails.setText(vehicle.details);

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only RESULT_OK is handled, and within it only request code 1. The profile screen started
        // with request code 0 in onCreate falls through with no action here.
        switch (resultCode) {

            case Activity.RESULT_OK:

                switch (reqCode) {

                    case 1:

                        // Check to see if the cancel button was somehow pressed.
                        if (data.getBooleanExtra("cancelButtonPressed", false)) {
                            // data is read without a null check, so this branch expects the
                            // returning screen to supply an Intent.
                            finish();
                        }

                        break;

                }

                break;

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unset the window background
        getWindow().setBackgroundDrawable(null);

        // Track analytics
        AnalyticsTracker.trackScreenView(this, "Service Guide Customer Info");

        AppEventsLogger.newLogger(this).logEvent("Service Guide Customer Info");

        new CustomerApi(context);

        // When the caller sets displaySuccessMessage, a fresh MigrationHelper shows the message.
        if (getIntent().getBooleanExtra("displaySuccessMessage", false)) {
            // Recreate the migration helper and show the success message
            serviceHelper = new MigrationHelper(this);
            serviceHelper.showSuccessMessage();
        }

        // Created here so that loadVehicle, called from onResume, has a store to open.
        vehicleStore = new VehicleDataSource(this);

        SharedPreferences settings = this.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // The sentinel default tells a missing firstName apart from a saved one; a saved empty
        // name does not count as missing.
        firstName = settings.getString("firstName", "noProfileAvailable");

        if (firstName.equals("noProfileAvailable")) {

            Intent profileEdit = new Intent(this, ProfileActivity.class);
            profileEdit.putExtra("fromPelriTix", true);
            // onActivityResult does not act on request code 0. onResume runs again when this
            // screen returns to the foreground, and it rereads the profile then.
            startActivityForResult(profileEdit, 0);

        }

    }

    @Override
    public void onResume() {

        // The layout is inflated again on every resume, so all view fields point at new views and
        // the odometer container starts empty. This keeps digit cells from piling up across
        // resumes. The lookups must come before loadVehicle, which writes to these views.
        setContentView(R.layout.schedule_service_guide1);

        AppUtils.setupActionBar(this, false, "Schedule Service");

        // Initialize layout objects
        profileButton = (RelativeLayout) this.findViewById(R.id.SchedulePelriTixProfileBtn);
        vehicleButton = (RelativeLayout) this.findViewById(R.id.SchedulePelriTixVehicleBtn);
        noVehicleButton = (RelativeLayout) this.findViewById(R.id.SchedulePelriTixNoVehicleBtn);
        RelativeLayout searchButton = (RelativeLayout) this.findViewById(R.id.SchedulePelriTixSearchVehicleDisplay);
        mileageButton = (RelativeLayout) this.findViewById(R.id.SchedulePelriTixMileageBtn);
        profileName = (TextView) findViewById(R.id.SchedulePelriTixProfileName);
        profileEmail = (TextView) findViewById(R.id.SchedulePelriTixProfileEmail);
        profilePhone = (TextView) findViewById(R.id.SchedulePelriTixProfilePhoneNumber);
        vehicleYearMake = (TextView) findViewById(R.id.SchedulePelriTixVehicleYearMake);
        vehicleModel = (TextView) findViewById(R.id.SchedulePelriTixVehicleModel);
        vehicleDetails = (TextView) findViewById(R.id.SchedulePelriTixVehicleDetails);
        odometerLayout = (LinearLayout) findViewById(R.id.SchedulePelriTixOdometerLayout);
        odometerLayoutBg = (RelativeLayout) findViewById(R.id.SchedulePelriTixOdometerLayoutBg);

        // Assign button listeners
        findViewById(R.id.actionbar_cancel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.actionbar_next).setOnClickListener(new ContinueClickListener(this));
        profileButton.setOnClickListener(new ProfileClickListener(this));

        // Bind profile info
        SharedPreferences settings = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Missing keys default to empty strings, so a profile with no names shows a single space.
        profileName.setText(settings.getString("firstName", "") + " " + settings.getString("lastName", ""));
        profilePhone.setText(settings.getString("phone", ""));
        profileEmail.setText(settings.getString("email", ""));

        // Load the vehicle
        loadVehicle(getIntent().getStringExtra("vehicleName"));

        // Assign odometer listener
        mileageButton.setOnClickListener(new OdometerClickListener(this));

        // Initialize values
        ViewGroup.LayoutParams digitLayout;

        // Get the screen width
        @SuppressWarnings("deprecation")
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Get screen density
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Set the padding from the side of the screen
        int padding = (int) (15 * metrics.density + 0.5f);

        // Get the odometer width (minus padding)
        int odometerWidth = screenWidth - (2 * padding);

        // Set the starting odometer padding to 4dp
        int odometerPadding = (int) (4 * metrics.density + 0.5f);

        // Set up LayoutParams for odometer background
        RelativeLayout.LayoutParams bgLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (55 * metrics.density + 0.5f));
        // Sizes are dp values converted to pixels with rounding. At density 3.0, padding is
        // 15*3+0.5, or 45 pixels; on a 1080-pixel-wide screen odometerWidth is 1080-90 = 990. The
        // background is 55*3+0.5, or 165 pixels high, and its side margins equal padding so it
        // lines up with the odometer.
        bgLayout.setMargins(padding, 0, padding, 0);
        bgLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        odometerLayoutBg.setLayoutParams(bgLayout);

        // The starting value is the intent's resetOdometer. The vehicle's own odometer replaces it
        // when non-empty, and six zeros are used when neither is set.
        String startingOdometer = getIntent().getStringExtra("resetOdometer");

        // Use the vehicle's odometer when it is set
        try {
            // A null vehicle or a null odometer throws here, and the catch keeps the intent value.
            if (vehicle.odometer.length() > 0) {
                startingOdometer = vehicle.odometer;
            }
        } catch (NullPointerException e) {
            // So we don't get the NullPointerException.
        }

        if (startingOdometer == null) {
            startingOdometer = "000000";
        }

        // Append the last digit and pad the odometer to seven digits
        String num = startingOdometer + "0";
        // A 0 is appended as the seventh digit and the string is left-padded to seven characters:
        // "1234" becomes "12340" and then "0012340". Only the first seven characters are used
        // below, so "1234567" shows as 1234567 and the appended 0 is dropped.
        while (num.length() < 7) {
            num = "0" + num;
        }

        // Seperate the number into seperate digits
        String[] digits = new String[7];
        for (int i = 0; i < 7; i++) {
            char c = num.charAt(i);
            String s = String.valueOf(c);
            digits[i] = s;
        }

        // Create the spacing
        View white1_left;
        View black;
        View white2_right;
        // Despite its name, this holds each digit cell's width; it is set inside the loop and
        // reused for the last cell after the loop.
        int calculatedPadding = 0;
        LinearLayout leftLayout = null;

        // Add digit views with spacing views
        for (int i = 0; i < 6; i++) {

            // Left spacing
            white1_left = new View(this);
            white1_left.setBackgroundColor(Color.WHITE);
            digitLayout = new ViewGroup.LayoutParams((int) (1 * metrics.density + 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
            white1_left.setLayoutParams(digitLayout);

            black = new View(this);
            black.setBackgroundColor(Color.BLACK);
            digitLayout = new ViewGroup.LayoutParams((int) (2 * metrics.density + 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
            black.setLayoutParams(digitLayout);

            // Right spacing
            white2_right = new View(this);
            white2_right.setBackgroundColor(Color.WHITE);
            digitLayout = new ViewGroup.LayoutParams((int) (1 * metrics.density + 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
            white2_right.setLayoutParams(digitLayout);

            // Compute the width of each digit container
            calculatedPadding = (odometerWidth - (odometerPadding * 6)) / 7;

            // Create the container for the digit
            leftLayout = new LinearLayout(this);
            leftLayout.setOrientation(LinearLayout.VERTICAL);
            leftLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams tvContainerLp;
            // The cell width splits the odometer width, less six 4dp separators, over seven cells
            // with integer division. At density 3.0 that is (990 - 6*12)/7 = 918/7 = 131 pixels,
            // with one pixel left over. The separator strips round each dp part separately, giving
            // 3+6+3 = 12 pixels here, which matches odometerPadding.
            tvContainerLp = new LinearLayout.LayoutParams(calculatedPadding, LinearLayout.LayoutParams.MATCH_PARENT);
            leftLayout.setLayoutParams(tvContainerLp);

            TextView tv = new TextView(this);
            tv.setText(digits[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            // These six cells use white text; the last cell inverts the colors.
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            leftLayout.addView(tv);

            odometerLayout.addView(leftLayout);
            odometerLayout.addView(white1_left);
            odometerLayout.addView(black);
            odometerLayout.addView(white2_right);

        }

        // Add the last digit with inverted colors and no spacing on the right side
        leftLayout = new LinearLayout(this);
        // The seventh cell holds the appended digit and has a white background, black text and no
        // separator after it.
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        leftLayout.setBackgroundColor(Color.WHITE);
        leftLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tvContainerLp;
        tvContainerLp = new LinearLayout.LayoutParams(calculatedPadding, LinearLayout.LayoutParams.MATCH_PARENT);
        leftLayout.setLayoutParams(tvContainerLp);

        TextView tv = new TextView(this);
        tv.setText(digits[6]);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        leftLayout.addView(tv);

        odometerLayout.addView(leftLayout);

        // super.onResume runs only after the layout and the odometer are built.
        super.onResume();

    }

}
