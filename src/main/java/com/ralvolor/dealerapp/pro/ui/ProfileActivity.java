/*
 * Shows a form for creating or editing the user's contact profile, which is stored through
 * UserPrefs. onCreate binds the views, fills them from preferences with loadProfileFields, sets up
 * the location spinner and option-dependent sections, and hands clicks to separate listener
 * classes. Saving runs through validateAndSave: it validates the fields, writes preferences and
 * starts ProfileSaveTask when the profile is new or edited (hasUnsavedChanges), then picks the
 * next screen from the launching intent's extras. isNewProfile, selectedLocationIndex and the
 * analytics strings are shared state that these methods read and set. onBackPressed returns
 * special result codes or asks before leaving with unsaved edits.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;


import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.util.StringUtils;
import app.data.UserPrefs;
import app.data.DealerDataLoader;
import app.storage.db.SettingDao;
import app.dealer.inventory.LocationHelper;
import app.analytics.AppUtils;
import app.model.ScheduleEntry;
import app.model.DealerSettings;
import app.analytics.AnalyticsTracker;
import app.ui.handlers.ProfileSaveListener;
import app.ui.handlers.ProfileScanClickListener;
import app.ui.handlers.PrivacyPolicyClickListener2;
import app.ui.handlers.FacebookProfileHandler;
import app.ui.handlers.FacebookButtonClickListener;
import app.ui.handlers.ProfileNextClickListener;
import app.ui.handlers.ProfileLoginListener;
import app.ui.handlers.ProfileToggleListener;
import app.ui.handlers.ProfileSpinnerListener;
import app.ui.handlers.ProfileExitClickListener;
import app.ui.handlers.ProfileSaveTask;
import app.customform.actions.CustomScreenFormFragment;
import com.facebook.FacebookSdk;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class handles the main Identity change.
 */
@SuppressLint("ParserError")
public class ProfileActivity extends AppCompatActivity {

    /**
     * Stored setting loaded through identityHelper. In onCreate its allDay flag reveals
     * findYouButton. In validateAndSave its note is compared with the entered phone number to
     * decide whether the profile counts as new.
     */
    public ScheduleEntry savedEntry;
    /**
     * Set true by loadProfileFields for an unregistered user and by validateAndSave when the phone
     * number differs from the stored note. Reset by result code 5. It picks the spinner's initial
     * row, forces a save, and changes where the user goes after saving.
     */
    public boolean isNewProfile = false;

    public EditText firstNameField;
    public EditText lastNameField;
    public EditText phoneField;
    public EditText emailField;
    public EditText rewardsNumberField;
    public EditText zipCodeField;
    public Button privacyButton;
    public Button saveButton;
    public Button loadFacebookButton;
    public Button findYouButton;
    public LoginButton facebookLoginButton;
    public Spinner locationSpinner;
    public CheckBox outsideUsCheckBox;
    public EditText codePhoneField;
    public ImageView rewardsIcon;
    public LinearLayout rewardsSection;

    public CallbackManager callbackManager;

    /**
     * screenName is always "Profile". loadProfileFields sets action and stage to
     * create_profile/creation or edit_profile/edit. The stage goes into event labels such as
     * "profile_edit_succeeded".
     */
    public String screenName, analyticsAction, analyticsStage;
    /**
     * Index into LocationHelper.locations. It is used to read the preferred location's id when
     * saving and is compared with the saved index in hasUnsavedChanges.
     */
    public int selectedLocationIndex;
    /**
     * The field initializer runs when the activity is constructed, so this holds the activity
     * itself as the Context.
     */
    public Context context = this;

    /**
     * Created in onCreate. validateAndSave calls loadSetting on it, so saving must not happen
     * before onCreate has run.
     */
    public SettingDao identityHelper;
    /**
     * Set true only on the first launch, while the "showMainTutorial" preference is still true. It
     * hides the bottom bar, skips the plain settings return, and stops the save menu from
     * finishing.
     */
    public boolean showTutorial = false;
    /**
     * Read only by onBackPressed. Together with hideNavigationBar it makes back return result code
     * 7.
     */
    public boolean isFromFlow;

    /**
     * Static so handler classes can report a failed save for a given activity. With stage
     * "creation", the label is "profile_creation_failed".
     */
    public static void logFailureResult(ProfileActivity context_) {
        //generate analytics event
        AnalyticsTracker.trackEvent(context_.context, context_.screenName, context_.analyticsAction, "action_result",
                "profile_" + context_.analyticsStage + "_failed", "");
    }

    /**
     * If no other callback is registered, the dispatcher falls back to the framework's default
     * back handling. That skips the unsaved-changes checks in the overridden onBackPressed.
     */
    public static void clearSession(ProfileActivity context_) {
        context_.getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Every validation error goes through this method, including an invalid email. The alert title
     * is always blank_field1, and the message comes from the given string id.
     */
    public final void showBlankFieldError(int blankFieldStringId) {
        String errorMessage = getString(blankFieldStringId);

        AppUtils.showAlert(context, getString(R.string.blank_field1), errorMessage);
    }

    /**
     * The title is "Edit Profile" when a non-empty email is already stored, otherwise "Register
     * Profile". It is called before setContentView and again after a reload with result code 5.
     */
    public final void updateTitle() {
        AppUtils.setupActionBar(this, false, (UserPrefs.getEmail(this) != null) && (!UserPrefs.getEmail(this).isEmpty()) ? "Edit Profile" : "Register Profile");
    }

    /**
     * Returns false right after showing the first failing check's alert. The checks run in order:
     * first name, last name, phone or email, then email format. Once validation passes it returns
     * true, whichever screen it opens or closes.
     */
    public final boolean validateAndSave() {
        // **** validation *****
        if (StringUtils.textLength(firstNameField) == 0) {
            showBlankFieldError(R.string.blank_name);
            return false;
        }
        if (StringUtils.textLength(lastNameField) == 0) {
            showBlankFieldError(R.string.blank_name);
            return false;
        }

        // Only one way of contact is required. A phone such as "5551234" with an empty email
        // passes this check.
        if ((StringUtils.textLength(phoneField)==0) && (StringUtils.textLength(emailField)==0)) {
            showBlankFieldError(R.string.blank_email_or_phone);
            return false;
        }

        // The format is checked only when an email was typed, so an empty email together with a
        // phone is accepted.
        if (StringUtils.textLength(emailField) > 0) {
            String email = emailField.getText().toString();
            boolean invalidEmail = (email == null) || !Patterns.EMAIL_ADDRESS.matcher(email).matches();
            if (invalidEmail) {
                showBlankFieldError(R.string.emailInvalid);
                return false;
            }
        }

        /* creating new profile or returning user in creating a profile */
        savedEntry = identityHelper.loadSetting();

        // The country code and number are joined into one key. Code "1" and phone "5551234" give
        // "15551234". An empty stored note or a different value marks the profile as new, which
        // forces a save even if no field changed. With no stored entry, isNewProfile keeps the
        // value loadProfileFields gave it.
        if (savedEntry != null) {
            String phoneNumber = codePhoneField.getText().toString() + phoneField.getText().toString();

            isNewProfile = ( (savedEntry.note == null) || savedEntry.note.isEmpty() || !phoneNumber.equals(savedEntry.note) );
        }

        // Preferences are rewritten only for a new or edited profile. Otherwise the method goes
        // straight to choosing the next screen.
        if((isNewProfile)||(hasUnsavedChanges())) {
            UserPrefs.saveString(context, "firstName", firstNameField.getText().toString());
            UserPrefs.saveString(context, "lastName", lastNameField.getText().toString());
            // A blank country code is stored as "1". loadProfileFields treats "1" as the default,
            // so the outside-US box stays unchecked.
            if (StringUtils.textLength(codePhoneField) == 0)
                UserPrefs.saveString(context, "code_phone", "1");
            else {
                UserPrefs.saveString(context, "code_phone", codePhoneField.getText().toString());
            }
            UserPrefs.saveString(context, "phone", phoneField.getText().toString());
            UserPrefs.saveString(context, "email", emailField.getText().toString());
            UserPrefs.saveString(context, "rewards_number", rewardsNumberField.getText().toString());
            UserPrefs.saveString(context, "zipcode", zipCodeField.getText().toString());

            // load the locations if they are not cached yet
            List locations = LocationHelper.locations;
            // Fills the cached location list first because the next step indexes into it. The
            // entry at selectedLocationIndex must exist, and its id must be a decimal integer
            // string for parseInt.
            if (locations == null || locations.isEmpty()) {
                LocationHelper.locations = DealerDataLoader.loadLocations(context);
            }
            UserPrefs.setInt(context, "prefferedLocation", Integer.parseInt(((DealerSettings) LocationHelper.locations.get(selectedLocationIndex)).id));

            (new ProfileSaveTask(this, null)).execute();


            // Sent right after ProfileSaveTask.execute() returns, and only when a save was
            // started.
            AnalyticsTracker.trackEvent(context, screenName, analyticsAction, "action_result",
                    "profile_" + analyticsStage + "_succeeded", "");

        }

        // A "settings" caller (any letter case) outside the tutorial just gets RESULT_OK and the
        // activity closes. During the tutorial, "settings" falls through to the mail branch like
        // any other non-null message type.
        if ((getIntent().getStringExtra("typeOfMessage") != null) && (getIntent().getStringExtra("typeOfMessage").equalsIgnoreCase("settings")) && !showTutorial) {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (getIntent().getStringExtra("typeOfMessage") != null) {
            final Intent emailIntent = new Intent(ProfileActivity.this, MailActivity.class);

            // Test drive passes deptId and isMainDept on as Parcelable extras.
            if (getIntent().getStringExtra("typeOfMessage").equals("test_drive")) {
                emailIntent.putExtra("typeOfMessage", "test_drive");
                emailIntent.putExtra("deptId", (Parcelable) getIntent().getParcelableExtra("deptId"));
                emailIntent.putExtra("isMainDept", (Parcelable) getIntent().getParcelableExtra("isMainDept"));
                emailIntent.putExtra("actionBarTitle", "Test Drive");
                emailIntent.putExtra("nChosenVehicle", getIntent().<Inventory>getParcelableExtra("nChosenVehicle"));
            } else if (getIntent().getStringExtra("typeOfMessage").equals("credit_form")) {
                // Finance requests always go to the main department, whatever the caller passed.
                emailIntent.putExtra("typeOfMessage", "credit_form");

                emailIntent.putExtra("isMainDept", true);


                emailIntent.putExtra("nChosenVehicle", getIntent().<Inventory>getParcelableExtra("nChosenVehicle"));
                emailIntent.putExtra("actionBarTitle", "Finance Request");

            } else {
                // Any other message type copies deptId as a String and isMainDept as a boolean,
                // defaulting to true. It also passes on the offerLogixDeal extra.
                emailIntent.putExtra("typeOfMessage", getIntent().getStringExtra("typeOfMessage"));
                emailIntent.putExtra("deptId", getIntent().getStringExtra("deptId"));
                emailIntent.putExtra("isMainDept", getIntent().getBooleanExtra("isMainDept", true));

                emailIntent.putExtra("offerLogixDeal", (Parcelable) getIntent().getParcelableExtra("offerLogixDeal"));
                Inventory vehicle;
                // If reading the vehicle throws a NullPointerException, an empty Inventory is sent
                // in its place.
                try {
                    vehicle = (getIntent().<Inventory>getParcelableExtra("nChosenVehicle"));
                } catch (NullPointerException e) {
                    vehicle = new Inventory();
                }
                emailIntent.putExtra("nChosenVehicle", vehicle);
            }

            // For a new profile, RESULT_OK is set with the mail intent as data. This activity
            // stays open while MailActivity runs.
            if(isNewProfile) {
                setResult(RESULT_OK, emailIntent);
            }
            startActivityForResult(emailIntent, 0);
        }

        // services guide
        else if (getIntent().getBooleanExtra("fromPelriTix", false)) {
            // The PelriTix path opens the first scheduling step.
            Intent schedulePelriTixIntent = new Intent(ProfileActivity.this,
                    SchedulePelriTixStep1.class);

            startActivityForResult(schedulePelriTixIntent, 0);
        } else if (getIntent().getBooleanExtra("fromDropOffButton", false)) {
            // Opens ActionBarTabs on tab 3 with loadDropOff set. This activity is not finished
            // here.
            Intent intent = new Intent(this, ActionBarTabs.class);
            intent.putExtra("tab", 3);
            intent.putExtra("loadDropOff", true);
            startActivity(intent);
        } else if (getIntent().getStringExtra("CUSTOM_FORM_ID") != null && getIntent().getStringExtra("CUSTOM_FORM_ID").length() > 0) {
            // The custom form id is echoed back so the caller can tell which form asked for the
            // profile.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("CUSTOM_FORM_ID", getIntent().getStringExtra("CUSTOM_FORM_ID"));
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            // A new profile with no routing extra opens CustomScreenActivity with "log-in-now"
            // under a null key, then closes this screen.
            if (isNewProfile) {
                Intent logInNow = new Intent(ProfileActivity.this, CustomScreenActivity.class);
                logInNow.putExtra(null, "log-in-now");
                startActivityForResult(logInNow, 3);
                finish();
            } else {
                // With the bar hidden, it goes through the overridden onBackPressed, so the caller
                // can get the same result codes 7 or 8 as from a back press.
                if (hideNavigationBar) {
                    onBackPressed();
                } else {
                    finish();
                }
            }
        }
        return true;
    }

    /**
     * Read from the HIDE_NAVIGATION_BAR extra in onCreate. It is false when the extra is absent or
     * not a boolean.
     */
    public boolean hideNavigationBar;

    /**
     * Compares each field with its stored preference in order and stops at the first difference.
     * The location index is checked only when every text field matches: all text equal, saved
     * index 2 and selected 0 gives true. The comparison uses equals, so a stored null against
     * empty text counts as changed. The contact preference that is read is not used.
     */
    public final boolean hasUnsavedChanges() {
        boolean preferencesChanged = false;
        UserPrefs.getContactPreference(context);
        int currentLocation = LocationHelper.getSavedLocationIndex(context);
        if (!firstNameField.getText().toString().equals(UserPrefs.getFirstName(context))) {
            preferencesChanged = true;
        } else if (!lastNameField.getText().toString().equals(UserPrefs.getLastName(context))) {
            preferencesChanged = true;
        } else if (!codePhoneField.getText().toString().equals(UserPrefs.getCodePhone(context))) {
            preferencesChanged = true;
        } else if (!phoneField.getText().toString().equals(UserPrefs.getPhone(context))) {
            preferencesChanged = true;
        } else if (!emailField.getText().toString().equals(UserPrefs.getEmail(context))) {
            preferencesChanged = true;
        } else if (!rewardsNumberField.getText().toString().equals(UserPrefs.getRewardsNumber(context))) {
            preferencesChanged = true;
        } else if (!zipCodeField.getText().toString().equals(UserPrefs.getZipcode(context))) {
            preferencesChanged = true;
        } else if (!(!(preferencesChanged = currentLocation != selectedLocationIndex || preferencesChanged))){}
        return preferencesChanged;
    }

    /**
     * Fills the form from preferences, sets the rewards hint, then chooses create or edit mode and
     * the matching analytics strings and events.
     */
    public final void loadProfileFields(){
        firstNameField.setText(UserPrefs.getFirstName(context));
        lastNameField.setText(UserPrefs.getLastName(context));
        phoneField.setText(UserPrefs.getPhone(context));

        // A non-empty code other than "1" checks the outside-US box and shows the code field.
        // Otherwise the field keeps its layout visibility. The code is always copied into the
        // field, so a hidden "1" still matches preferences in hasUnsavedChanges.
        String mis = UserPrefs.getCodePhone(context);
        if(!mis.isEmpty() && !mis.equals("1")){
            outsideUsCheckBox.setChecked(true);
            codePhoneField.setVisibility(View.VISIBLE);
        }

        codePhoneField.setText(mis);
        emailField.setText(UserPrefs.getEmail(context));
        rewardsNumberField.setText(UserPrefs.getRewardsNumber(context));
        zipCodeField.setText(UserPrefs.getZipcode(context));

        // The current location can supply a hint for the rewards field, which is shown in italics
        // through HTML. A null or empty hint leaves the layout hint as it is.
        String rewardsLabel = LocationHelper.getCurrentLocation(context).rewardsHint;
        if (rewardsLabel != null) {
            if(rewardsLabel.length() > 0) {
                rewardsNumberField.setHint(Html.fromHtml("<i>" + rewardsLabel + "</i>"));
            }
        }

        screenName = "Profile";
        // The user counts as unregistered if the last name is blank or "empty" in any case, or if
        // the customer id is blank or "false". Both getters must return non-null here.
        if ((UserPrefs.getLastName(context).equalsIgnoreCase("empty"))
                || (UserPrefs.getLastName(context).equalsIgnoreCase(""))
                || UserPrefs.getCustomerId(context).equals("false")
                || UserPrefs.getCustomerId(context).equals("")) {

            isNewProfile = true;
            analyticsAction = "create_profile";
            analyticsStage = "creation";
            AnalyticsTracker.trackScreenView(context, "Create Profile");
            AppEventsLogger.newLogger(context).logEvent("Create Profile");
        } else {
            analyticsAction = "edit_profile";
            analyticsStage = "edit";
            AnalyticsTracker.trackScreenView(context, "Edit Profile");
            AppEventsLogger.newLogger(context).logEvent("Edit Profile");
        }
    }

    /**
     * Results go to the Facebook CallbackManager first so the login button's registered handler
     * receives them. Result code 5 from any request reloads the stored profile in edit mode.
     * Request 1 copies a returned rewardsNumber into its field when present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forward the result to the registered Facebook callbacks
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == 5)) {
            // Reload the stored profile
            isNewProfile = false;
            updateTitle();
            loadProfileFields();
        } else if (requestCode == 1) {
            if(data != null && data.getStringExtra("rewardsNumber") != null) {
                rewardsNumberField.setText(data.getStringExtra("rewardsNumber"));
            }
        }
    }

    /**
     * Checked in priority order: an active WelcomeActivity login returns result 8; a hidden bar
     * inside a flow returns 7; unsaved edits open a save or don't-save dialog; anything else uses
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        boolean fromLogin = WelcomeActivity.loggingIn;
        if(fromLogin){
            setResult(8);
            finish();
        }else if(hideNavigationBar && isFromFlow){
            setResult(7);
            finish();
        }else if (hasUnsavedChanges()) {
            // build dialog
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            // set message
            builder.setMessage(getString(R.string.profileExitNoSave));
            // set title
            builder.setTitle(getString(R.string.profileExitNoSaveTitle));
            // set buttons
            ProfileSaveListener saveListener = new ProfileSaveListener(this);
            builder.setPositiveButton(R.string.action_save, saveListener);
            ProfileExitClickListener exitListener = new ProfileExitClickListener(this);
            builder.setNegativeButton(R.string.action_dont_save, exitListener);
            builder.create().show();
        }else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * The onCreate method of this class contains most of
     * it's functionality.
     * @param savedInstanceState the saved state to restore, if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The title is set before the layout, and the fields are loaded before the spinner is
        // built, because isNewProfile chooses the spinner's first row.
        super.onCreate(savedInstanceState);
        updateTitle();
        setContentView(R.layout.profile_activity);
        getWindow().setBackgroundDrawable(null);
        getResources().getStringArray(R.array.contact_pref);
        // The SDK and callback manager are set up here, before the login button registers its
        // callback further down.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        firstNameField = findViewById(R.id.proMailFirstName);
        lastNameField = findViewById(R.id.proMailLastName);
        phoneField = findViewById(R.id.proMailPhone);
        codePhoneField = findViewById(R.id.proCodePhone);
        outsideUsCheckBox = findViewById(R.id.proMailAreYouOutsideUS);
        emailField = findViewById(R.id.proMailEmail);
        rewardsNumberField = findViewById(R.id.proMailRewardsNumber);
        rewardsSection = findViewById(R.id.proMailRewardsSection);
        rewardsIcon = findViewById(R.id.proMailRewardsIcon);
        zipCodeField = findViewById(R.id.proMailZipCode);
        locationSpinner = findViewById(R.id.proIdentityLocationSpinner);
        loadFacebookButton = findViewById(R.id.btnLoadFromFacebook);
        facebookLoginButton = findViewById(R.id.proIdentityFacebookLogin);
        saveButton = findViewById(R.id.btnSave);
        findYouButton = findViewById(R.id.btnLetsFindYou);
        privacyButton = findViewById(R.id.btnViewPrivacy);


        // Any failure while loading the stored setting is ignored so the form still opens. In that
        // case findYouButton keeps its layout visibility.
        identityHelper = new SettingDao(this);
        try {
            savedEntry = identityHelper.loadSetting();
            if (savedEntry != null) {
                if (savedEntry.allDay)
                    findYouButton.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
        }

        loadProfileFields();

        final ArrayList<String> locationNames = LocationHelper.getLocationNames(context);

        int savedLocationId = LocationHelper.getSavedLocationIndex(context);
        // An out-of-range saved index falls back to row 0: index 5 with three names gives 0. New
        // profiles use getSelectedLocationIndex instead, which is not clamped here.
        int savedLocationIndex = savedLocationId >= locationNames.size() ? 0 : savedLocationId;
        int initialSelection = isNewProfile ? LocationHelper.getSelectedLocationIndex(context) : savedLocationIndex;

        ArrayAdapter<String> locationNamesAdapter = new ArrayAdapter<>(this, R.layout.pro_settings_identity_spinner_item, locationNames);
        locationNamesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSpinner.setAdapter(locationNamesAdapter);


        locationSpinner.setSelection(initialSelection);
        locationSpinner.setOnItemSelectedListener(new ProfileSpinnerListener(this));

        ArrayAdapter<CharSequence> contactPrefAdapter = ArrayAdapter.createFromResource(this, R.array.contact_pref, R.layout.pro_settings_identity_spinner_item);
        contactPrefAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The rewards_program option hides the whole rewards section and the zip code. Otherwise
        // rewards_barcode_scanner hides only the scan icon. The ncompasstrac option hides the zip
        // code on its own.
        if(AppUtils.isOptionEnabled(context, "rewards_program")){
            rewardsSection.setVisibility(View.GONE);
            zipCodeField.setVisibility(View.GONE);
        }else if(AppUtils.isOptionEnabled(context, "rewards_barcode_scanner")){
            rewardsIcon.setVisibility(View.GONE);
        }
        if(AppUtils.isOptionEnabled(context, "ncompasstrac")){
            zipCodeField.setVisibility(View.GONE);
        }
        rewardsIcon.setOnClickListener(new ProfileScanClickListener(this));
        privacyButton.setOnClickListener(new PrivacyPolicyClickListener2(this));
        // Facebook login asks only for the email permission and uses web-only login.
        facebookLoginButton.setPermissions(Collections.singletonList("email"));
        facebookLoginButton.setLoginBehavior(com.facebook.login.LoginBehavior.WEB_ONLY);
        facebookLoginButton.registerCallback(callbackManager, new FacebookProfileHandler(this));
        loadFacebookButton.setOnClickListener(new FacebookButtonClickListener(this));
        saveButton.setOnClickListener(new ProfileNextClickListener(this));
        findYouButton.setOnClickListener(new ProfileLoginListener(this));
        outsideUsCheckBox.setOnCheckedChangeListener(new ProfileToggleListener(this));

        // Also points the static UserPrefs.prefs at the "UserData" file. The tutorial flag
        // defaults to true and is stored as false right away, so only the first launch counts as a
        // tutorial.
        SharedPreferences uPreferences = UserPrefs.prefs = context.getSharedPreferences("UserData", MODE_PRIVATE);
        Boolean i = uPreferences.getBoolean("showMainTutorial", true);
        if (i) {

            showTutorial = true;
            UserPrefs.setBoolean(context, "showMainTutorial", Boolean.FALSE);
        }
        //navigation bar on bottom
        BottomNavigationView navBar = findViewById(R.id.NavigationBar);
        try {
            // Missing extras or a missing key lead to a null unboxing or a NullPointerException,
            // which is caught and turned into false.
            hideNavigationBar = (boolean) getIntent().getExtras().get("HIDE_NAVIGATION_BAR");
        }catch(Exception e){
            hideNavigationBar = false;
        }
        try {
            // Same pattern: sets the static finishOnBack flag shared with CustomScreenFormFragment
            // from the INTERNAL_SCREEN extra.
            CustomScreenFormFragment.finishOnBack = (boolean) getIntent().getExtras().get("INTERNAL_SCREEN");
        }catch(Exception e){
            CustomScreenFormFragment.finishOnBack = false;
        }
        // The bottom bar is set up only outside the tutorial and when the caller did not ask to
        // hide it.
        if((!showTutorial && !hideNavigationBar)) {
            AppUtils.setupBottomNavigation(this, navBar);
        } else {
            navBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.identity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logs the button press before validating. validateAndSave may already have finished this
        // screen or opened another. This extra finish runs only on success and when there is no
        // tutorial or the bar is hidden.
        if (item.getItemId() == R.id.menu_identity_save) {
            AnalyticsTracker.trackEvent(context, screenName, analyticsAction, "button_press",
                    "save", "");
            if (validateAndSave() && (!showTutorial || hideNavigationBar)) {
                finish();
            }
        } else {
            // Other menu items, including home, go to the default handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
