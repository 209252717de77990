/*
 * Shows one garage vehicle's details, photo and service state in a Fragment. onActivityCreated
 * binds every view and reads the dealer settings and option flags, then starts a VehicleLoadTask.
 * The static updateServiceStatus takes the loaded ServiceOrder and sets the schedule button text,
 * the status banner's text and colour, and whether the drop-off button shows. Some statuses are
 * also written back through VehicleDataSource, which is opened before each write and closed after
 * it. Photo picks return through onActivityResult, which stores the image path and reloads the
 * photo, and menu items lead to the edit, mileage, delete and add flows. A broadcast receiver is
 * registered in onResume and unregistered in onPause.
 */
package app.garage.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.ProfileActivity;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleMileageActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.model.DealerSettings;
import app.model.ServiceOrder;
import app.model.OrderStatus;
import app.vehicle.tasks.VehicleImageTask;
import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.analytics.LocationDialog;
import app.analytics.MigrationHelper;
import app.analytics.VinEntryChooser;
import app.data.UserPrefs;
import app.storage.db.VehicleDataSource;
import app.dealer.inventory.LocationHelper;
import com.events.logging.AnalyticsFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class InventoryMainActivity extends Fragment {

    public TextView updateMileageText;
    public ImageView addToCalendarBtn;
    public ImageView vehicleImage;
    public Context context;
    public ArrayList<Vehicle> vehicles;
    public String lastStatus;
    /**
     * Passed as the label argument of every analytics event this fragment sends.
     */
    public String photoLabel;
    /**
     * Used to check whether a vehicle needs migration and to show the success message. The
     * edit-vehicle menu item replaces it with a new instance built from the context.
     */
    public MigrationHelper dropOffManager;
    /**
     * Its isLocationCorrect() result gates the edit-vehicle and add-vehicle menu items; when it is
     * false, its location dialog is shown instead.
     */
    public LocationDialog featureGate;
    public ProgressBar progressBar;
    /**
     * Set from the "vsm_scheduler" option in onActivityCreated.
     */
    public boolean schedulerEnabled;
    /**
     * Set from the "vsm_drop_off" option. In updateServiceStatus a true value hides the drop-off
     * button up front, and the terminal statuses show it again only when this is false.
     */
    public boolean dropOffEnabled;
    /**
     * Becomes true when updateServiceStatus falls into its retry branch, where no order was
     * loaded.
     */
    public boolean loadFailed;
    /**
     * Display width in pixels, captured in onActivityCreated and used as the target size when a
     * local photo file is decoded.
     */
    public int screenWidth;
    /**
     * The vehicle on screen. Most methods use it without a null check; the delete menu item is the
     * only place that tests it for null.
     */
    public Vehicle vehicle;
    /**
     * Each write is wrapped in open() and then dbHelper.close(), so the connection stays open only
     * for the writes in one step.
     */
    public VehicleDataSource vehicleRepository;
    /**
     * Null means no order is loaded. updateServiceStatus branches on its status and reads its
     * location, name, description, price, service name and urgency fields.
     */
    public ServiceOrder serviceAppointment;
    /**
     * Read once in onActivityCreated. Its accent colour string is parsed for four button labels
     * there.
     */
    public DealerSettings settings;

    public LinearLayout scheduleServiceLayout;
    public LinearLayout scheduleServiceBtn;
    public LinearLayout dropOffBtn;
    public LinearLayout serviceHistoryBtn;
    public LinearLayout vsmDescLayout;
    public LinearLayout servicePackagesBtn;

    public TextView yearModelText;
    public TextView licPlateText;
    public TextView oilTypeText;
    public TextView tireSizeText;
    public TextView radioCdText;
    public TextView keyCodeText;
    public TextView datePurText;
    public TextView pricePaidText;
    public TextView initMileageText;
    public TextView insurCoText;
    public TextView policyNoText;
    public TextView vinText;
    public TextView mileageText;

    public TextView scheduleServiceBtnText;
    public TextView dropOffBtnText;
    public TextView serviceHistoryBtnText;

    public TextView vsmBtnDescText;
    public TextView servicePackagesBtnText;

    /**
     * Registered in onResume and unregistered in onPause with the same instance, so the two calls
     * stay matched.
     */
    public BroadcastReceiver vehicleUpdateReceiver;

    /**
     * The Android framework re-creates fragments through a public no-argument constructor, so any
     * setup needed here has to avoid arguments.
     */
    public InventoryMainActivity() {
        // The receiver is built once here. It is registered in onResume and unregistered in
        // onPause, so those two calls must stay paired.
        vehicleUpdateReceiver = new VdoBroadcastReceiver(this);
    }

    // Updates the service buttons and status banner from the loaded service order.
    public static void updateServiceStatus(InventoryMainActivity fragment, boolean showRetry) {
        // When an order is present, the progress bar is hidden and the schedule layout shown
        // before any status branch runs. A status that matches none of the branches keeps whatever
        // button and banner text was already there.
        if (fragment.serviceAppointment != null) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.scheduleServiceLayout.setVisibility(View.VISIBLE);
            // The banner appears only when isRead is true. CANCELLED, CLOSED and DELETED hide it
            // again whatever the flag was.
            if (fragment.serviceAppointment.isRead) {
                fragment.vsmDescLayout.setVisibility(View.VISIBLE);
            }
            fragment.addToCalendarBtn.setVisibility(View.GONE);
            // When dropOffEnabled is true the button is hidden here. The only showDropOffButton
            // calls below require dropOffEnabled to be false, so with the option on, this method
            // never brings the button back.
            if (fragment.dropOffEnabled) {
                fragment.hideDropOffButton();
            }

            ServiceOrder order = fragment.serviceAppointment;
            OrderStatus status = order.status;

            if (status == OrderStatus.CONFIRMING) {

                // The repository is opened here and closed after the date write, so the status
                // write and the date write share one open connection.
                fragment.vehicleRepository.open();
                // The order status is turned into a stored string by AppUtils, kept on the vehicle
                // and persisted. The delete menu item later reads this same field.
                fragment.vehicle.dropOffStatus = AppUtils.orderStatusName(fragment.serviceAppointment.status);
                fragment.vehicleRepository.updateDropoffStatus(fragment.vehicle,
                        fragment.vehicle.dropOffStatus);

                // The location field picks the label, compared without case: "next_best" gives
                // "Next Best Date/Time" and "right_now" gives "Right Now". Anything else,
                // including null, joins name and description, so a customerName "X" with
                // vehicleDescription "Y" gives "X - Y".
                String scheduleType = fragment.serviceAppointment.location;
                if (scheduleType != null && scheduleType.equalsIgnoreCase("next_best")) {
                    fragment.vehicle.appointmentTime = "Next Best Date/Time";
                } else if (scheduleType != null && scheduleType.equalsIgnoreCase("right_now")) {
                    fragment.vehicle.appointmentTime = "Right Now";
                } else {
                    fragment.vehicle.appointmentTime = fragment.serviceAppointment.customerName + " - "
                            + fragment.serviceAppointment.vehicleDescription;
                }

                fragment.vehicleRepository.updateDropoffDate(fragment.vehicle,
                        fragment.vehicle.appointmentTime);
                fragment.vehicleRepository.dbHelper.close();

                fragment.scheduleServiceBtnText.setText("Service Details");
                fragment.vsmBtnDescText.setText(R.string.date_time_not_yet_confirmed_in_review);
                fragment.vsmDescLayout.setBackgroundColor(Color.LTGRAY);
                fragment.hideDropOffButton();

            } else if (status == OrderStatus.PENDING) {

                // A non-urgent pending order is treated as a confirmed appointment: its time is
                // persisted, put in the banner, and the calendar button is shown. An urgent one
                // only shows the please-wait text and writes nothing.
                if (!order.isUrgent) {

                    fragment.vehicleRepository.open();
                    fragment.vehicle.appointmentTime = fragment.serviceAppointment.customerName + " - "
                            + fragment.serviceAppointment.vehicleDescription;
                    fragment.vehicleRepository.updateDropoffDate(fragment.vehicle,
                            fragment.vehicle.appointmentTime);
                    fragment.vehicleRepository.dbHelper.close();

                    fragment.scheduleServiceBtnText.setText("Service Details");
                    fragment.vsmBtnDescText.setText("Appt. Confirmed - " + fragment.vehicle.appointmentTime);
                    fragment.vsmDescLayout.setBackgroundColor(
                            ContextCompat.getColor(fragment.context, R.color.green));
                    fragment.addToCalendarBtn.setVisibility(View.VISIBLE);
                    fragment.hideDropOffButton();

                } else {

                    fragment.scheduleServiceBtnText.setText("Service Details");
                    fragment.vsmBtnDescText.setText(R.string.pending_drop_off_please_wait_);
                    fragment.vsmDescLayout.setBackgroundColor(
                            ContextCompat.getColor(fragment.context, R.color.green));
                    fragment.hideDropOffButton();

                }

            } else if (status == OrderStatus.DROPPED_OFF) {

                fragment.scheduleServiceBtnText.setText("Service Details");
                fragment.vsmBtnDescText.setText(R.string.vehicle_dropped_off_pending_service);
                fragment.vsmDescLayout.setBackgroundColor(
                        ContextCompat.getColor(fragment.context, R.color.blue));

                // Unlike CONFIRMING, only the status string is persisted here. The stored
                // appointment time is left untouched.
                fragment.vehicleRepository.open();
                fragment.vehicle.dropOffStatus = AppUtils.orderStatusName(fragment.serviceAppointment.status);
                fragment.vehicleRepository.updateDropoffStatus(fragment.vehicle,
                        fragment.vehicle.dropOffStatus);
                fragment.vehicleRepository.dbHelper.close();

                fragment.hideDropOffButton();

            } else if (status == OrderStatus.IN_PROGRESS) {

                // The button text is set only when the service name is null or empty. Otherwise it
                // keeps whatever text it had before.
                String statusMessage = order.serviceName;
                if (statusMessage == null || statusMessage.equalsIgnoreCase("")) {
                    fragment.scheduleServiceBtnText.setText("Service Details");
                }

                // The price field is used as the remaining-item count. null gives "Items", "1"
                // gives "1 Item", and "3" gives "3 Items". The result is placed between the two
                // string resources.
                String itemsRemaining = fragment.serviceAppointment.price;
                String itemsText = itemsRemaining == null ? "Items"
                        : itemsRemaining.equalsIgnoreCase("1") ? "1 Item"
                        : fragment.serviceAppointment.price + " Items";

                fragment.vsmBtnDescText.setText(fragment.getString(R.string.service_in_progress_) + itemsText
                        + fragment.getString(R.string._remaining));
                fragment.vsmDescLayout.setBackgroundColor(
                        ContextCompat.getColor(fragment.context, R.color.yellow));
                fragment.hideDropOffButton();

            } else if (status == OrderStatus.READY_FOR_PICKUP) {

                fragment.scheduleServiceBtnText.setText("Service Details");
                fragment.vsmBtnDescText.setText("All Service Completed - Ready for Pickup");
                fragment.vsmDescLayout.setBackgroundColor(
                        ContextCompat.getColor(fragment.context, R.color.green));
                fragment.hideDropOffButton();

            } else if (status == OrderStatus.CANCELLED) {

                // A cancelled order returns the button to scheduling and removes the banner.
                // History is reloaded only by the final call after the branches.
                fragment.scheduleServiceBtnText.setText(R.string.schedule_service);
                fragment.vsmDescLayout.setVisibility(View.GONE);
                if (!fragment.dropOffEnabled) {
                    fragment.showDropOffButton();
                }

            } else if (status == OrderStatus.CLOSED) {

                // CLOSED and DELETED each reload history here and again at the end of the method,
                // so two history tasks are started for these statuses.
                fragment.scheduleServiceBtnText.setText(R.string.schedule_service);
                fragment.vsmDescLayout.setVisibility(View.GONE);
                fragment.loadServiceHistory();
                if (!fragment.dropOffEnabled) {
                    fragment.showDropOffButton();
                }

            } else if (status == OrderStatus.DELETED) {

                fragment.scheduleServiceBtnText.setText(R.string.schedule_service);
                fragment.vsmDescLayout.setVisibility(View.GONE);
                fragment.loadServiceHistory();
                if (!fragment.dropOffEnabled) {
                    fragment.showDropOffButton();
                }

            }
        } else if (showRetry) {

            // Reached only when no order was loaded and the caller asked for a retry. If the order
            // is null and showRetry is false, only the history reload below runs.
            fragment.progressBar.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_in_anim);
            fragment.scheduleServiceLayout.startAnimation(animation);
            fragment.scheduleServiceLayout.setVisibility(View.VISIBLE);
            fragment.addToCalendarBtn.setVisibility(View.GONE);
            fragment.vsmDescLayout.setVisibility(View.GONE);
            fragment.hideDropOffButton();
            fragment.scheduleServiceBtnText.setText(R.string.retry);
            fragment.hideDropOffButton();
            // Records that the load failed, after the button label has been switched to the retry
            // text.
            fragment.loadFailed = true;

        }

        // Runs on every path, whether or not an order was present.
        fragment.loadServiceHistory();
    }

    public static void handleDropOff(InventoryMainActivity fragment) {
        // "notAvailable" is the fallback returned when no customer id is stored, so a match means
        // no profile exists yet. The user is sent to ProfileActivity with extras marking the
        // drop-off as pending, the vehicle's name, and a drop-off id of 0.
        if (UserPrefs.getCustomerIdOr(fragment.context, "notAvailable").equals("notAvailable")) {

            Toast.makeText(fragment.context,
                    R.string.a_profile_needs_to_be_created_before_you_can_drop_off_your_vehicle,
                    Toast.LENGTH_LONG).show();

            Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
            intent.putExtra("fromDropOffButton", true);
            intent.putExtra("isDropOffPending", true);
            intent.putExtra("vehicleName", fragment.vehicle.name);
            intent.putExtra("vehicleDropOffId", 0);
            fragment.getActivity().startActivity(intent);

        } else if (fragment.dropOffManager.needsMigration(fragment.vehicle)) {

            new MigrateVehicleTask2(fragment, null).execute();

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
            builder.setMessage(fragment.getString(R.string.dropOffOnlyDialog))
                    .setCancelable(false)
                    .setNegativeButton(fragment.getString(R.string.no_thanks),
                            new DialogCancelListener(fragment))
                    .setPositiveButton(R.string.yes,
                            new RefreshListener(fragment));
            builder.create().show();

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Everything below reads views through getView(), so it relies on onCreateView having
        // returned an inflated layout.
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Assigned here, before onStart and onResume use it for analytics and receiver
        // registration.
        context = getActivity();

        final DisplayMetrics displayMetrics = getResources()
                .getDisplayMetrics();
        AppUtils.dpToPx(200, context);
        // Kept so loadVehiclePhoto can decode local images no wider than the screen.
        screenWidth = displayMetrics.widthPixels;

        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse,
        // and none of the four parse calls below catch it.
        settings = LocationHelper.getCurrentLocation(context);

        BottomNavigationView navigation = (BottomNavigationView) getView().findViewById(R.id.NavigationBar);
        AppUtils.setupBottomNavigation( context, navigation );


        schedulerEnabled = AppUtils.isOptionEnabled(context,
                "vsm_scheduler");
        dropOffEnabled = AppUtils.isOptionEnabled(context,
                "vsm_drop_off");

        dropOffManager = new MigrationHelper(getActivity());
        featureGate = new LocationDialog(context);

        // The launching intent can ask for the drop-off success message with the
        // "displaySuccessMessage" flag. It defaults to false.
        if (getActivity().getIntent()
                .getBooleanExtra("displaySuccessMessage", false)) {

            dropOffManager.showSuccessMessage();

        }

        yearModelText = (TextView) getView().findViewById(
                R.id.myGarageDetailYearModel);
        mileageText = (TextView) getView().findViewById(R.id.myGarageDetailMileage);
        progressBar = (ProgressBar) getView().findViewById(
                R.id.proMyGarageDetailMigrationProgress);

        addToCalendarBtn = (ImageView) getView().findViewById(
                R.id.proMyGarageAddToCalendarBtn);
        addToCalendarBtn.setOnClickListener(new AddToCalendarListener(this));

        scheduleServiceLayout = (LinearLayout) getView().findViewById(
                R.id.proMyGarageDetailScheduleServiceLayout);
        scheduleServiceBtn = (LinearLayout) getView().findViewById(
                R.id.proMyGarageDetailScheduleServiceBtn);
        scheduleServiceBtnText = (TextView) getView().findViewById(
                R.id.proMyGarageDetailScheduleServiceBtnText);
        // The accent colour is applied to the schedule, drop-off, service-package and mileage
        // labels.
        scheduleServiceBtnText.setTextColor(Color.parseColor(settings.getAccentColor()));

        scheduleServiceBtn.setOnClickListener(new ScheduleServiceListener(this));

        dropOffBtn = (LinearLayout) getView().findViewById(R.id.proMyGarageDetailDropOffBtn);
        dropOffBtnText = (TextView) getView().findViewById(R.id.proMyGarageDetailDropOffBtnText);
        dropOffBtnText.setTextColor(Color.parseColor(settings.getAccentColor()));
        dropOffBtn.setOnClickListener(new EditModeToggleListener(this));

        servicePackagesBtn = (LinearLayout) getView().findViewById(
                R.id.proMyGarageDetailServicePackagesBtn);
        servicePackagesBtnText = (TextView) getView().findViewById(
                R.id.proMyGarageDetailServicePackagesBtnText);
        servicePackagesBtnText.setTextColor(Color.parseColor(settings.getAccentColor()));

        scheduleServiceBtn.setVisibility(View.VISIBLE);

        serviceHistoryBtn = (LinearLayout) getView().findViewById(
                R.id.proMyGarageDetailServiceHistoryBtn);

        serviceHistoryBtnText = (TextView) getView().findViewById(
                R.id.proMyGarageDetailServiceHistoryBtnText);

        vsmDescLayout = (LinearLayout) getView().findViewById(R.id.proMyGarageDetailVsmBtnDesc);
        vsmBtnDescText = (TextView) getView().findViewById(R.id.proMyGarageDetailVsmBtnDescText);

        licPlateText = (TextView) getView().findViewById(
                R.id.myGarageDetailLicPlate);
        oilTypeText = (TextView) getView().findViewById(
                R.id.myGarageDetailOilType);
        tireSizeText = (TextView) getView().findViewById(
                R.id.myGarageDetailTireSize);
        radioCdText = (TextView) getView().findViewById(
                R.id.myGarageDetailRadioCD);
        keyCodeText = (TextView) getView().findViewById(
                R.id.myGarageDetailKeyCode);
        datePurText = (TextView) getView().findViewById(
                R.id.myGarageDetailDatePur);
        pricePaidText = (TextView) getView().findViewById(
                R.id.myGarageDetailPricePaid);
        initMileageText = (TextView) getView().findViewById(
                R.id.myGarageDetailInitMileage);
        insurCoText = (TextView) getView().findViewById(
                R.id.myGarageDetailInsurCo);
        policyNoText = (TextView) getView().findViewById(
                R.id.myGarageDetailPolicyNo);
        vinText = (TextView) getView().findViewById(R.id.myGarageDetailVin);

        vehicleImage = (ImageView) getView().findViewById(R.id.myGarageDetailLargeImage);

        updateMileageText = (TextView) getView().findViewById(R.id.proMyGarageDetailUpdateMileageBtnText);
        updateMileageText.setTextColor(Color.parseColor(settings.getAccentColor()));
        updateMileageText.setOnClickListener(new MileageUpdateListener(this));

        // Started last, once every view field above has been assigned.
        new VehicleLoadTask(this).execute();

    }

    /**
     * Each call starts a new task. Nothing stops several from running at once, and
     * updateServiceStatus can start two in one pass.
     */
    public final void loadServiceHistory() {

        new ServiceHistoryButtonTask(this, null).execute();

    }

    public final void hideDropOffButton() {
        dropOffBtn.setVisibility(View.GONE);
        // Hiding and showing the button switch the layout's weightSum between 6.5 and 10.0, so the
        // remaining children are sized against the smaller total while the button is gone.
        scheduleServiceLayout.setWeightSum((float) 6.5);
    }

    public final void showDropOffButton() {
        dropOffBtn.setVisibility(View.VISIBLE);
        scheduleServiceLayout.setWeightSum((float) 10.0);
    }

    public final void showPlaceholderImage() {

        vehicleImage.setImageResource(R.drawable.inventory_detail_no_image_placeholder);
        // CENTER_INSIDE keeps the whole placeholder visible, while decoded photos use CENTER_CROP
        // instead.
        vehicleImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled. Codes 1 and 2 deliver an image Uri; code 3 reloads
        // the vehicle.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 || requestCode == 2) {

                AnalyticsTracker.trackEvent(context, "My Garage",
                        "my_garage_vehicle_detail", "action_result",
                        "photo_taken", photoLabel);

                Uri selectedImage = null;

                if (requestCode == 1) {
                    selectedImage = data.getData();
                } else if (requestCode == 2) {
                    selectedImage = data.getData();
                    // The stream is opened only to check the Uri. A FileNotFoundException is
                    // printed and processing continues with the same Uri.
                    try {
                        context.getContentResolver().openInputStream(
                                selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // The intent must carry a Uri, because a null one throws here. Its raw path is the
                // fallback used when the media store gives no file path.
                String path = selectedImage.getPath();
                String filePath = null;

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);

                // The DATA column is asked for a filesystem path. A null cursor leaves filePath
                // null, so the Uri path is stored instead. getColumnIndexOrThrow throws if the
                // column is missing.
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    filePath = cursor.getString(columnIndex);
                }

                // The chosen path is set on the vehicle and persisted between open and close, then
                // the photo is reloaded from that path.
                vehicleRepository.open();

                if (filePath != null) {
                    vehicle.photoLocation = filePath;

                    vehicleRepository.updatePhotoLocation(vehicle, filePath);
                } else {
                    vehicle.photoLocation = path;

                    vehicleRepository.updatePhotoLocation(vehicle, path);
                }

                vehicleRepository.dbHelper.close();

                loadVehiclePhoto();
            }

            if (requestCode == 3) {

                new VehicleLoadTask(this).execute();

            }

        }

    }

    /**
     * Also sets the click listener each time, so tapping the image always opens the photo picker
     * flow.
     */
    public final void loadVehiclePhoto() {

        vehicleImage.setOnClickListener(new PickPhotoListener(this));

        // Three cases: a null or empty location shows the placeholder; a location containing
        // "http" anywhere is fetched by VehicleImageTask; anything else is read as a local file. A
        // local path that happens to contain "http" would also take the fetch route.
        if (vehicle.photoLocation == null || vehicle.photoLocation.length() == 0 || vehicle.photoLocation.contains(
                "http")) {
            if (vehicle.photoLocation == null || vehicle.photoLocation.length() == 0) {

                showPlaceholderImage();

            } else {

                VehicleImageTask imageTask = new VehicleImageTask(context,
                        vehicleImage);
                imageTask.execute(vehicle);
            }
        } else {

            Log.d("TEST", "Photo Loc = " + vehicle.photoLocation
                    + vehicle.photoLocation.length());

            // Any exception while reading or decoding the file falls back to the placeholder.
            try {

                File imgFile = new File(vehicle.photoLocation);

                // A null bitmap, meaning the file could not be decoded, also leads to the
                // placeholder.
                Bitmap myBitmap = AppUtils.decodeScaledBitmap(imgFile,
                        screenWidth);

                if (myBitmap != null) {

                    vehicleImage.setImageBitmap(myBitmap);
                    vehicleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    AppUtils.scaleImageViewHeight(vehicleImage, getActivity());

                    // Started only after a local bitmap was decoded and shown, with the same
                    // bitmap and the background-image string resource.
                    new BackgroundImageTask(this, null).execute(context, 0,
                            myBitmap,
                            getString(R.string.my_garage_background_image));

                } else {

                    showPlaceholderImage();
                }

            } catch (Exception e) {

                showPlaceholderImage();

                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the host activity's inflater rather than the one passed in. setHasOptionsMenu(true)
        // in onActivityCreated is what makes this get called.
        getActivity().getMenuInflater().inflate(R.menu.my_garage_detail_menu, menu);

    }

    /**
     * Each detail row is shown only when its value is non-null and longer than one character. A
     * one-character value such as "A" is hidden like an empty one. fieldExists records whether any
     * row was shown.
     */
    public final void populateVehicleDetails() {
        Boolean fieldExists = false;

        try {

            // Row containers are looked up through getActivity(), not getView(). A missing
            // container throws a NullPointerException that the outer catch swallows, which skips
            // every row after it.
            if (vehicle.licensePlate != null && vehicle.licensePlate.length() > 1) {

                licPlateText.setText(vehicle.licensePlate);
                fieldExists = true;
            } else {

                LinearLayout container;
                container = (LinearLayout) getActivity().findViewById(
                        R.id.myGarageDetailLicPlateContainer);
                container.setVisibility(View.GONE);

            }

            if (vehicle.oilType != null && vehicle.oilType.length() > 1) {

                oilTypeText.setText(vehicle.oilType);
                fieldExists = true;
            } else {

                LinearLayout container;
                container = (LinearLayout) getActivity().findViewById(
                        R.id.myGarageDetailOilTypeContainer);
                container.setVisibility(View.GONE);

            }

            if (vehicle.tireSize != null && vehicle.tireSize.length() > 1) {

                tireSizeText.setText(vehicle.tireSize);
                fieldExists = true;
            } else {

                LinearLayout container;
                container = (LinearLayout) getActivity().findViewById(
                        R.id.myGarageDetailTireSizeContainer);
                container.setVisibility(View.GONE);

            }

            if (vehicle.radioCode != null && vehicle.radioCode.length() > 1) {

                radioCdText.setText(vehicle.radioCode);
                fieldExists = true;
            } else {

                LinearLayout container;
                container = (LinearLayout) getActivity().findViewById(
                        R.id.myGarageDetailRadioCDContainer);
                container.setVisibility(View.GONE);

            }

            if (vehicle.keyCode != null && vehicle.keyCode.length() > 1) {

                keyCodeText.setText(vehicle.keyCode);
                fieldExists = true;
            } else {

                LinearLayout container;
                container = (LinearLayout) getActivity().findViewById(
                        R.id.myGarageDetailKeyCodeContainer);
                container.setVisibility(View.GONE);

            }
            if (vehicle.datePurchased != null
                    && vehicle.datePurchased.length() > 1) {

                datePurText.setText(vehicle.datePurchased);
                fieldExists = true;
            } else {

                LinearLayout container;
                container = (LinearLayout) getActivity().findViewById(
                        R.id.myGarageDetailDatePurContainer);
                container.setVisibility(View.GONE);

            }

            if (vehicle.pricePaid != null && vehicle.pricePaid.length() > 1) {

                pricePaidText.setText(vehicle.pricePaid);
                fieldExists = true;
            } else {

                LinearLayout container;
                container = (LinearLayout) getActivity().findViewById(
                        R.id.myGarageDetailPricePaidContainer);
                container.setVisibility(View.GONE);

            }

            if (vehicle.initialMileage != null
                    && vehicle.initialMileage.length() > 1) {

                initMileageText.setText(vehicle.initialMileage);
                fieldExists = true;
            } else {

                LinearLayout container;
                container = (LinearLayout) getActivity().findViewById(
                        R.id.myGarageDetailInitMileageContainer);
                container.setVisibility(View.GONE);

            }

            if (vehicle.insuranceCompany != null
                    && vehicle.insuranceCompany.length() > 1) {

                insurCoText.setText(vehicle.insuranceCompany);
                fieldExists = true;
            } else {

                LinearLayout container;
                container = (LinearLayout) getActivity().findViewById(
                        R.id.myGarageDetailInsurCoContainer);
                container.setVisibility(View.GONE);

            }

            if (vehicle.policyNumber != null
                    && vehicle.policyNumber.length() > 1) {

                policyNoText.setText(vehicle.policyNumber);
                fieldExists = true;
            } else {

                LinearLayout container;
                container = (LinearLayout) getActivity().findViewById(
                        R.id.myGarageDetailPolicyNoContainer);
                container.setVisibility(View.GONE);

            }

            if (vehicle.vin != null && vehicle.vin.length() > 1) {

                vinText.setText(vehicle.vin);
                fieldExists = true;
            } else {

                LinearLayout container;
                container = (LinearLayout) getActivity().findViewById(
                        R.id.myGarageDetailVinContainer);
                container.setVisibility(View.GONE);

            }

            yearModelText.setText(vehicle.year + " " + vehicle.model);

            // When no row qualified, the whole details section is hidden rather than showing an
            // empty card.
            if (!fieldExists) {

                LinearLayout container;
                container = (LinearLayout) getActivity().findViewById(
                        R.id.myGarageDetailDetailsContainer);
                container.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {

        }

        // The default is zero with the dealer's unit. A null odometer throws in the length check
        // and also ends with "0 " plus the unit.
        String tmp = "0 " + getDistanceUnit();
        try {
            if (vehicle.odometer.length() > 0) {

                int mileage = 0;
                try {
                    // A value that is not an int, such as "12.5" or a number beyond int range,
                    // leaves mileage at 0, so "0 miles" is shown.
                    mileage = Integer.parseInt(vehicle.odometer);
                } catch (Exception e) {
                }

                // The pattern groups digits in threes using the default locale's separator, so
                // "123456" becomes "123,456 miles" in an English locale.
                DecimalFormat formatter = new DecimalFormat("#,###,###");
                tmp = formatter.format(mileage) + " " + getDistanceUnit();
            }

        } catch (NullPointerException e) {
            tmp = "0 " + getDistanceUnit();
        }

        mileageText.setText(tmp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        // With no parent container no view is created. Otherwise the layout is inflated without
        // being attached, because the fragment manager attaches it.
        if (container == null) {

            return null;
        }
        return inflater.inflate(R.layout.pro_mygarage_detail_activity, container,
                false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items return true. The default returns false so other handlers can still see the
        // item.
        switch (item.getItemId()) {

            case android.R.id.home:

                // The up button closes the whole host activity rather than popping this fragment.
                getActivity().finish();
                return true;

            case R.id.menu_edit_vehicle:

                AnalyticsTracker.trackEvent(context, "My Garage",
                        "my_garage_vehicle_detail", "button_press",
                        "edit_vehicle", photoLabel);

                if (featureGate.isLocationCorrect()) {

                    // A fresh MigrationHelper is built from the context before the migration
                    // check, replacing the instance made in onActivityCreated.
                    dropOffManager = new MigrationHelper(context);
                    if (dropOffManager.needsMigration(vehicle)) {
                        new MigrateVehicleTask2(this, null).execute();
                    } else {
                        Intent i = new Intent(getActivity(),
                                VehicleAddEditView.class);
                        i.putExtra("chosenVehicleName", vehicle.name);
                        // Started through the activity with request code 0, so the result goes to
                        // the activity. Code 0 is also not one of the codes this fragment's
                        // onActivityResult handles.
                        getActivity().startActivityForResult(i, 0);

                    }

                } else {

                    featureGate.showLocationDialog(false);

                }

                return true;

            case R.id.menu_edit_mileage:

                AnalyticsTracker.trackEvent(context, "My Garage",
                        "my_garage_vehicle_detail", "button_press",
                        "update_mileage", photoLabel);

                Intent intent = new Intent(getActivity(),
                        VehicleMileageActivity.class);
                intent.putExtra("chosenVehicle", vehicle);
                startActivity(intent);

                return true;

            case R.id.menu_delete_vehicle:

                if (vehicle == null) {

                    Toast.makeText(context, "Select a vehicle",
                            Toast.LENGTH_LONG)
                            .show();

                } else {

                    // A null dropOffStatus would throw on the comparison below. Only an empty
                    // status leads to the delete confirmation.
                    String status = vehicle.dropOffStatus;
                    Log.d("TEST", "Status on delete is: " + status);

                    // Deletion is offered only when dropOffStatus is empty.
                    if (status.equalsIgnoreCase("")) {

                        // The data source is opened before the dialog appears and passed to the
                        // confirm listener.
                        VehicleDataSource deleteDataSource = new VehicleDataSource(context);
                        deleteDataSource.open();

                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setMessage(
                                R.string.are_you_sure_you_want_to_delete_this_vehicle_)
                                .setCancelable(false)
                                .setPositiveButton(R.string.yes,
                                        new VehicleDeleteConfirmListener(this,
                                                deleteDataSource))
                                .setNegativeButton(R.string.no,
                                        new DismissCancelListener(this));
                        AlertDialog alert = builder.create();
                        alert.show();

                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setMessage(
                                R.string.you_cannot_delete_a_vehicle_that_is_currently_dropped_off_)
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DismissDialogListener(this));
                        final AlertDialog alert = builder.create();
                        alert.show();

                    }

                }

                return true;

            case R.id.menu_add_vehicle:

                if (featureGate.isLocationCorrect()) {

                    FragmentActivity a = getActivity();

                    // The chooser is built with the host activity and an empty string, and the
                    // instance is not kept here.
                    new VinEntryChooser(a, "");
                } else {

                    featureGate.showLocationDialog(false);

                }

                return true;

            default:
                return false;
        }

    }

    public final String getDistanceUnit() {

        // Settings are read fresh on every call instead of using the settings field. This runs
        // twice when mileage is shown.
        DealerSettings settings = LocationHelper.getCurrentLocation(context);

        String retValue = "miles";

        // A unit is taken only when it is longer than one character; otherwise "miles" is used.
        if (settings.mileageUnit != null && settings.mileageUnit.length() > 1) {

            retValue = settings.mileageUnit;

        }

        return retValue;

    }

    @Override
    public void onPause() {

         // This must match the registration in onResume. Unregistering a receiver that is not registered
         // throws IllegalArgumentException.
         context.unregisterReceiver( vehicleUpdateReceiver );

        super.onPause();
    }

    @Override
    public void onResume() {

        // Listens for one app broadcast action. Priority 1000 places this receiver early when that
        // broadcast is sent as an ordered broadcast.
        IntentFilter filter = new IntentFilter(
                "com.ralvolor.dealerapp.BROADCAST");
        filter.setPriority(1000);
        context.registerReceiver( vehicleUpdateReceiver, filter );

        // On resume the rows are refilled only once the vehicles list has been set, so a resume
        // before it is set skips populateVehicleDetails.
        if (vehicles != null) {

            populateVehicleDetails();

        }

        super.onResume();

    }

    @Override
    public void onStart() {

        // Both trackers log the screen on every start, so each return to the foreground counts as
        // another view.
        AnalyticsTracker.trackScreenView(context, "My Garage Detail");
        AnalyticsFactory.getInstance(context)
                .logEvent("My Garage Detail");

        super.onStart();
    }

}
