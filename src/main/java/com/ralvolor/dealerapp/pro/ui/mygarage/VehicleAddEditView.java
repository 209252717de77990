/*
 * Lets the user create a garage vehicle or edit a stored one. onCreate picks the mode from the
 * intent extras vin_failure and chosenVehicleName. populateFromIntent fills the form and sets
 * editMode, vehicle, eventName and eventParams, which the back, save and photo handlers later
 * read. The save menu item runs validateInput and then saveVehicle, which builds a Vehicle from
 * the fields and either inserts it or writes each column onto the stored row through
 * VehicleDataSource. When the customer id is not "0" the result goes to VehicleSaveTask; otherwise
 * navigateAfterSave picks the next screen at once.
 */
package com.ralvolor.dealerapp.pro.ui.mygarage;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.ActionBar;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.MailActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.storage.db.VehicleDataSource;
import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.CustomerApi;
import app.analytics.MigrationHelper;
import app.garage.detail.VehicleAddEditConfirmListener;
import app.garage.detail.VehicleAddEditCancelListener;
import app.garage.detail.VehicleDeleteListener;
import app.garage.detail.PickVehiclePhotoListener;
import app.garage.detail.VehicleNotesListener;
import app.garage.detail.VehicleSaveTask;
import app.garage.detail.MigrateVehicleTask;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;
import java.util.Calendar;

/**
 * Screen for adding a new vehicle to the garage or editing an existing one.
 */
public class VehicleAddEditView extends AppCompatActivity {

	/**
	 * Form widgets bound in onCreate. saveVehicle reads each one as text, and populateFromIntent
	 * fills them in edit mode or from lookup extras.
	 */
	public EditText vehicleName;
	public EditText vin;
	public EditText year;
	public EditText make;
	public EditText model;
	public EditText trim;
	public EditText license;
	public EditText oilType;
	public EditText tireSize;
	public EditText radioCode;
	public EditText keyCode;
	public EditText datePurchased;
	public EditText pricePaid;
	public EditText initialMileage;
	public EditText insuranceCompany;
	public EditText policyNumber;
	public EditText warrantyCo;
	public EditText warrantyPolicyNumber;
	public EditText warrantyPhoneNumber;
	public Button notesButton;
	public ToggleButton defaultToggle;
	public Button addImageButton;
	public ProgressBar progressBar;

	/**
	 * uriPath is the raw path of the picked content URI. photoPath is the MediaStore DATA column
	 * for that URI, and it is preferred when the query yields it.
	 */
	public String uriPath;
	public String photoPath;

	/**
	 * Selects the mode: "empty", "new", "ymmActivity" and "fromVin" mean a new vehicle, and any
	 * other value is the stored name of the vehicle to edit.
	 */
	public String chosenVehicleName;
	/**
	 * Caller tag that navigateAfterSave matches to choose the next screen. It is kept non-null so
	 * the equals calls there cannot fail.
	 */
	public String fromWhatActivity = "";
	/**
	 * Written into the saved vehicle and into the cancel and save analytics events; forced to ""
	 * when the extra is absent.
	 */
	public String entryType = "";
	/**
	 * Code taken from the intent; saveVehicle uses it only for "ymmActivity" and "fromVin" saves.
	 */
	public String aCode;
	/**
	 * Name chosen by the latest saveVehicle call, passed on as vehicleName when returning to the
	 * service guide flow.
	 */
	public String displayName = "";
	/**
	 * For a ymm save, the stored vehicle with this name is deleted before the new one is inserted.
	 */
	public String originalVehicleName = "";
	public boolean editMode = false;

	/**
	 * Working vehicle: saveVehicle takes its notes, photoLocation and aCode. After a save it is
	 * replaced by the stored result.
	 */
	public Vehicle vehicle;

	public Context context;
	public ActionBar titleHelper;
	public MigrationHelper photoLoader;
	/**
	 * Opened again before each group of calls in populateFromIntent and saveVehicle.
	 */
	public VehicleDataSource vehicleStore;

	/**
	 * Analytics labels set in populateFromIntent; eventName and eventParams stay null for "empty"
	 * and "new" vehicles.
	 */
	public String screenName;
	public String eventName;
	public String eventParams;

	@Override
	public void onStop() {

		// A save may have left the spinner showing, so it is hidden whenever the screen stops.
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(ProgressBar.GONE);
		}
		super.onStop();
	}

	// This is to create additional menu items specifically
	// for this activity.
	//
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_and_delete_menu, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.menu_save:

			// When validation fails, validateInput has already shown an alert and nothing is
			// saved.
			if (validateInput()) {
				saveVehicle();
			}
			return true;
		case R.id.menu_delete:

			// Delete needs confirmation; the dialog cannot be dismissed by tapping outside, so one
			// of the two listeners always handles it.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.are_you_sure_you_want_to_delete_this_vehicle_)
					.setCancelable(false)
					.setPositiveButton("Yes",
							new VehicleDeleteListener(this))
					.setNegativeButton("No",
							new VehicleAddEditCancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();

			return true;

		case android.R.id.home:

			// The action bar up button simply closes this screen without saving.
			finish();

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Add mode reports only the entry type, while edit mode reports the year, make and model
		// in eventParams.
		if (!editMode) {
			AnalyticsTracker.trackEvent(context, screenName, eventName,
					"button_press", "cancel",
					"entry_type=" + entryType);
		} else {
			AnalyticsTracker.trackEvent(context, screenName, eventName,
					"button_press", "cancel",
					eventParams);
		}

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The data source and the action bar helper must exist before populateFromIntent runs,
		// because it opens the store and sets the title.
		super.onCreate(savedInstanceState);
		context = this;
		getWindow().setBackgroundDrawable(null);
		vehicleStore = new VehicleDataSource(context);
		titleHelper = AppUtils.setupActionBar(this, true, null);
		setContentView(R.layout.pro_vehicle_add_edit_view);
		addImageButton = findViewById(R.id.proVehicleAddImage);
		vehicleName = findViewById(R.id.proVehicleVehicleName);
		vin = findViewById(R.id.proVehicleVin);
		year = findViewById(R.id.proVehicleYear);
		make = findViewById(R.id.proVehicleMake);
		model = findViewById(R.id.proVehicleModel);
		trim = findViewById(R.id.proVehicleTrim);
		license = findViewById(R.id.proVehicleLicense);
		oilType = findViewById(R.id.proVehicleOilType);
		tireSize = findViewById(R.id.proVehicleTireSize);
		radioCode = findViewById(R.id.proVehicleRadioCode);
		keyCode = findViewById(R.id.proVehicleKeyCode);
		datePurchased = findViewById(R.id.proVehicleDatePurchased);
		pricePaid = findViewById(R.id.proVehiclePricePaid);
		initialMileage = findViewById(R.id.proVehicleInitialMileage);
		insuranceCompany = findViewById(R.id.proVehicleInsuranceCompany);
		policyNumber = findViewById(R.id.proVehiclePolicyNumber);
		warrantyCo = findViewById(R.id.proVehicleWarrantyCo);
		warrantyPolicyNumber = findViewById(R.id.proVehicleWarrantyPolicyNumber);
		warrantyPhoneNumber = findViewById(R.id.proVehicleWarrantyPhoneNumber);
		notesButton = findViewById(R.id.proVehicleNotesButton);
		defaultToggle = findViewById(R.id.proVehicleDefaultToggleButton);
		progressBar = findViewById(R.id.proVehicleAddEditProgress);
		// The hint uses the currency symbol of the current location, e.g. "e.g. $16,500" where
		// that symbol is "$".
		pricePaid.setHint("e.g. " + LocationHelper.getCurrentLocation(context).getCurrencySymbol() + "16,500");
		// On a failed VIN lookup, only the alert is shown. Intent fields are not copied, so
		// editMode stays false and the screen starts from a new, empty vehicle.
		boolean bvin_failure = getIntent().getBooleanExtra("vin_failure",
				false);

		if (bvin_failure) {
			vehicle = new Vehicle();
			// "empty" makes saveVehicle take the insert path.
			chosenVehicleName = "empty";
			// alert the user that this was a failed VIN lookup
			AlertDialog.Builder vinFailureBuilder = new AlertDialog.Builder(
					context);

			vinFailureBuilder
					.setTitle(R.string.no_vehicle_found)
					.setMessage(
							R.string.we_couldn_t_find_a_vehicle_with_that_vin_in_our_database_please_enter_your_data_manually)
					.setCancelable(true)
					.setNegativeButton(R.string.ok,
							new VehicleAddEditConfirmListener(this));
			AlertDialog yourAlert = vinFailureBuilder.create();
			yourAlert.show();
		} else {
			populateFromIntent();

			// editMode is only set by populateFromIntent, so this picks the screen name for both
			// analytics services.
			if (editMode) {
				AnalyticsTracker.trackScreenView(this, "Edit Vehicle");
				AppEventsLogger.newLogger(context).logEvent("Edit Vehicle");
			} else {
				AnalyticsTracker.trackScreenView(this, "Add Vehicle");
				AppEventsLogger.newLogger(context).logEvent("Add Vehicle");
			}
		}

		// For new vehicles photoLocation is unset and this does nothing; in edit mode it shows the
		// stored photo.
		loadVehiclePhoto();

		addImageButton.setOnClickListener(new PickVehiclePhotoListener(this));

		// This listener lets them enter notes for the vehicle.
		//
		notesButton.setOnClickListener(new VehicleNotesListener(this));

		final BottomNavigationView navView = findViewById(R.id.NavigationBar);
		// Wires the shared bottom navigation bar found in this layout.
		AppUtils.setupBottomNavigation(this, navView);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored, leaving the current photo in place.
		if (resultCode == RESULT_OK) {
			AnalyticsTracker.trackEvent(context, screenName, eventName,
					"action_result",
					"photo_chosen", eventParams);
			// Only request code 1 is handled, as a picked image; its path is resolved and stored
			// on the working vehicle.
			if (requestCode == 1) {

				Uri selectedImage = data.getData();
				uriPath = data.getData().getPath();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver()
						.query(selectedImage, filePathColumn, null, null,
								null);
				// A null cursor leaves photoPath null, so the raw URI path is used as the photo
				// location.
				if (cursor != null) {
					int columnIndex = cursor
							.getColumnIndexOrThrow(filePathColumn[0]);
					cursor.moveToFirst();
					photoPath = cursor.getString(columnIndex);
				} else {
					photoPath = null;
				}
				if (photoPath != null) {
					vehicle.photoLocation = photoPath;
				} else {
					vehicle.photoLocation = uriPath;
				}

				// Redraws the button at once; the new path is saved only when the user saves the
				// vehicle.
				loadVehiclePhoto();
			}

		}
	}

	/**
	 * Checks year, then make, then model. The first failure shows one alert and returns false, and
	 * an empty year is allowed.
	 */
	public final boolean validateInput() {
		if (year.getText().toString().length() != 0) {
			// The year must be after 1908 and at most one year ahead.
			int int0;
			int longyear = Integer.parseInt(year.getText().toString());
			int iMax = Calendar.getInstance().get(Calendar.YEAR) + 2;
			Log.d("TEST", "This is the max year: " + iMax);
			Log.d("TEST", "This is the year entered: " + longyear);
			// int0 is 1 for an in-range year and the XOR flips it, so 1 means invalid. 1908 gives
			// 0 then 1 and fails; 1909 passes; the current year plus one passes; plus two fails.
			int0 = (longyear > 1908 && longyear < iMax) ? 1 : 0;
			int0 ^= 1;

			if (int0 != 0) {
				String message = context.getString(R.string.please_provide_a_valid_year_) + "e.g. "
						+ Calendar.getInstance().get(Calendar.YEAR);
				AppUtils.showAlert(context, null, message);
				return false;
			}
		}

		// Make and model need at least one character; whitespace alone passes.
		if (make.getText().length() == 0) {
			String message = getString(R.string.please_provide_your_vehicle_s_make);
			AppUtils.showAlert(context, null, message);
			return false;
		}

		if (model.getText().length() == 0) {
			String message = getString(R.string.please_provide_your_vehicle_s_model);
			AppUtils.showAlert(context, null, message);
			return false;
		}
		return true;
	}

	/**
	 * In edit mode the caller tag picks the next screen; in add mode the saved vehicle always goes
	 * on to mileage entry.
	 */
	public final void navigateAfterSave() {
		if (editMode) {
			AnalyticsTracker.trackEvent(context, screenName, "my_garage_vehicle_detail",
					"action_result", "editVehicle/success",
					"");
			if (fromWhatActivity.equals("mail_activity")) {
				Intent intent = new Intent(context, MailActivity.class);
				intent.putExtra("typeOfMessage", "schedule_service");
				startActivity(intent);
				finish();
			} else if (fromWhatActivity.equals("service_guide")) {
				Intent intent = new Intent(context,
						SchedulePelriTixStep1.class);
				intent.putExtra("displaySuccessMessage", getIntent()
						.getBooleanExtra("displaySuccessMessage", false));
				intent.putExtra("vehicleName", this.displayName);
				startActivity(intent);
				finish();
			} else if (fromWhatActivity.equals("VehicleMileageActivity")) {
				Intent intent = new Intent(context,
						VehicleMileageActivity.class);
				intent.putExtra("vehicleName", vehicle.name);
				intent.putExtra("chosenVehicle", vehicle);
				intent.putExtra("displaySuccessMessage", getIntent()
						.getBooleanExtra("displaySuccessMessage", false));
				// This branch and the default one start a screen without finishing, so this one
				// stays on the back stack.
				startActivity(intent);
			} else if (fromWhatActivity.equals("tutorial")) {
				startActivity(new Intent(context, ActionBarTabs.class));
				finish();
			} else {
				Intent intent = new Intent(context, ActionBarTabs.class);
				// Opens the tab host on tab index 3.
				intent.putExtra("tab", 3);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(this, VehicleMileageActivity.class);
			intent.putExtra("fromWhatActivity", fromWhatActivity);
			intent.putExtra("chosenVehicle", vehicle);
			startActivity(intent);
			finish();
		}

		
	}

	public final void saveVehicle() {
		// Brought to the front so the spinner draws above the form while saving; onStop hides it
		// again.
		progressBar.bringToFront();
		progressBar.setVisibility(ProgressBar.VISIBLE);

		Vehicle v = new Vehicle();

		// A blank name is built from year, make and model, e.g. "2010", "Foo", "Bar" gives "2010
		// Foo Bar"; a blank year gives " Foo Bar".
		if (vehicleName.getText().toString().length() == 0) {
			v.name = year.getText().toString() + " "
					+ make.getText().toString() + " "
					+ model.getText().toString();
		} else {
			v.name = vehicleName.getText().toString();
		}

		this.displayName = v.name;
		v.vin = vin.getText().toString();
		v.year = year.getText().toString();
		v.make = make.getText().toString();
		v.model = model.getText().toString();
		v.trim = trim.getText().toString();
		v.licensePlate = license.getText().toString();
		v.oilType = oilType.getText().toString();
		v.tireSize = tireSize.getText().toString();
		v.radioCode = radioCode.getText().toString();
		v.keyCode = keyCode.getText().toString();
		v.datePurchased = datePurchased.getText().toString();
		v.pricePaid = pricePaid.getText().toString();
		v.initialMileage = initialMileage.getText().toString();
		// Current and estimated mileage are not form fields; they come only from the intent that
		// opened this screen.
		v.setCurrentMileage(getIntent().getStringExtra("currentMileage"));
		v.setEstimatedMileage(getIntent().getStringExtra("estimatedMileage"));
		v.insuranceCompany = insuranceCompany.getText().toString();
		v.policyNumber = policyNumber.getText().toString();
		v.warrantyCo = warrantyCo.getText().toString();
		v.warrantyPolicyNo = warrantyPolicyNumber.getText().toString();
		v.warrantyPhoneNo = warrantyPhoneNumber.getText().toString();

		// Notes and photo are not read from widgets; they live on the working vehicle, set by the
		// notes listener and onActivityResult.
		v.notes = vehicle.notes;
		v.entryType = entryType;
		v.photoLocation = vehicle.photoLocation;

		// Only vehicles coming from the ymm or VIN lookup take the
		// aCode passed in; others keep their stored one.
		//
		if (!chosenVehicleName.equals("ymmActivity")
				&& !chosenVehicleName.equals("fromVin")) {
			v.aCode = vehicle.aCode;
		} else {
			v.aCode = aCode;
		}

		// The default flag is stored as the string "true" or as "".
		if (defaultToggle.isChecked()) {
			v.isDefault = "true";
		} else {

			v.isDefault = "";
		}

		Vehicle actualVehicle;
		// Each new-vehicle mode inserts a row; any other value updates the vehicle loaded for
		// editing.
		if (chosenVehicleName.equals("empty")
				|| chosenVehicleName.equals("new")
				|| chosenVehicleName.equals("ymmActivity")
				|| chosenVehicleName.equals("fromVin")) {

			Log.d("TEST", "Saving a new vehicle");

			// A vehicle coming from the ymm screen replaces the one
			// stored under its original name.
			//
			if (chosenVehicleName.equals("ymmActivity")
					&& originalVehicleName != null
					&& originalVehicleName.length() > 0) {
				// The old row is found by its original name and deleted before the insert, so the
				// vehicle is replaced rather than duplicated.
				vehicleStore.open();
				vehicleStore.deleteVehicleByName(vehicleStore
						.getVehicleByName(originalVehicleName));
			}

			vehicleStore.open();
			actualVehicle = vehicleStore.createVehicle(v);

			AnalyticsTracker.trackEvent(context, screenName, eventName,
					"button_press", "save",
					eventParams + "/entry_type=" + entryType);
		} else {

			// Every column is written in its own statement keyed by customervehicleid, either
			// through a data source method or a direct update on the vehicles table.
			vehicleStore.open();

			Log.d("TEST", "Running the update on the Vehicle");

			VehicleDataSource ds = vehicleStore;
			Vehicle vOrig = vehicle;
			String vName = v.name;

			// Starts as the loaded vehicle, then is reloaded by id once all updates are written.
			actualVehicle = vOrig;

			// Columns without their own update method are written
			// straight to the vehicles table.
			if (!vOrig.name.equals(vName)) {
				ContentValues values = new ContentValues();
				values.put("name", vName);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			ds.updateVin(vOrig, v.vin);
			ds.updateYear(vOrig, v.year);
			ds.updateMake(vOrig, v.make);
			ds.updateModel(vOrig, v.model);
			ds.updateTrim(vOrig, v.trim);
			ds.updateStyle(vOrig, v.style);
			if (v.licensePlate != null) {
				ContentValues values = new ContentValues();
				values.put("licenseplatenumber", v.licensePlate);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			if (v.oilType != null) {
				ContentValues values = new ContentValues();
				values.put("oiltype", v.oilType);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			if (v.tireSize != null) {
				ContentValues values = new ContentValues();
				values.put("tiresize", v.tireSize);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			if (v.radioCode != null) {
				ContentValues values = new ContentValues();
				values.put("radiocode", v.radioCode);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			if (v.keyCode != null) {
				ContentValues values = new ContentValues();
				values.put("keycode", v.keyCode);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			if (v.datePurchased != null) {
				ContentValues values = new ContentValues();
				values.put("datepurchased", v.datePurchased);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			// The price is written only when it differs from the stored value.
			if (v.pricePaid != null && !vOrig.pricePaid.equals(v.pricePaid)) {
				ContentValues values = new ContentValues();
				values.put("pricepaid", v.pricePaid);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			if (v.initialMileage != null) {
				ContentValues values = new ContentValues();
				values.put("initialmileage", v.initialMileage);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			if (v.insuranceCompany != null) {
				ContentValues values = new ContentValues();
				values.put("insurancecompany", v.insuranceCompany);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			if (v.policyNumber != null) {
				ContentValues values = new ContentValues();
				values.put("policynumber", v.policyNumber);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			ds.updateNotes(vOrig, v.notes);
			// The default flag is written only when it changes, e.g. from "true" to "".
			if (v.isDefault != null && !vOrig.isDefault.equals(v.isDefault)) {
				ContentValues values = new ContentValues();
				values.put("isdefault", v.isDefault);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			if (v.warrantyCo != null) {
				ContentValues values = new ContentValues();
				values.put("warrantyco", v.warrantyCo);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			if (v.warrantyPolicyNo != null) {
				ContentValues values = new ContentValues();
				values.put("warrantypolicyno", v.warrantyPolicyNo);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			if (v.warrantyPhoneNo != null) {
				ContentValues values = new ContentValues();
				values.put("warrantyphoneno", v.warrantyPhoneNo);
				ds.database.update("vehicles", values,
						"customervehicleid=" + vOrig.customerVehicleId, null);
			}
			ds.updatePhotoLocation(vOrig, v.photoLocation);
			// Reloading by id returns the row with every update applied, which the sync task and
			// navigation then use.
			actualVehicle = ds.getVehicleById(String.valueOf(actualVehicle.customerVehicleId));

			AnalyticsTracker.trackEvent(context, screenName, eventName,
					"button_press", "save",
					eventParams);
		}

		// Later calls such as navigateAfterSave read vehicle.name and pass this vehicle on.
		this.vehicle = actualVehicle;

		CustomerApi customer = new CustomerApi(this);
		String customerId = customer.getCustomerId();

		// When the id is "0" no VehicleSaveTask runs and navigation happens here at once.
		if (!customerId.equals("0")) {
			VehicleSaveTask vehicleSaveTask = new VehicleSaveTask(this,
					actualVehicle, this);
			vehicleSaveTask.execute();
		} else {
			navigateAfterSave();
		}
	}

	/**
	 * Shows the vehicle photo as the button background, scaled through AppUtils with 96 as the
	 * size argument.
	 */
	public final void loadVehiclePhoto() {
		addImageButton.invalidate();
		// The vehicle may be null here.
		if (vehicle != null) {
			// A null or empty path leaves the button as it is.
			if (vehicle.photoLocation != null && vehicle.photoLocation.length() != 0) {

				try {
					Bitmap b = AppUtils.decodeScaledBitmap(
							new File(vehicle.photoLocation), 96);
					if (b != null) {
						BitmapDrawable d = new BitmapDrawable(getResources(), b);
						addImageButton.setBackground(d);
						addImageButton.setText("");
					} else {
						addImageButton.setBackground(getResources().getDrawable(R.drawable.add_photo_button_bg));
					}
				} catch (Exception e) {
					addImageButton.setBackground(getResources().getDrawable(R.drawable.add_photo_button_bg));
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the mode extras and fills the form and the working vehicle for one of three cases:
	 * lookup prefill, empty new vehicle, or editing a stored vehicle.
	 */
	public final void populateFromIntent() {
		fromWhatActivity = getIntent().getStringExtra("fromWhatActivity");

		if (fromWhatActivity == null) {
			fromWhatActivity = "";
		}

		Log.d("VehicleAddEditView",
				"Vehicle Name is "
						+ getIntent().getStringExtra("chosenVehicleName"));
		chosenVehicleName = getIntent().getStringExtra("chosenVehicleName");

		entryType = getIntent().getStringExtra("entryType");
		if (entryType == null) {
			entryType = "";
		}
		screenName = "My Garage";

		// Lookup results become a new vehicle whose entry type is "ymmActivity" for both the ymm
		// and VIN routes.
		if (chosenVehicleName.equals("ymmActivity")
				|| chosenVehicleName.equals("fromVin")) {
			// A new vehicle prefilled from the ymm or VIN lookup values.
			//
			String message = getString(R.string.only_the_year_make_model_vin_style_trim_will_be_sent);
			AppUtils.showAlert(context, getString(R.string.attention), message);

			titleHelper.setTitle(R.string.add_new_vehicle);

			vehicle = new Vehicle();
			vehicle.entryType = "ymmActivity";

			// Only the VIN route supplies a VIN; the ymm route leaves that field empty.
			if (chosenVehicleName.equals("fromVin")) {
				vin.setText(getIntent().getStringExtra("vin"));
			}

			// The original name both marks the row to replace on save and prefills the name field.
			originalVehicleName = getIntent().getStringExtra("originalVehicleName");
			vehicleName.setText(getIntent().getStringExtra("originalVehicleName"));
			year.setText(getIntent().getStringExtra("year"));
			make.setText(getIntent().getStringExtra("make"));
			model.setText(getIntent().getStringExtra("model"));
			trim.setText(getIntent().getStringExtra("trim"));
			aCode = getIntent().getStringExtra("aCode");

			eventName = "my_garage_add_vehicle";
			eventParams = "/year=" + vehicle.year + "/make=" + vehicle.make
					+ "/model=" + vehicle.model;
			
		} else if (chosenVehicleName.equals("empty")
				|| chosenVehicleName.equals("new")) {

			String message = getString(R.string.only_the_year_make_model_vin_style_trim_will_be_sent);
			AppUtils.showAlert(context, getString(R.string.attention), message);

			// A new, empty vehicle.
			//
			vehicle = new Vehicle();
			titleHelper.setTitle(R.string.add_new_vehicle);
		} else {

			// Editing an existing vehicle.
			//
			editMode = true;

			titleHelper.setTitle(R.string.edit_your_vehicle);

			// Any other chosenVehicleName is the name used to look up the stored vehicle.
			vehicleStore.open();

			// Load the stored vehicle by its name.
			//
			vehicle = vehicleStore.getVehicleByName(chosenVehicleName);
			photoLoader = new MigrationHelper(context);

			// Stored vehicles in an older form get a migration task in the background, while this
			// screen loads.
			if (photoLoader.needsMigration(vehicle)) {
				MigrateVehicleTask migrateTask = new MigrateVehicleTask(this,
						null);
				migrateTask.execute();
			}

			TextView notRequired = findViewById(R.id.proVehicleYearRequired);
			TextView makeRequired = findViewById(R.id.proVehicleMakeRequired);
			TextView modelRequired = findViewById(R.id.proVehicleModelRequired);

			if (year.getText().toString().length() != 0)
				notRequired.setVisibility(View.INVISIBLE);
			if (make.getText().toString().length() != 0)
				makeRequired.setVisibility(View.INVISIBLE);
			if (model.getText().toString().length() != 0)
				modelRequired.setVisibility(View.INVISIBLE);

			final Vehicle v = vehicle;

			String pName = vehicle.year + " " + vehicle.make
					+ " " + vehicle.model;

			// A name equal to "year make model" is shown blank, so saving rebuilds it from the
			// current fields; e.g. "2010 Foo Bar" with those parts shows an empty name.
			if (v.name.equals(pName)) {
				vehicleName.setText("");
			} else {
				vehicleName.setText(v.name);
			}

			vin.setText(v.vin);

			year.setText(v.year);
			make.setText(v.make);
			model.setText(v.model);
			trim.setText(v.trim);
			license.setText(v.licensePlate);
			oilType.setText(v.oilType);
			tireSize.setText(v.tireSize);
			radioCode.setText(v.radioCode);
			keyCode.setText(v.keyCode);
			datePurchased.setText(v.datePurchased);
			pricePaid.setText(v.pricePaid);
			initialMileage.setText(v.initialMileage);
			insuranceCompany.setText(v.insuranceCompany);
			policyNumber.setText(v.policyNumber);
			warrantyCo.setText(v.warrantyCo);
			warrantyPolicyNumber.setText(v.warrantyPolicyNo);
			warrantyPhoneNumber.setText(v.warrantyPhoneNo);

			// The notes button shows the stored notes inline, e.g. "Notes: oil changed".
			notesButton.setText("Notes: " + v.notes);
			if (v.isDefault.equals("true")) {
				defaultToggle.setChecked(true);
			} else {
				defaultToggle.setChecked(false);
			}

			// A vehicle with an aCode keeps its year, make, model and
			// trim read-only.
			if (vehicle.aCode != null && vehicle.aCode.length() > 1) {
				year.setKeyListener(null);
				year.setInputType(InputType.TYPE_NULL);
				make.setKeyListener(null);
				make.setInputType(InputType.TYPE_NULL);
				model.setKeyListener(null);
				model.setInputType(InputType.TYPE_NULL);
				trim.setKeyListener(null);
				trim.setInputType(InputType.TYPE_NULL);
			}

			// Setup the values for Event Tracking now
			eventName = "my_garage_edit_vehicle";
			eventParams = "/year=" + vehicle.year + "/make="
					+ vehicle.make + "/model=" + vehicle.model;
			// The stored id is added only when positive, e.g. "/customer_vehicle_id=42".
			if (vehicle.customerVehicleId > 0) {
				eventParams += "/customer_vehicle_id="
						+ vehicle.customerVehicleId;
			}
		}
	}

}
