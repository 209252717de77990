/*
 * Runs one contact form screen that serves many request kinds, chosen by the typeOfMessage intent
 * extra: feedback, referral, quotes and vehicle questions, service and estimate scheduling, part
 * orders, express pickup, test drives and two credit applications. onCreate inflates one shared
 * layout and binds every view into public fields. It then fills the option spinners and a service
 * type dialog, and hides or shows field groups for the chosen kind; if no saved profile exists, it
 * sends the user to ProfileActivity first. For most kinds the send menu item checks the fields
 * that kind requires and then calls submitForm, which checks the date and location before running
 * SendMessageTask; schedule_service instead asks whether to send or only keep a history entry.
 * Address, date and vehicle screens report back through onActivityResult, which writes their
 * values into fields and button labels.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.ralvolor.dealerapp.pro.logic.BottomNavigationViewBehavior;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.data.UserPrefs;
import app.data.DealerDataLoader;
import app.storage.db.VehicleDataSource;
import app.dealer.inventory.DepartmentManager;
import app.dealer.inventory.LocationHelper;
import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.ui.handlers.ShowMoreFieldsListener;
import app.ui.handlers.PrivacyPolicyClickListener;
import app.ui.handlers.DatePickerFragment;
import app.ui.handlers.MailBackgroundImageTask;
import app.ui.handlers.VehicleSelectionListener;
import app.ui.handlers.SendMessageTask;
import app.ui.handlers.MailCancelListener;
import app.ui.handlers.MailConfirmListener;
import app.ui.handlers.MailServiceHistoryListener;
import app.ui.handlers.MailSendClickListener;
import app.ui.handlers.MailOwedSelectionListener;
import app.ui.handlers.MailDialogOkListener;
import app.ui.handlers.MailSelectLocationListener;
import app.ui.handlers.MailShowDialogClickListener;
import app.ui.handlers.MailRecipientItemClickListener;
import app.ui.handlers.MailProfileClickListener;
import app.ui.handlers.MailAddVehicleClickListener;
import app.ui.handlers.DatePickerClickListener;
import app.ui.handlers.MailActivityClickListener;
import app.ui.handlers.MailServiceAdvisorListener;
import com.facebook.appevents.AppEventsLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Scanner;

/**
 * Views and form state live in public fields rather than locals, and every listener and task built
 * here is given the activity instance itself rather than individual views.
 */
public class MailActivity extends AppCompatActivity {

    /**
     * Read from the isMainDept extra, defaulting to false. When true, the service selector button
     * gets no click listener and the schedule_service form never shows the service choice row.
     */
    public boolean isMainDept;
    /**
     * Toolbar title read from the actionBarTitle extra; it is applied only on the path where a
     * saved profile exists or the kind is simple_credit_form.
     */
    public String actionBarTitle;
    /**
     * Vehicle objects from VehicleDataSource, kept in the same order as the names in the vehicle
     * spinner, so a spinner position is also an index into this list. Stays null until a
     * loadVehicles call succeeds.
     */
    public ArrayList vehicles = null;

    /**
     * Row containers for each form field. onCreate binds them all, and each per-kind branch shapes
     * the form by toggling their visibility.
     */
    public RelativeLayout identityLayout,
            firstNameLayout,
            lastNameLayout,
            userEmailLayout,
            userPhoneLayout,
            vehicleLayout,
            dateTimeLayout,
            serviceAdvisorLayout,
            serviceLayout,
            locationLayout,
            yearLayout,
            makeLayout,
            modelLayout,
            partLayout,
            commentsLayout,
            damageLayout,
            addressLayout,
            birthDateLayout,
            resTypeLayout,
            yearsAtResLayout,
            resMonthlyPaymentLayout,
            loanTermLayout,
            desiredPaymentLayout,
            downPaymentLayout,
            coApplicantLayout,
            tradeInLayout,
            tradeInStatusLayout,
            tradeInAmountLayout,
            employerLayout,
            occupationLayout,
            monthlySalaryLayout,
            timeOnJobLayout,
            businessPhoneLayout,
            businessAddressLayout,
            otherIncomeSourceLayout,
            otherIncomeAmtLayout,
            applicantInfoLayout,
            loanInfoLayout,
            employerInfoLayout,
            salesRepLayout,
            streetAddressLayout,
            cityLayout,
            stateLayout,
            zipCodeLayout,
            sendingLayout;

    public ImageView messageImage;

    /**
     * Input fields read at send time. Both credit forms prefill the name and email fields from
     * UserPrefs, and the full credit form also prefills the phone field.
     */
    public EditText firstNameField,
            lastNameField,
            emailField,
            phoneField,
            yearField,
            makeField,
            modelField,
            partField,
            damageField,
            commentsField,
            serviceField,
            yearsAtResField,
            monthsAtResField,
            resMonthlyPaymentField,
            downPaymentField,
            desiredPaymentField,
            tradeInAmountField,
            employerField,
            occupationField,
            monthlySalaryField,
            timeOnJobYearsField,
            timeOnJobMonthsField,
            businessPhoneField,
            otherIncomeSourceField,
            otherIncomeAmtField,
            salesRepField,
            streetAddressField,
            cityField,
            zipCodeField;

    /**
     * The six Symbol views all show the currency symbol of the current location, set once in
     * onCreate.
     */
    public TextView moreFieldsText,
            resMonthlyPaymentSymbol,
            downPaymentSymbol,
            desiredPaymentSymbol,
            tradeInAmountSymbol,
            monthlySalarySymbol,
            otherIncomeAmtSymbol,
            privacyPolicyText;

    /**
     * Built in code rather than taken from the layout; it holds the service type names and is the
     * content of serviceDialog.
     */
    public ListView serviceListView;

    /**
     * Button labels also carry state. birthDateButton keeps its prompt text until a date is
     * chosen, and the credit form send check compares against that prompt; the two address buttons
     * show city and state once an address comes back.
     */
    public Button serviceSelectorButton,
            locationSelectorButton,
            createVehicleButton,
            serviceAdvisorButton,
            addressButton,
            birthDateButton,
            businessAddressButton,
            createIdentityButton;

    /**
     * The spinners built in onCreate start with an empty entry, so position 0 means nothing was
     * chosen. The exception is stateSpinner, whose entries come whole from a resource array.
     */
    public Spinner vehicleSpinner,
            resTypeSpinner,
            loanTermSpinner,
            coApplicantSpinner,
            tradeInSpinner,
            tradeInStatusSpinner,
            stateSpinner;

    /**
     * Static, so one button is shared by every MailActivity instance and is rebound by each
     * onCreate. Its text stays the Set the Date/Time prompt until a request code 42 result writes
     * a formatted date and time; submitForm and the schedule_service send both compare against
     * that prompt.
     */
    public static Button dateTimeButton;

    /**
     * Service type chooser built in onCreate from getServiceTypes. It stays null when onCreate
     * sends the user to ProfileActivity instead.
     */
    public Dialog serviceDialog = null;

    /**
     * Replaced by a new, freshly opened data source on every loadVehicles call.
     */
    public VehicleDataSource vehicleRepository;

    /**
     * Click target for ShowMoreFieldsListener; hideDetailLayouts hides it along with the other
     * detail groups.
     */
    public LinearLayout moreFieldsLayout;

    /**
     * Set to this activity at the very start of onCreate. showDatePickerDialog casts it to
     * FragmentActivity, which holds because this class extends AppCompatActivity.
     */
    public Context context;
    public Calendar calendar;
    /**
     * Static copy of the typeOfMessage extra that selects the form kind. It must be present,
     * because onCreate calls equalsIgnoreCase on it. Being static, it holds the kind of the most
     * recently created instance.
     */
    public static String typeOfMessage;
    /**
     * Reset to false at the start of onCreate, so the credit_form branch there always hides the
     * secondary layouts on first display.
     */
    public boolean fieldsExpanded;

    /**
     * Analytics category and form name sent with tracking events. formCategory becomes Forms only
     * on the saved-profile path, and formName is set per form kind; both stay null for an unknown
     * kind or when the profile redirect runs.
     */
    public String formCategory;
    public String formName;

    /**
     * Static, so a single value is shared across every instance of this activity.
     */
    public static int pickerYear, pickerMonth;
    public static int pickerDay, pickerHour, pickerMinute;

    public static boolean dateSet, timeSet, birthDateSet;

    /**
     * Holds the pieces of the last non-empty department service list split by getServiceTypes. It
     * is left unchanged when that list is null or empty.
     */
    public String[] serviceTypes;
    /**
     * Personal address parts, empty until a request code 100 result fills them. setAddress sends
     * the current values out again as extras.
     */
    public String address = "",
            city = "",
            state = "",
            zip = "";
    /**
     * Business address parts, filled by a request code 101 result and sent out as extras by
     * openBusinessAddress.
     */
    public String businessAddress = "",
            businessCity = "",
            businessState = "",
            businessZip = "";

    public String[] contactMethods = {"Phone", "Email", "Test"};
    /**
     * Option arrays behind the onCreate spinners. Each array built there starts with an empty
     * choice, except stateOptions, which is read whole from the states resource array.
     */
    public String[] ownershipOptions,
            yesNoOptions,
            loanTermOptions,
            tradeInStatusOptions,
            stateOptions;

    /**
     * Asks the app center whether the server is online.
     */
    public static boolean isServerOnline(MailActivity serviceStatus) {

        // Performs a blocking network read on the calling thread, and Android rejects network
        // access on the main thread, so callers must run it on a background thread. The address is
        // the appcenter string resource with /is_server_online appended.
        boolean isServerOnline = false;

        try {
            // For an http address getContent returns the response body stream, and the cast relies
            // on that.
            InputStream openStream = (InputStream) new URL(serviceStatus.context
                    .getString(com.ralvolor.dealerapp.R.string.appcenter) + "/is_server_online")
                    .getContent();
            Scanner scan = new Scanner(openStream);
            // The \A delimiter matches only at the start of input, so next returns the whole body
            // as one token. The result is true only when the body is exactly yes; a trailing
            // newline or YES gives false.
            String value = scan.useDelimiter("\\A").next();
            if (value.equals("yes")) {
                isServerOnline = true;
            }
        } catch (IOException ex) {
            // Any IOException, including a malformed address, is printed and the method falls back
            // to false.
            ex.printStackTrace();
        }

        return isServerOnline;
    }
    /**
     * Will open up a layout for getting the address of
     * the clients place of business.
     * @param businessNavigator
     */
    public static void openBusinessAddress(MailActivity businessNavigator) {

        // Sends the current business address parts as extras under request code 101.
        // onActivityResult stores the returned parts and sets businessAddressButton to the
        // returned city and state.
        Intent address = new Intent(businessNavigator, AddressActivity.class);
        address.putExtra("address", businessNavigator.businessAddress);
        address.putExtra("city", businessNavigator.businessCity);
        address.putExtra("state", businessNavigator.businessState);
        address.putExtra("zip", businessNavigator.businessZip);
        businessNavigator.startActivityForResult(address, 101);
    }

    /**
     * Only ever makes the location row visible, and only when DealerDataLoader reports default
     * location startup. It never hides the row, so a branch that skips this call keeps whatever
     * visibility the layout gave that row.
     */
    public final void showLocationIfEnabled(){
        if(DealerDataLoader.isDefaultLocationStartup(context)){
            locationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the screen density in dots per inch from the context's display metrics, for example
     * 480 on an xxhdpi screen.
     */
    public final int getDensityDpi() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dpi = displayMetrics.densityDpi;
        return dpi;
    }

    /**
     * Splits the chosen department's comma separated service list.
     */
    public final ArrayList getServiceTypes() {

        String services;

        // Reads the chosen department on every call, so a department change is picked up the next
        // time this runs.
        services = DepartmentManager.getChosenDepartment(context).serviceTypes;

        // A null or empty list yields an empty ArrayList, so the service dialog simply has no
        // entries.
        if (services == null || services.equalsIgnoreCase("")) {
            return new ArrayList();
        } else {
            // Splits on each comma without trimming, and stores the array in the serviceTypes
            // field as a side effect. Oil,Tires gives Oil and Tires, while Oil, Tires keeps the
            // leading space in the second entry; String.split drops trailing empty pieces.
            serviceTypes = services.split("[,]");
            ArrayList serviceTypeList = new ArrayList(serviceTypes.length);
            for (String serviceType : serviceTypes) {
                serviceTypeList.add(serviceType);
            }
            return serviceTypeList;
        }
    }

    /**
     * Hides the applicant, residence, down payment, co-applicant and trade-in rows and the more
     * fields toggle, then the secondary rows. It does not touch the sales rep, street address,
     * city, state or zip rows. Callers that want some rows shown call this first and set those
     * rows VISIBLE afterwards; the reverse order would hide them again.
     */
    public final void hideDetailLayouts() {

        firstNameLayout.setVisibility(View.GONE);
        lastNameLayout.setVisibility(View.GONE);
        userEmailLayout.setVisibility(View.GONE);
        userPhoneLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        birthDateLayout.setVisibility(View.GONE);
        resTypeLayout.setVisibility(View.GONE);
        yearsAtResLayout.setVisibility(View.GONE);
        downPaymentLayout.setVisibility(View.GONE);
        coApplicantLayout.setVisibility(View.GONE);
        tradeInLayout.setVisibility(View.GONE);
        applicantInfoLayout.setVisibility(View.GONE);
        loanInfoLayout.setVisibility(View.GONE);
        moreFieldsLayout.setVisibility(View.GONE);
        // Delegates the follow-up rows so both groups end hidden together.
        hideSecondaryLayouts();
    }

    /**
     * Hides the follow-up credit rows: residence payment, loan term, desired payment, trade-in
     * status and amount, employment and other income. hideDetailLayouts calls it, and so does the
     * credit_form branch directly, which leaves the primary applicant rows in place.
     */
    public final void hideSecondaryLayouts() {
        resMonthlyPaymentLayout.setVisibility(View.GONE);
        loanTermLayout.setVisibility(View.GONE);
        desiredPaymentLayout.setVisibility(View.GONE);
        tradeInStatusLayout.setVisibility(View.GONE);
        tradeInAmountLayout.setVisibility(View.GONE);
        employerLayout.setVisibility(View.GONE);
        occupationLayout.setVisibility(View.GONE);
        monthlySalaryLayout.setVisibility(View.GONE);
        timeOnJobLayout.setVisibility(View.GONE);
        businessPhoneLayout.setVisibility(View.GONE);
        businessAddressLayout.setVisibility(View.GONE);
        otherIncomeSourceLayout.setVisibility(View.GONE);
        otherIncomeAmtLayout.setVisibility(View.GONE);
        employerInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Final gate before sending. A visible date row still showing the prompt (compared
     * case-insensitively) raises an alert and stops the send. Otherwise, when default location
     * startup is on, a stored preferred location of -1 means none was picked, and another alert
     * stops it. Only when both checks pass is a new SendMessageTask executed with this activity.
     */
    public final void submitForm(){
        boolean dateTimeSelected = true;
        // The date check looks only at a visible date row, so forms whose branch hid that row
        // never stop here.
        if (dateTimeLayout.getVisibility() == View.VISIBLE && dateTimeButton.getText().toString().equalsIgnoreCase("Set the Date/Time")) {
            AlertDialog.Builder needAdditionalData = new AlertDialog.Builder(context);
            needAdditionalData.setTitle(com.ralvolor.dealerapp.R.string.need_additional_data);
            needAdditionalData.setMessage(com.ralvolor.dealerapp.R.string.please_enter_a_date).setCancelable(true)
                    .setNegativeButton(com.ralvolor.dealerapp.R.string.ok, new MailSendClickListener(this));
            // The alert's OK button is handled by MailSendClickListener; no task is started on
            // this path.
            needAdditionalData.create().show();
            dateTimeSelected = false;
        }
        if (dateTimeSelected) {
            boolean selectedLocation = true;
            if (DealerDataLoader.isDefaultLocationStartup(context)) {
                // -1 is passed as the fallback and compared back, so any stored location id other
                // than -1 counts as chosen.
                selectedLocation = UserPrefs.getPreferredLocationOr(context, -1) != -1;
                if (!selectedLocation) {
                    // The send stops after this message, and no task is created.
                    AppUtils.showAlert(context, "Location Error", "Please select a Location");
                }
            }
            if (selectedLocation) {
                SendMessageTask smt = new SendMessageTask(this);
                // Send the form
                smt.execute();
            }
        }
    }

    public final void loadVehicles() {
        // Reloads vehicles from a newly opened VehicleDataSource. If opening or reading throws,
        // the error is printed and vehicles keeps its previous value, which is null on the first
        // call.
        vehicleRepository = new VehicleDataSource(this);
        try {
            vehicleRepository.open();
            // The data source's result is cast to ArrayList.
            vehicles = (ArrayList) vehicleRepository.getVehiclesDefaultFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // enabling and disabling spinner by data availability
        if (vehicles == null || vehicles.size() == 0) {
            // With no vehicles the spinner is hidden and the create vehicle button keeps its
            // current visibility. The schedule_service send treats a hidden spinner as having no
            // vehicle.
            vehicleSpinner.setVisibility(View.GONE);
        } else {
            // Names are added in list order, so spinner position i names vehicles.get(i);
            // addVehicleFields relies on that.
            ArrayList vinNames = new ArrayList();
            for (Vehicle vch : (ArrayList<Vehicle>) vehicles) {
                vinNames.add(vch.name);
            }

            // Creating adapter for the vehicle spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, com.ralvolor.dealerapp.R.layout.shared_spinner_center_view, vinNames);

            // Drop down layout style
            dataAdapter.setDropDownViewResource(com.ralvolor.dealerapp.R.layout.shared_dropdown_item);

            // attaching data adapter to spinner
            vehicleSpinner.setAdapter(dataAdapter);

            // attaching OnItemSelectedListener listener class
            vehicleSpinner.setOnItemSelectedListener(new VehicleSelectionListener(this, null));
            // This branch hides the create button but does not make the spinner visible again;
            // onActivityResult does that after a request code 75 result.
            createVehicleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the selected vehicle's vin, year, make and model into the given map under vehicle_*
     * keys and returns that same map. It needs vehicles loaded and a spinner selection, because it
     * indexes vehicles by the selected position.
     */
    public final LinkedHashMap addVehicleFields(LinkedHashMap json) {
        // Add the vehicle to the json data
        if (!(((Vehicle) vehicles.get(vehicleSpinner.getSelectedItemPosition())).vin).matches("")) {
            json.put("vehicle_vin", ((Vehicle) vehicles.get(vehicleSpinner.getSelectedItemPosition())).vin);
        } else {
            json.put("vehicle_vin", "N/A");
        }

        json.put("vehicle_year", ((Vehicle) vehicles.get(vehicleSpinner.getSelectedItemPosition())).year);
        json.put("vehicle_make", ((Vehicle) vehicles.get(vehicleSpinner.getSelectedItemPosition())).make);
        json.put("vehicle_model", ((Vehicle) vehicles.get(vehicleSpinner.getSelectedItemPosition())).model);
        return json;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code routes one child screen's result. Any result other than RESULT_OK is
        // ignored, so a cancelled screen leaves fields and labels unchanged.
        switch (requestCode) {
            case 42:
                if (resultCode == RESULT_OK) {
                    // A missing extra reads as 0, so a result without a minute shows as :00.
                    int year = data.getIntExtra("year", 0);
                    int month = data.getIntExtra("month", 0);
                    int day = data.getIntExtra("day", 0);
                    int hour = data.getIntExtra("hour", 0);
                    int minute = data.getIntExtra("minute", 0);

                    // add time value
                    StringBuilder dateTime = new StringBuilder()
                            .append(month + "/").append(day + "/").append(year).append(" ");
                    // Converts the 24 hour value to 12 hour form. 0 becomes 12 AM, 1 to 11 stay
                    // AM, 12 stays as 12 PM, and 13 to 23 drop by 12 and become PM, so 15 gives 3
                    // PM.
                    String am_pm = "AM";
                    if (hour > 12) {
                        am_pm = "PM";
                        hour -= 12;
                    } else if (hour == 12) {
                        am_pm = "PM";
                    } else if (hour == 0) {
                        hour = 12;
                    }
                    // Pads single-digit minutes. Month, day and year are joined with slashes and
                    // no padding, so month 3, day 7, hour 15 and minute 5 produce text that starts
                    // with 3/7/ and ends with 3:05 PM.
                    String minutes = (minute < 10) ? "0" + String.valueOf(minute) : String.valueOf(minute);

                    dateTime.append(String.valueOf(hour) + ":" + minutes + " " + am_pm);

                    // Replacing the prompt text is what lets submitForm and the schedule_service
                    // send see a date as chosen.
                    dateTimeButton.setText(dateTime.toString());
                }
                break;
            case 75:
                if (resultCode == RESULT_OK) {
                    // Load in the created vehicle
                    loadVehicles();
                    // Turn off the create vehicle button if successful
                    if (vehicles.size() != 0) {
                        // loadVehicles hides the spinner when the list is empty but never shows it
                        // again, so this branch restores the spinner once vehicles exist.
                        vehicleSpinner.setVisibility(View.VISIBLE);
                        createVehicleButton.setVisibility(View.GONE);
                    }
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    // Stores the returned parts for the next setAddress call and labels the button
                    // as city and state; for example, city Springfield and state IL give
                    // Springfield, IL.
                    address = data.getStringExtra("address");
                    city = data.getStringExtra("city");
                    state = data.getStringExtra("state");
                    zip = data.getStringExtra("zip");
                    addressButton.setText(city + ", " + state);
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    // Same handling as the personal address, for the business parts and
                    // businessAddressButton.
                    businessAddress = data.getStringExtra("address");
                    businessCity = data.getStringExtra("city");
                    businessState = data.getStringExtra("state");
                    businessZip = data.getStringExtra("zip");
                    businessAddressButton.setText(businessCity + ", " + businessState);
                }
                break;
            // Only a successful result records the profile_created analytics event, using the
            // current form category and name.
            case 102:
                if (resultCode == RESULT_OK) {
                    // Send the tracking event
                    AnalyticsTracker.trackEvent(context, formCategory, formName, "action_result", "profile_created", "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Add analytics tracking for the back button press
        AnalyticsTracker.trackEvent(context, formCategory, formName, "button_press", "cancel", "");
        // The cancel event is logged before the default back handling closes the screen.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set first, because the analytics calls, view helpers and listeners below
        // all read it.
        context = this;

        fieldsExpanded = false;

        Intent intent = getIntent();
        typeOfMessage = intent.getStringExtra("typeOfMessage");
        isMainDept = intent.getBooleanExtra("isMainDept", false);
        actionBarTitle = intent.getStringExtra("actionBarTitle");

        // The two credit forms are logged under fixed screen names. Every other kind is passed
        // through AppUtils.toTitleCase with Form appended, and that same name goes to both the
        // analytics tracker and the Facebook event logger.
        if (typeOfMessage.equalsIgnoreCase("credit_form")) {
            // Send the Analytics reporting of screen view
            AnalyticsTracker.trackScreenView(context, "Credit Form");
            AppEventsLogger.newLogger(this).logEvent("Credit Form");
        } else if (typeOfMessage.equalsIgnoreCase("simple_credit_form")) {
            // Send the Analytics reporting of screen view
            AnalyticsTracker.trackScreenView(context, "Simple Credit Form");
            AppEventsLogger.newLogger(this).logEvent("Simple Credit Form");
        } else {
            // Set the Analytics tacking
            String utmTitle = AppUtils.toTitleCase(typeOfMessage) + " Form";
            // Send the Analytics reporting of screen view
            AnalyticsTracker.trackScreenView(context, utmTitle);
            AppEventsLogger
                    .newLogger(this)
                    .logEvent(utmTitle);
        }

        // The layout must be inflated before any findViewById call below; before that, every
        // lookup returns null.
        setContentView(com.ralvolor.dealerapp.R.layout.pro_mail_activity);

        identityLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageIdentityLayout);
        firstNameLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageFirstNameLayout);
        lastNameLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageLastNameLayout);
        userEmailLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageUserEmailLayout);
        userPhoneLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageUserPhoneLayout);
        vehicleLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageVehicleLayout);
        dateTimeLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageDateTimeLayout);
        serviceAdvisorLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageServiceAdvisorLayout);
        serviceLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageServiceLayout);
        locationLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageLocationLayout);
        yearLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageYearLayout);
        makeLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageMakeLayout);
        modelLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageModelLayout);
        partLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messagePartLayout);
        commentsLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageCommentsLayout);
        damageLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageDamageLayout);
        addressLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageAddressLayout);
        birthDateLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageBirthDateLayout);
        resTypeLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageResTypeLayout);
        yearsAtResLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageYearsAtResLayout);
        resMonthlyPaymentLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageResMonthlyPaymentLayout);
        loanTermLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageLoanTermLayout);
        desiredPaymentLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageDesiredPaymentLayout);
        downPaymentLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageDownPaymentLayout);
        coApplicantLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageCoApplicantLayout);
        tradeInLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageTradeInLayout);
        tradeInStatusLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageTradeInStatusLayout);
        tradeInAmountLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageTradeInAmountLayout);
        employerLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageEmployerLayout);
        occupationLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageOccupationLayout);
        monthlySalaryLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageMonthlySalaryLayout);
        timeOnJobLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageTimeOnJobLayout);
        businessPhoneLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageBusinessPhoneLayout);
        businessAddressLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageBusinessAddressLayout);
        otherIncomeSourceLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageOtherIncomeSourceLayout);
        otherIncomeAmtLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageOtherIncomeAmtLayout);
        applicantInfoLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageApplicantInfoLayout);
        loanInfoLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageLoanInfoLayout);
        employerInfoLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageEmployerInfoLayout);
        moreFieldsLayout = (LinearLayout) findViewById(com.ralvolor.dealerapp.R.id.messageMoreFieldsLayout);
        salesRepLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageSalesRepLayout);
        streetAddressLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageStreetAddressLayout);
        cityLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageCityLayout);
        stateLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageStateLayout);
        zipCodeLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.messageZipCodeLayout);
        sendingLayout = (RelativeLayout) findViewById(com.ralvolor.dealerapp.R.id.proMailSendingImage);
        messageImage = (ImageView) findViewById(com.ralvolor.dealerapp.R.id.messageImage);

        firstNameField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageFirstNameEditText);
        lastNameField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageLastNameEditText);
        emailField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageUserEmailEditText);
        phoneField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageUserPhoneEditText);
        yearField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageYearEditText);
        makeField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageMakeEditText);
        modelField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageModelEditText);
        partField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messagePartEditText);
        damageField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageDamageEditText);
        commentsField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageCommentsEditText);
        serviceField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageServiceEditText);
        yearsAtResField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageYearsAtResEditText);
        monthsAtResField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageMonthsAtResEditText);
        resMonthlyPaymentField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageResMonthlyPaymentEditText);
        downPaymentField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageDownPaymentEditText);
        desiredPaymentField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageDesiredPaymentEditText);
        tradeInAmountField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageTradeInAmountEditText);
        employerField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageEmployerEditText);
        occupationField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageOccupationEditText);
        monthlySalaryField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageMonthlySalaryEditText);
        timeOnJobYearsField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageTimeOnJobYearsEditText);
        timeOnJobMonthsField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageTimeOnJobMonthsEditText);
        businessPhoneField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageBusinessPhoneEditText);
        otherIncomeSourceField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageOtherIncomeSourceEditText);
        otherIncomeAmtField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageOtherIncomeAmtEditText);
        salesRepField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageSalesRepEditText);
        streetAddressField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageStreetAddressEditText);
        cityField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageCityEditText);
        zipCodeField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageZipCodeEditText);

        moreFieldsText = (TextView) findViewById(com.ralvolor.dealerapp.R.id.messageMoreFieldsText);
        resMonthlyPaymentSymbol = (TextView) findViewById(com.ralvolor.dealerapp.R.id.messageResMonthlyPaymentSymbol);
        downPaymentSymbol = (TextView) findViewById(com.ralvolor.dealerapp.R.id.messageDownPaymentSymbol);
        desiredPaymentSymbol = (TextView) findViewById(com.ralvolor.dealerapp.R.id.messageDesiredPaymentSymbol);
        tradeInAmountSymbol = (TextView) findViewById(com.ralvolor.dealerapp.R.id.messageTradeInAmountSymbol);
        monthlySalarySymbol = (TextView) findViewById(com.ralvolor.dealerapp.R.id.messageMonthlySalarySymbol);
        otherIncomeAmtSymbol = (TextView) findViewById(com.ralvolor.dealerapp.R.id.messageOtherIncomeAmtSymbol);

        vehicleSpinner = (Spinner) findViewById(com.ralvolor.dealerapp.R.id.messageVehicleSpinner);
        resTypeSpinner = (Spinner) findViewById(com.ralvolor.dealerapp.R.id.messageResTypeSpinner);
        loanTermSpinner = (Spinner) findViewById(com.ralvolor.dealerapp.R.id.messageLoanTermSpinner);
        coApplicantSpinner = (Spinner) findViewById(com.ralvolor.dealerapp.R.id.messageCoApplicantSpinner);
        tradeInSpinner = (Spinner) findViewById(com.ralvolor.dealerapp.R.id.messageTradeInSpinner);
        tradeInStatusSpinner = (Spinner) findViewById(com.ralvolor.dealerapp.R.id.messageTradeInStatusSpinner);
        stateSpinner = (Spinner) findViewById(com.ralvolor.dealerapp.R.id.messageStateSpinner);

        serviceSelectorButton = (Button) findViewById(com.ralvolor.dealerapp.R.id.messageServiceSelector);
        locationSelectorButton = (Button) findViewById(com.ralvolor.dealerapp.R.id.messageLocationSelectorBtn);
        // The location, vehicle, date of birth, business address, service advisor, more fields and
        // privacy policy views get their listeners here for every form kind, before the profile
        // check.
        locationSelectorButton.setOnClickListener(new MailSelectLocationListener(this));
        createVehicleButton = (Button) findViewById(com.ralvolor.dealerapp.R.id.messageCreateVehicleButton);
        dateTimeButton = (Button) findViewById(com.ralvolor.dealerapp.R.id.messageDateTimeButton);
        serviceAdvisorButton = (Button) findViewById(com.ralvolor.dealerapp.R.id.messageServiceAdvisorButton);
        createIdentityButton = (Button) findViewById(com.ralvolor.dealerapp.R.id.messageCreateIdentityButton);
        businessAddressButton = (Button) findViewById(com.ralvolor.dealerapp.R.id.messageBusinessAddressButton);
        createVehicleButton.setOnClickListener(new MailAddVehicleClickListener(this));
        addressButton = (Button) findViewById(com.ralvolor.dealerapp.R.id.messageAddressButton);
        birthDateButton = (Button) findViewById(com.ralvolor.dealerapp.R.id.messageBirthDateButton);
        birthDateButton.setOnClickListener(new DatePickerClickListener(this));
        // Action for Business Address button
        businessAddressButton.setOnClickListener(new MailActivityClickListener(this));
        serviceAdvisorButton.setOnClickListener(new MailServiceAdvisorListener(this));
        // show more fields
        moreFieldsLayout.setOnClickListener(new ShowMoreFieldsListener(this));
        // show privacy policy
        privacyPolicyText = (TextView) findViewById(com.ralvolor.dealerapp.R.id.messageShowPrivacyPolicy);
        // The privacy string resource is rendered as HTML, so markup in it shows as formatting.
        privacyPolicyText.setText(Html.fromHtml(getString(com.ralvolor.dealerapp.R.string.show_privacy_policy)));
        privacyPolicyText.setOnClickListener(new PrivacyPolicyClickListener(this));

        // One currency symbol, from the current location, is applied to all six amount fields.
        final String currencySymbol = LocationHelper.getCurrentLocation(context).getCurrencySymbol();
        resMonthlyPaymentSymbol.setText(currencySymbol);
        downPaymentSymbol.setText(currencySymbol);
        desiredPaymentSymbol.setText(currencySymbol);
        tradeInAmountSymbol.setText(currencySymbol);
        monthlySalarySymbol.setText(currencySymbol);
        otherIncomeAmtSymbol.setText(currencySymbol);

        // Figure out if this is a profile launch request or not
        if (UserPrefs.getFirstNameOr(context, "9999").equals("9999")
                && !typeOfMessage.equals("simple_credit_form")) {
            // We have no profile details, so lets sign the user in and create the identity.
            // If we have a simple credit form then do not look for saved profile as we now ask for everything.
            Intent i = new Intent(this, ProfileActivity.class);
            // Without a saved profile, every kind except simple_credit_form goes to
            // ProfileActivity first. The four kinds named here forward their own extras and title
            // and finish this activity. Any other kind only starts the profile screen and leaves
            // this activity, with its spinners and form rows unconfigured, underneath.
            if (typeOfMessage.equals("test_drive")) {
                i.putExtra("typeOfMessage", "test_drive");
                i.putExtra("deptId", (Parcelable) getIntent().getParcelableExtra("deptId"));
                i.putExtra("isMainDept", (Parcelable) getIntent().getParcelableExtra("isMainDept"));
                i.putExtra("actionBarTitle", "Test Drive");
                i.putExtra("nChosenVehicle", (Parcelable) getIntent().getParcelableExtra("nChosenVehicle"));
                startActivityForResult(i, 0);
                finish();
            } else if (typeOfMessage.equals("credit_form")) {
                // Go straight to the finance request form to create the profile instead.
                i.putExtra("typeOfMessage", "credit_form");
                // The credit, referral and express pickup redirects force isMainDept to true and
                // give a fixed title instead of forwarding the incoming values.
                i.putExtra("isMainDept", true);
                i.putExtra("nChosenVehicle", (Parcelable) getIntent().getParcelableExtra("nChosenVehicle"));
                i.putExtra("actionBarTitle", "Finance Request");
                startActivityForResult(i, 0);
                finish();

            } else if (typeOfMessage.equals("referral_form")) {
                i.putExtra("typeOfMessage", "referral_form");
                i.putExtra("isMainDept", true);
                i.putExtra("actionBarTitle", "Referral Program");
                startActivityForResult(i, 0);
                finish();

            } else if (typeOfMessage.equals("express_pickup")) {
                i.putExtra("typeOfMessage", "express_pickup");
                i.putExtra("isMainDept", true);
                i.putExtra("actionBarTitle", "Express Pickup");
                startActivityForResult(i, 0);
                finish();

            } else {
                i.putExtra("typeOfMessage", typeOfMessage);
                startActivityForResult(i, 0);
            }
        } else {
            // Reached only when a saved first name exists or the kind is simple_credit_form;
            // everything from here to the end of the kind branches is set up only on this path.
            Toolbar toolbar = (Toolbar) findViewById(com.ralvolor.dealerapp.R.id.toolbar);
            toolbar.setTitle(actionBarTitle);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // Set the transparancy of the trade in amount
            tradeInAmountLayout.setAlpha(0.6f);
            // Disable the view
            tradeInAmountField.setEnabled(false);
            // Create the spinner options
            ownershipOptions = new String[]{"", getString(com.ralvolor.dealerapp.R.string.own), getString(com.ralvolor.dealerapp.R.string.rent)};
            //creating ArrayAdapter
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    com.ralvolor.dealerapp.R.layout.shared_spinner_center_view,
                    ownershipOptions);
            //Format the layout of dropdown list
            dataAdapter.setDropDownViewResource(com.ralvolor.dealerapp.R.layout.shared_dropdown_item);
            //Assign adapter to spinner
            resTypeSpinner.setAdapter(dataAdapter);
            // Yes and no follow an empty first entry. One adapter serves both the co-applicant and
            // trade-in spinners, so changing its items changes both.
            yesNoOptions = new String[]{"", getString(com.ralvolor.dealerapp.R.string.yes), getString(com.ralvolor.dealerapp.R.string.no)};
            //creating ArrayAdapter
            ArrayAdapter<String> tradeInOptAdapter = new ArrayAdapter<>(this,
                    com.ralvolor.dealerapp.R.layout.shared_spinner_center_view,
                    yesNoOptions);
            //Format the layout of dropdown list
            tradeInOptAdapter.setDropDownViewResource(com.ralvolor.dealerapp.R.layout.shared_dropdown_item);
            //Assign adapter to spinner
            coApplicantSpinner.setAdapter(tradeInOptAdapter);
            tradeInSpinner.setAdapter(tradeInOptAdapter);
            // Loan terms run from 12 to 96 months in steps of 12, after an empty first choice.
            // Each label is the number followed by the localised months string.
            loanTermOptions = new String[]{
                    "",
                    "12 " + getString(com.ralvolor.dealerapp.R.string.months),
                    "24 " + getString(com.ralvolor.dealerapp.R.string.months),
                    "36 " + getString(com.ralvolor.dealerapp.R.string.months),
                    "48 " + getString(com.ralvolor.dealerapp.R.string.months),
                    "60 " + getString(com.ralvolor.dealerapp.R.string.months),
                    "72 " + getString(com.ralvolor.dealerapp.R.string.months),
                    "84 " + getString(com.ralvolor.dealerapp.R.string.months),
                    "96 " + getString(com.ralvolor.dealerapp.R.string.months)};
            //creating ArrayAdapter
            ArrayAdapter<String> loanTermOptAdapter = new ArrayAdapter<>(this,
                    com.ralvolor.dealerapp.R.layout.shared_spinner_center_view,
                    loanTermOptions);
            //Format the layout of dropdown list
            loanTermOptAdapter.setDropDownViewResource(com.ralvolor.dealerapp.R.layout.shared_dropdown_item);
            //Assign adapter to spinner
            loanTermSpinner.setAdapter(loanTermOptAdapter);
            // Trade-in status offers own and owe after an empty entry. MailOwedSelectionListener
            // is attached to this spinner below, and the trade-in amount row starts disabled at 60
            // percent opacity.
            tradeInStatusOptions = new String[]{"", getString(com.ralvolor.dealerapp.R.string.own), getString(com.ralvolor.dealerapp.R.string.owe)};
            //creating ArrayAdapter
            ArrayAdapter<String> tradeInStatusOptAdapter = new ArrayAdapter<>(this,
                    com.ralvolor.dealerapp.R.layout.shared_spinner_center_view,
                    tradeInStatusOptions);
            //Format the layout of dropdown list
            tradeInStatusOptAdapter.setDropDownViewResource(com.ralvolor.dealerapp.R.layout.shared_dropdown_item);
            //Assign adapter to spinner
            tradeInStatusSpinner.setAdapter(tradeInStatusOptAdapter);
            // State names come straight from the states resource array; the simple credit form
            // send check treats position 0 as no state chosen.
            stateOptions = getResources().getStringArray(com.ralvolor.dealerapp.R.array.states);
            //creating ArrayAdapter
            ArrayAdapter<String> stateOptionsAdapter = new ArrayAdapter<>(this,
                    com.ralvolor.dealerapp.R.layout.shared_spinner_center_view,
                    stateOptions);
            //Format the layout of dropdown list
            stateOptionsAdapter.setDropDownViewResource(com.ralvolor.dealerapp.R.layout.shared_dropdown_item);
            //Assign adapter to spinner
            stateSpinner.setAdapter(stateOptionsAdapter);
            //Set the on item selected listener for tradeInStatusSpinner
            tradeInStatusSpinner.setOnItemSelectedListener(new MailOwedSelectionListener(this));

            // Set up the dynamic list
            serviceListView = new ListView(context);
            // The service chooser dialog wraps the ListView built in code over getServiceTypes. It
            // is only created here, not shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Choose Service Type");

            ArrayAdapter adapter = new ArrayAdapter(context,
                    com.ralvolor.dealerapp.R.layout.shared_dropdown_item,
                    getServiceTypes());

            serviceListView.setAdapter(adapter);
            builder.setView(serviceListView);
            serviceDialog = builder.create();

            // Forms for the main department get no click handler on the service selector, so the
            // dialog cannot be opened from that button.
            if (!isMainDept) {
                serviceSelectorButton.setOnClickListener(new MailShowDialogClickListener(this));
            }

            serviceListView.setOnItemClickListener(new MailRecipientItemClickListener(this));

            // Load any available vehicles
            loadVehicles();
            createIdentityButton.setOnClickListener(new MailProfileClickListener(this));
            // Put the contact details in the contact boxes
            String firstNameStartup = UserPrefs.getFirstNameOr(context, "9999");
            String lastNameStartup = UserPrefs.getLastNameOr(context, "9999");
            // Compared against the 9999 fallback to decide whether to label the identity button
            // with the saved first and last name.
            if (firstNameStartup != "9999") {
                createIdentityButton.setText(firstNameStartup + " " + lastNameStartup);
            }
            // Fill in the preferred service advisor on the service advisors button
            serviceAdvisorButton.setText(LocationHelper.getPreferredServiceAdvisor(context).name);
            // Every form kind on this path uses the Forms category for analytics.
            formCategory = "Forms";

            // Hide or show the identity layout
            if (typeOfMessage.equalsIgnoreCase("feedback")) {
                // Feedback keeps identity, comments and, when enabled, location. It hides every
                // vehicle, scheduling, service and detail row.
                formName = "feedback_form";
                showLocationIfEnabled();
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                hideDetailLayouts();
            } else if (typeOfMessage.equalsIgnoreCase("referral_form")) {
                // Referral hides the same rows as feedback, then shows the name, email, phone and
                // sales rep rows again; those calls must come after hideDetailLayouts.
                formName = "referral_form";
                showLocationIfEnabled();
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                hideDetailLayouts();
                firstNameLayout.setVisibility(View.VISIBLE);
                lastNameLayout.setVisibility(View.VISIBLE);
                userEmailLayout.setVisibility(View.VISIBLE);
                userPhoneLayout.setVisibility(View.VISIBLE);
                salesRepLayout.setVisibility(View.VISIBLE);
                // Load the referral image when one is configured
                if (LocationHelper.getCurrentLocation(context).mailImageMdpi != null
                        && !LocationHelper.getCurrentLocation(context).mailImageMdpi.equals("")) {
                    // The image row is shown, and the background task started, only when the
                    // location has a non-empty mailImageMdpi.
                    messageImage.setVisibility(View.VISIBLE);
                    new MailBackgroundImageTask(this, null).execute();
                }
            } else if (typeOfMessage.equalsIgnoreCase("simple_credit_form")) {
                // The simple credit form also hides identity and comments, then shows the name,
                // email and street address, city, state and zip rows. Name and email are prefilled
                // with empty fallbacks, and showLocationIfEnabled is never called for this kind.
                formName = "simple_credit_form";
                identityLayout.setVisibility(View.GONE);
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                commentsLayout.setVisibility(View.GONE);
                hideDetailLayouts();
                firstNameLayout.setVisibility(View.VISIBLE);
                lastNameLayout.setVisibility(View.VISIBLE);
                userEmailLayout.setVisibility(View.VISIBLE);
                streetAddressLayout.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.VISIBLE);
                stateLayout.setVisibility(View.VISIBLE);
                zipCodeLayout.setVisibility(View.VISIBLE);
                // Prefill what we can from the local data
                firstNameField.setText(UserPrefs.getFirstNameOr(context, ""));
                lastNameField.setText(UserPrefs.getLastNameOr(context, ""));
                emailField.setText(UserPrefs.getEmailOr(context, ""));
            } else if (typeOfMessage.equalsIgnoreCase("quote") || typeOfMessage.equalsIgnoreCase("vehicle_question")) {

                // Quote and vehicle question forms hide location and every row except identity,
                // vehicle and comments.
                if (typeOfMessage.equalsIgnoreCase("vehicle_question")) {
                    formName = "vehicle_question_form";
                } else if (typeOfMessage.equalsIgnoreCase("quote")) {
                    formName = "quote_form";
                }
                locationLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                hideDetailLayouts();

                // Prefill if required
                if (typeOfMessage.equalsIgnoreCase("vehicle_question") || typeOfMessage.equalsIgnoreCase("quote")) {
                    // Get the nChosenVehicle instance that was just clicked on by the user (from intent)
                    Inventory nChosenVehicle = getIntent().getParcelableExtra("nChosenVehicle");

                    // A local lookup of the same view id that the commentsField field already
                    // holds.
                    EditText commentsField = (EditText) findViewById(com.ralvolor.dealerapp.R.id.messageCommentsEditText);

                    // Fill in the default for the User comments box
                    if (typeOfMessage.equalsIgnoreCase("vehicle_question")) {
                        commentsField.setText(com.ralvolor.dealerapp.R.string.i_have_a_question_about_this_vehicle);
                        // Moves the cursor to the end of the prefilled question, so typing
                        // continues after it.
                        commentsField.setSelection(commentsField.getText().length());
                    }

                    // Show the chosen vehicle instead of the vehicle spinner
                    if (nChosenVehicle.make != null) {
                        // The nChosenVehicle extra must be present. When its make is set, a fixed
                        // text of year, make and model joined by spaces replaces the spinner and
                        // the create button.
                        vehicleSpinner.setVisibility(View.GONE);
                        createVehicleButton.setVisibility(View.GONE);
                        TextView vehicleText = (TextView) findViewById(com.ralvolor.dealerapp.R.id.messageVehicleText);
                        vehicleText.setVisibility(View.VISIBLE);
                        vehicleText.setText(new StringBuilder()
                                .append(nChosenVehicle.year)
                                .append(" ")
                                .append(nChosenVehicle.make)
                                .append(" ")
                                .append(nChosenVehicle.model)
                                .toString());
                    }
                }
            } else if (typeOfMessage.equalsIgnoreCase("schedule_service")) {
                // Schedule service keeps the vehicle and date rows and hides the others; its
                // analytics formName is schedule_service_guide.
                formName = "schedule_service_guide";
                showLocationIfEnabled();
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                hideDetailLayouts();

                // Only show the service choice when the department offers more than one service
                if (!isMainDept && DepartmentManager.getChosenDepartment(context).serviceTypes != null
                        && DepartmentManager.getChosenDepartment(context).serviceTypes.contains(",")) {
                    // The service row comes back only for departments other than the main one
                    // whose list contains a comma, that is, at least two entries by this test.
                    // Oil,Tires shows it, while Oil alone does not.
                    serviceLayout.setVisibility(View.VISIBLE);
                }
            } else if (typeOfMessage.equalsIgnoreCase("simple_quote")) {
                // Simple quote keeps the year, make and model text fields in place of the vehicle
                // spinner, plus comments and, when enabled, location.
                formName = "simple_quote_form";
                showLocationIfEnabled();
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                hideDetailLayouts();
            } else if (typeOfMessage.equalsIgnoreCase("order_part")) {
                // Part orders keep the part row together with year, make and model.
                // showLocationIfEnabled runs last here, but since it only ever shows the row, the
                // order does not change the result.
                formName = "order_part_form";
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                hideDetailLayouts();
                showLocationIfEnabled();
            } else if (typeOfMessage.equalsIgnoreCase("schedule_estimate")) {
                // Estimates keep the vehicle, date and damage rows, plus location when enabled.
                formName = "schedule_estimate_form";
                showLocationIfEnabled();
                serviceLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                hideDetailLayouts();
            } else if (typeOfMessage.equalsIgnoreCase("express_pickup")) {
                // Express pickup keeps the date row. The advisor row stays, labelled with the
                // preferred advisor, only when the location has more than one advisor; zero or one
                // advisor hides it.
                formName = "express_pickup_form";
                // Only show service advisors choice if more than one advisor available
                ArrayList advisorsList = (ArrayList) LocationHelper.getAdvisorsForLocation(context);
                if(advisorsList.size() <= 1){
                    serviceAdvisorLayout.setVisibility(View.GONE);
                } else {
                    serviceAdvisorButton.setText(LocationHelper.getPreferredServiceAdvisor(context).name);
                }
                showLocationIfEnabled();
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                hideDetailLayouts();

            } else if (typeOfMessage.equalsIgnoreCase("credit_form")) {
                // The full credit form hides identity, vehicle, service, comments and date rows
                // but does not call hideDetailLayouts, so the applicant, residence, loan and
                // trade-in rows stay visible. Name, email and phone are prefilled with empty
                // fallbacks.
                formName = "credit_form";
                showLocationIfEnabled();
                identityLayout.setVisibility(View.GONE);
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                commentsLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);

                // Prefill what we can from the local data
                firstNameField.setText(UserPrefs.getFirstNameOr(context, ""));
                lastNameField.setText(UserPrefs.getLastNameOr(context, ""));
                emailField.setText(UserPrefs.getEmailOr(context, ""));
                phoneField.setText(UserPrefs.getPhoneOr(context, ""));

                // Hide the secondary fields if they are not already visible
                if (!fieldsExpanded) {
                    hideSecondaryLayouts();
                }
            } else if (typeOfMessage.equalsIgnoreCase("test_drive")) {
                // Test drive shows the chosen vehicle text from the nChosenVehicle extra, which
                // must be present, and forces the identity row visible. A kind matched by no
                // branch keeps every row as the layout inflated it and leaves formName null.
                formName = "test_drive_form";
                // Get the nChosenVehicle instance that was just clicked on by the user (from intent)
                Inventory nChosenVehicle = getIntent().getParcelableExtra("nChosenVehicle");
                // Show the chosen vehicle instead of the vehicle spinner
                vehicleSpinner.setVisibility(View.GONE);
                createVehicleButton.setVisibility(View.GONE);
                identityLayout.setVisibility(View.VISIBLE);
                TextView vehicleText = (TextView) findViewById(com.ralvolor.dealerapp.R.id.messageVehicleText);
                vehicleText.setVisibility(View.VISIBLE);
                vehicleText.setText(new StringBuilder()
                        .append(nChosenVehicle.year)
                        .append(" ")
                        .append(nChosenVehicle.make)
                        .append(" ")
                        .append(nChosenVehicle.model)
                        .toString());
                serviceLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                hideDetailLayouts();
            }
        }
        // add behavior to the bottom navigation bar
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(com.ralvolor.dealerapp.R.id.NavigationBar);
        AppUtils.setupBottomNavigation(this, bottomNavigationView);
        // The cast requires the bar's layout params to be CoordinatorLayout params, so the bar
        // must sit directly inside a CoordinatorLayout for the custom behavior to attach.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomNavigationView.getLayoutParams();
        params.setBehavior(new BottomNavigationViewBehavior());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // ActionBar Menu options
        getMenuInflater().inflate(com.ralvolor.dealerapp.R.menu.action_bar_email, menu);
        // Returning true makes the inflated send action appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action bar button action
        switch (item.getItemId()) {
            // Up navigation starts ActionBarTabs with a tab index: 0 for feedback and 1 for quote,
            // vehicle question and express pickup. Express pickup reaches the third test because
            // quote is already caught by the second. Other kinds just finish, while the tab cases
            // leave this activity open underneath.
            case android.R.id.home:

                // Go back to the correct ActionbarTabs with the correct tab selected
                Intent i = new Intent(this, ActionBarTabs.class);
                if (typeOfMessage.equals("feedback")) {
                    i.putExtra("tab", 0);
                    startActivityForResult(i, 0);
                } else if (typeOfMessage.equals("quote") || typeOfMessage.equals("vehicle_question")) {
                    i.putExtra("tab", 1);
                    startActivityForResult(i, 0);
                } else if (typeOfMessage.equals("quote") || typeOfMessage.equals("express_pickup")) {
                    i.putExtra("tab", 1);
                    startActivityForResult(i, 0);
                } else {
                    finish();
                }
                break;

            // Send checks differ by kind. Each failed check shows a message and returns without
            // sending.
            case com.ralvolor.dealerapp.R.id.menu_send:

                if (typeOfMessage.equalsIgnoreCase("schedule_service")) {
                    // The date is checked before the vehicle. A hidden spinner means no saved
                    // vehicle, and the dialog asks the user to create one.
                    if (dateTimeButton.getText().toString().equals("Set the Date/Time")) {
                        // Warn to choose a date  to send the service advisor message
                        String text = getString(com.ralvolor.dealerapp.R.string.please_choose_a_date_time_for_the_service);
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                        toast.show();
                    } else if (vehicleSpinner.getVisibility() == View.GONE) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(com.ralvolor.dealerapp.R.string.please_create_a_vehicle)
                                .setNegativeButton(com.ralvolor.dealerapp.R.string.ok, new MailCancelListener(this));
                        builder.create().show();
                    } else {
                        // Rather than calling submitForm directly, the user chooses between
                        // MailConfirmListener to send and MailServiceHistoryListener to only save
                        // a history entry.
                        AlertDialog.Builder pressedButton = new AlertDialog.Builder(this);
                        pressedButton.setMessage(com.ralvolor.dealerapp.R.string.send_this_to_the_dealer_and_save_select_no_to_only_save_this_as_a_service_history_).setCancelable(true)
                                .setNegativeButton("No, save only as history", new MailServiceHistoryListener(this))
                                .setPositiveButton(com.ralvolor.dealerapp.R.string.yes_send_to_dealer, new MailConfirmListener(this));
                        pressedButton.create().show();
                    }
                } else if (typeOfMessage.equalsIgnoreCase("credit_form")) {
                    // Alert about credit
                    if (birthDateButton.getText().toString().equalsIgnoreCase(getResources().getString(com.ralvolor.dealerapp.R.string.setDateOfBirth))) {
                        // Warn to enter a date of birth if not already done
                        AlertDialog.Builder needAdditionalData = new AlertDialog.Builder(context);
                        // The birth date label is compared with the setDateOfBirth resource
                        // string, so the button keeps exactly that text until a date is picked.
                        needAdditionalData.setTitle("Need More Information");
                        needAdditionalData.setMessage("Please fill in your date of birth.").setCancelable(true)
                                .setNegativeButton(com.ralvolor.dealerapp.R.string.ok, new MailDialogOkListener(this));
                        needAdditionalData.create().show();
                    } else {
                        // Required fields are checked in the order first name, last name, email,
                        // phone, and the first empty one gets an alert and focus. Only the empty
                        // string fails, so a field of spaces passes.
                        if (firstNameField.getText().toString().equals("")) {
                            AppUtils.showAlert(this, getString(com.ralvolor.dealerapp.R.string.missing_required_field), getString(com.ralvolor.dealerapp.R.string.first_name_cannot_be_blank));
                            firstNameField.requestFocus();
                        } else if (lastNameField.getText().toString().equals("")) {
                            AppUtils.showAlert(this, getString(com.ralvolor.dealerapp.R.string.missing_required_field), getString(com.ralvolor.dealerapp.R.string.last_name_cannot_be_blank));
                            lastNameField.requestFocus();
                        } else if (emailField.getText().toString().equals("")) {
                            AppUtils.showAlert(this, getString(com.ralvolor.dealerapp.R.string.missing_required_field), getString(com.ralvolor.dealerapp.R.string.email_cannot_be_blank));
                            emailField.requestFocus();
                        } else if (phoneField.getText().toString().equals("")) {
                            AppUtils.showAlert(this, getString(com.ralvolor.dealerapp.R.string.missing_required_field), getString(com.ralvolor.dealerapp.R.string.phone_number_cannot_be_blank));
                            phoneField.requestFocus();
                        } else {
                            submitForm();
                        }
                    }
                } else if (typeOfMessage.equalsIgnoreCase("simple_credit_form")) {
                    // The simple credit form requires first and last name, street address, city, a
                    // state position other than 0 and zip, but not email or phone.
                    if (firstNameField.getText().toString().equals("")) {
                        AppUtils.showAlert(this, getString(com.ralvolor.dealerapp.R.string.missing_required_field), getString(com.ralvolor.dealerapp.R.string.first_name_cannot_be_blank));
                        firstNameField.requestFocus();
                    } else if (lastNameField.getText().toString().equals("")) {
                        AppUtils.showAlert(this, getString(com.ralvolor.dealerapp.R.string.missing_required_field), getString(com.ralvolor.dealerapp.R.string.last_name_cannot_be_blank));
                        lastNameField.requestFocus();
                    } else if (streetAddressField.getText().toString().equals("")) {
                        AppUtils.showAlert(this, getString(com.ralvolor.dealerapp.R.string.missing_required_field), getString(com.ralvolor.dealerapp.R.string.address_cannot_be_blank));
                        streetAddressField.requestFocus();
                    } else if (cityField.getText().toString().equals("")) {
                        AppUtils.showAlert(this, getString(com.ralvolor.dealerapp.R.string.missing_required_field), getString(com.ralvolor.dealerapp.R.string.city_cannot_be_blank));
                        cityField.requestFocus();
                    } else if (stateSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showAlert(this, getString(com.ralvolor.dealerapp.R.string.missing_required_field), getString(com.ralvolor.dealerapp.R.string.state_cannot_be_blank));
                        stateSpinner.requestFocus();
                    } else if (zipCodeField.getText().toString().equals("")) {
                        AppUtils.showAlert(this, getString(com.ralvolor.dealerapp.R.string.missing_required_field), getString(com.ralvolor.dealerapp.R.string.zip_code_cannot_be_blank));
                        zipCodeField.requestFocus();
                    } else {
                        submitForm();
                    }
                } else {
                    // Every other kind goes straight to submitForm, whose date and location checks
                    // are its only validation.
                    submitForm();
                }
        }
        // Every item, handled or not, is also passed to the superclass, and its return value is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        // Labels are refreshed each time the screen comes back, so profile, advisor or location
        // changes made on other screens show up here.
        String firstNameStartup = UserPrefs.getFirstNameOr(this, "9999");
        String lastNameStartup = UserPrefs.getLastNameOr(this, "9999");
        String primaryServiceAdvisorName = LocationHelper.getPreferredServiceAdvisor(this).name;
        // Put the contact details in the contact boxes
        if (firstNameStartup != "9999") {
            createIdentityButton.setText(firstNameStartup + " " + lastNameStartup);
            // The advisor label is set when there is a saved profile, and again whenever the
            // location has more than one advisor.
            serviceAdvisorButton.setText(primaryServiceAdvisorName);
        }
        ArrayList advisorsList = (ArrayList) LocationHelper.getAdvisorsForLocation(this);
        if(advisorsList.size() > 1) {
            serviceAdvisorButton.setText(primaryServiceAdvisorName);
        }
        // location
        if (DealerDataLoader.getStartupScreen(this).equals("default_location")) {
            // The location button shows the saved location's name only when the startup screen is
            // default_location.
            locationSelectorButton.setText(LocationHelper.getSavedLocation(this).name);
        }
        super.onResume();
    }

    /**
     * Opens AddressActivity with the current personal address parts under request code 100.
     * onActivityResult stores the returned parts and sets addressButton to the returned city and
     * state.
     */
    public void setAddress(View view) {
        Intent address = new Intent(this, AddressActivity.class);
        address.putExtra("address", this.address);
        address.putExtra("city", this.city);
        address.putExtra("state", this.state);
        address.putExtra("zip", this.zip);
        startActivityForResult(address, 100);
    }

    /**
     * Takes the clicked view, as a click handler does, and only delegates to showDatePickerDialog.
     */
    public void setDateTime(View view) {
        showDatePickerDialog(view);
    }

    /**
     * Shows DatePickerFragment under the tag datePicker. The cast holds because context is this
     * activity, which is a FragmentActivity through AppCompatActivity.
     */
    public void showDatePickerDialog(View v) {
        DatePickerFragment newFragment = new DatePickerFragment(context);
        newFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "datePicker");
    }
}
