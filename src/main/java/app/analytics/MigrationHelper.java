/*
 * Migrates a stored garage vehicle to decoded data. lookupVehicle first tries the VIN decoder
 * service, then falls back to year, make and model checks in lookupYmm, and leaves an Intent for
 * the next screen in resultIntent. The helper keeps state between calls: lookupVehicle stores
 * vehicle and sourceActivity, and markManualEntry, the dialog listeners and YmmLookupTask read
 * them later, so lookupVehicle must run before them. showUpdateDialog hands the prepared Intent to
 * an alert whose OK listener either opens it or offers VIN error options. Once new data is chosen,
 * the static navigateAfterMigration writes it to the vehicles table and routes back by source
 * activity name.
 */
package app.analytics;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleMileageActivity;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleTrimStyleActivity;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleYMMActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.storage.db.VehicleDataSource;
import app.storage.db.VehicleDbHelper;
import app.util.StringUtils;

public class MigrationHelper {

	public Context context;

	/**
	 * Intent for the next screen, rebuilt by lookupVehicle or lookupYmm on each lookup. It keeps
	 * its previous value when neither builds one, as on the early null return of lookupVehicle.
	 */
	public Intent resultIntent;

	/**
	 * View that YmmLookupTask shows while its lookup runs and hides afterwards.
	 * UpdateNeededListener assigns it before that task can start, and the task needs it to be
	 * non-null.
	 */
	public View view;
	/**
	 * Raw Vehicle list from the last VIN decode. lookupVehicle replaces it with the fetch result,
	 * which stays null when no fetch ran or the fetch threw.
	 */
	public ArrayList decodedVehicles = new ArrayList();
	public Vehicle vehicle;
	/**
	 * Name of the screen the migration started from. Later steps compare it with fixed names to
	 * pick where to go, so it must not be null when they run.
	 */
	public String sourceActivity;

	public MigrationHelper(Context context) {
		this.context = context;
	}

	/**
	 * Save the new vehicle data to the stored record and navigate to the destination
	 * that belongs to the activity the migration was started from.
	 *
	 * @param context	context to pass for use when calling dao calls.
	 * @param vehicle	vehicle object being used for the migration.
	 * @param newVehicle	vehicle object with new data returned from lookup.
	 * @param sourceActivity	name of the activity that originally called the migration. Used to
	 *                        determine where to navigate at this point.
	 */
	public static void navigateAfterMigration(Context context, Vehicle vehicle, Vehicle newVehicle, String sourceActivity) {
		//Save new vin, year, make, model, style and aCode
		VehicleDataSource vehicleDataSource = new VehicleDataSource(context);
		// The data source is opened first so the five update calls below can write. Each call
		// takes the stored vehicle and one value from newVehicle.
		vehicleDataSource.open();
		vehicleDataSource.updateVin(vehicle, newVehicle.vin);
		vehicleDataSource.updateYear(vehicle, newVehicle.year);
		vehicleDataSource.updateMake(vehicle, newVehicle.make);
		vehicleDataSource.updateModel(vehicle, newVehicle.model);
		vehicleDataSource.updateStyle(vehicle, newVehicle.style);

		// aCode is written straight to the vehicles table, matched by customervehicleid, and only
		// when the lookup returned one, so a null never overwrites a stored code.
		if (null != newVehicle.aCode) {
			vehicleDataSource.database.update("vehicles", StringUtils.toValues("acode", newVehicle.aCode), StringUtils.newBuilder("customervehicleid=").append(vehicle.customerVehicleId).toString(), null);
		}

		//Start new activity
		if (sourceActivity.equals("service_guide") || sourceActivity.equals("ScheduleServiceGuideStep1")) {
			Intent next = new Intent(context, SchedulePelriTixStep1.class);
			next.putExtra("displaySuccessMessage", true);
			next.putExtra("vehicleName", newVehicle.name);
			context.startActivity(next);

		} else if(sourceActivity.equals("VehicleAddEditView")) {
			//Send the user back to the edit view page.
			Intent next = new Intent(context, VehicleAddEditView.class);
			// The edit view gets every decoded field as a separate extra rather than the Vehicle
			// object.
			next.putExtra("chosenVehicleName", newVehicle.name);
			next.putExtra("vin", newVehicle.vin);
			next.putExtra("year", newVehicle.year);
			next.putExtra("make", newVehicle.make);
			next.putExtra("model", newVehicle.model);
			next.putExtra("trim", newVehicle.trim);
			next.putExtra("style", newVehicle.style);
			next.putExtra("aCode", newVehicle.aCode);
			next.putExtra("modelId", newVehicle.modelId);
			context.startActivity(next);
		} else if(sourceActivity.equals("VehicleMileageActivity")) {
			Intent next = new Intent(context, VehicleMileageActivity.class);
			next.putExtra("vehicleName", newVehicle.name);
			next.putExtra("chosenVehicle", newVehicle);
			next.putExtra("displaySuccessMessage", true);
			context.startActivity(next);
		} else if(sourceActivity.equals("VehicleDropOff")) {
			//Start new activity
			Intent next = new Intent(context, ActionBarTabs.class);
			// Tab 3 of ActionBarTabs is opened for the drop-off flow; markManualEntry uses the
			// same tab number.
			next.putExtra("tab", 3);
			next.putExtra("vehicleName", newVehicle.name);
			next.putExtra("chosenVehicle", newVehicle);
			next.putExtra("displaySuccessMessage", true);
			context.startActivity(next);
		}
	}

	/**
	 * Joins the app center base, API key and bundle id from string resources with the VIN. The VIN
	 * goes in as given, without URL encoding.
	 */
	public final String buildVinDecoderUrl(String vin)
	{
		return context.getString(R.string.appcenter) + "/api/vin_decoder" +
				"?api_key=" + context.getString(R.string.api_key) +
				"&bundle_id=" + context.getString(R.string.bundle_id) +
				"&vin=" + vin;
	}

	/**
	 * URL-encodes one query value as UTF-8, so "Land Rover" becomes "Land+Rover". If the charset
	 * is reported as unsupported, the input is returned unchanged.
	 */
	public final String urlEncode(String url) {
		try {
			url = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Marks the current vehicle as manually entered in the vehicles table and sends it to
	 * CustomerApi.saveVehicle. It opens the drop-off tab only when the migration came from
	 * VehicleDropOff. It reads this.vehicle and sourceActivity, so lookupVehicle must have set
	 * both first. The entryType field of the in-memory vehicle is not changed here.
	 */
	public final void markManualEntry() {

		VehicleDbHelper db = new VehicleDbHelper(context);
		CustomerApi customerApi = new CustomerApi(context);
		SQLiteDatabase vehicleDatabase = db.getWritableDatabase();
		Vehicle vehicle = this.vehicle;

		Log.d("TEST", "entryType: manualEntry");
		Log.d("TEST", "Migration/vehicleId: " + vehicle.customerVehicleId + ", entryType: manualEntry");

		ContentValues cv = new ContentValues();
		cv.put("entrytype", "manualEntry");

		// The row is matched by appending the customer vehicle id to the column name in the where
		// clause.
		vehicleDatabase.update("vehicles", cv, StringUtils.newBuilder("customervehicleid=").append(vehicle.customerVehicleId).toString(), null);
		customerApi.saveVehicle(this.vehicle, context);
		if(sourceActivity.equals("VehicleDropOff")) {
			//Start new activity
			Intent next = new Intent(context, ActionBarTabs.class);
			next.putExtra("tab", 3);
			next.putExtra("chosenVehicle", this.vehicle);
			next.putExtra("displaySuccessMessage", true);
			context.startActivity(next);
		}
	}

	/**
	 * Starts a normal lookup with refresh off, so the VIN decoder is tried before year, make and
	 * model.
	 */
	public Intent startMigration(Vehicle vehicle, String sourceActivity) {
		return lookupVehicle(vehicle, sourceActivity, false);
	}

	/**
	 * Builds the Intent for the next migration screen and stores vehicle and from for later steps.
	 * It makes network calls on the calling thread, which Android forbids on the main thread;
	 * YmmLookupTask therefore runs it in the background. It returns null only when both VIN
	 * decoding and YMM selection are disabled. Otherwise it returns resultIntent with
	 * fromMigration and vehicle added.
	 */
	public Intent lookupVehicle(Vehicle vehicle, String from, boolean refresh) {
		sourceActivity = from;
		this.vehicle = vehicle;

		// True when VIN decoding is disabled. This flag alone does not change the path below; only
		// both flags together end the method early.
		boolean vinDecoding = AppUtils.isFeatureDisabled(context, "vin_decoding");
		ArrayList vinArray = null;

		if(vinDecoding && AppUtils.isFeatureDisabled(context, "ymm_selection")) {
			//Mark this vehicle as manualEntry and move on
			markManualEntry();
			return null;
		}

		if (!refresh) {
			String entryType = vehicle.entryType;
			// The decoder is asked only when the vehicle was not entered manually and has a VIN; a
			// null entryType counts as not manual.
			if (!(entryType == null ? "" : entryType).equals("manualEntry") && vehicle.vin != null) {
				try {
					//Go get the array
					Log.d("TEST", "Trying to get the vinArray");
					String detailsUrl = buildVinDecoderUrl(vehicle.vin);
					vinArray = CustomerApi.fetchVehicles(detailsUrl);
					AnalyticsTracker.trackEvent(context, "My Garage - Vehicle Migration", "vehicle_migration", "action_result", "decodeVIN", "");
				} catch (XmlPullParserException e) {
					// A parse or network failure is logged as an invalid VIN and leaves vinArray
					// null, which the code below treats like an empty result.
					e.printStackTrace();
					AnalyticsTracker.trackEvent(context, "My Garage - Vehicle Migration", "vehicle_migration", "action_result", "lookupYMM/invalidVIN", "");
				} catch (IOException e) {
					AnalyticsTracker.trackEvent(context, "My Garage - Vehicle Migration", "vehicle_migration", "action_result", "lookupYMM/invalidVIN", "");
					e.printStackTrace();
				}
			}

			decodedVehicles = vinArray;

			int vinArraySize = 0;
			if (vinArray != null) {
				vinArraySize = vinArray.size();
			}

			Log.d("TEST", "vinArraySize = " + vinArraySize);
			// With at least one match, year, make and model come from the first match. The trims,
			// styles and aCodes of all matches go out as parallel arrays, so index i in each array
			// belongs to the same match. For example, two matches give three arrays of length two
			// for VehicleTrimStyleActivity.
			if (vinArraySize > 0) {
				Log.d("TEST", "Populating vehicle with Vin Data = " + vinArraySize);
				String[] trims = new String[decodedVehicles.size()];
				String[] styles = new String[decodedVehicles.size()];
				String[] aCodes = new String[decodedVehicles.size()];
				for (int i = 0; decodedVehicles.size() > i; i++) {
					trims[i] = ((Vehicle) decodedVehicles.get(i)).trim;
					styles[i] = ((Vehicle) decodedVehicles.get(i)).style;
					aCodes[i] = ((Vehicle) decodedVehicles.get(i)).aCode;
				}
				resultIntent = new Intent(context, VehicleTrimStyleActivity.class);
				resultIntent.putExtra("fromWhatActivity", sourceActivity);
				resultIntent.putExtra("chosenVehicleName", vehicle.name);
				Log.d("TEST", "chosenVehicleName = " + vehicle.name);
				resultIntent.putExtra("vin", vehicle.vin);
				resultIntent.putExtra("year", ((Vehicle) decodedVehicles.get(0)).year);
				resultIntent.putExtra("make", ((Vehicle) decodedVehicles.get(0)).make);
				resultIntent.putExtra("model", ((Vehicle) decodedVehicles.get(0)).model);
				resultIntent.putExtra("trim", trims);
				resultIntent.putExtra("style", styles);
				resultIntent.putExtra("aCode", aCodes);
				resultIntent.putExtra("modelId", vehicle.modelId);
				resultIntent.putExtra("displaySuccessMessage", true);
			} else {
				//If unsuccessful use year/make/model
				if (vehicle.vin == null || vehicle.vin.length() <= 0) {
					Log.d("TEST", "vin Search unsuccessful");
					lookupYmm(this.vehicle.year);
				} else {
					resultIntent = new Intent();
					resultIntent.putExtra("badVin", true);
				}
			}
		} else {
			// A refresh skips the decoder and goes straight to the year, make and model checks.
			lookupYmm(vehicle.year);
		}
		
		// Both extras are added to whichever Intent the branches above left in resultIntent.
		resultIntent.putExtra("fromMigration", true);
		resultIntent.putExtra("vehicle", vehicle);
		return resultIntent;
	}

	/**
	 * Check whether this vehicle still needs to be migrated: it has no aCode and was not entered manually.
	 *
	 * @param vehicle                                        Vehicle object to check for migration.
	 * @return                                                        whether or not it needs to be updated.
	 */
	public boolean needsMigration(Vehicle vehicle) {
		// A null or empty aCode maps to "" and passes the first test, while any other aCode fails
		// it. entryType is compared with manualEntry ignoring case, and a null entryType counts as
		// not manual. So a null aCode with a null entryType gives true, and an aCode of "X1" gives
		// false.
		return (vehicle.aCode == null || vehicle.aCode.equalsIgnoreCase("") ? "" : vehicle.aCode).equalsIgnoreCase("") && !"manualEntry".equalsIgnoreCase(vehicle.entryType);
	}

	/**
	 * Check whether the profile still needs migrating at startup: no customer id is stored yet
	 * while the garage holds vehicles.
	 */
	public boolean needsMigration(Context context) {
		VehicleDataSource dataSource = new VehicleDataSource(context);
		dataSource.open();
		// The stored customer id must be exactly the string "0"; any other value, null included,
		// gives false.
		return "0".equals(app.data.UserPrefs.getCustomerId(context)) && !dataSource.getAllVehicles().isEmpty();
	}

	/**
	 * Downloads XML from ymmUrl on the calling thread and appends the text of every value element
	 * to acc, without clearing acc first. Only the event right after each value start tag is read.
	 * An empty value element has its end tag as the next event, whose text is null, so it adds
	 * nothing. Parse and I/O errors are passed to the caller.
	 */
	public final void fetchValues(String ymmUrl, ArrayList acc) throws IOException, XmlPullParserException {
		XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
		xmlFactoryObject.setNamespaceAware(true);
		XmlPullParser xmlPullParser = xmlFactoryObject.newPullParser();
		URL xmlUrl = new URL(ymmUrl);
		InputStream stream = (InputStream) xmlUrl.getContent();

		xmlPullParser.setInput(new InputStreamReader(stream));

		for (int event = xmlPullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xmlPullParser.next()) {
			if (event == XmlPullParser.START_TAG && xmlPullParser.getName().equals("value")) {
				xmlPullParser.next();
				if (xmlPullParser.getText() != null) {
					acc.add(xmlPullParser.getText());
				}
			}
		}
	}

	/**
	 * Checks year, then make, then model against the ymm_items service, each step only if the one
	 * before found entries. It stores a VehicleYMMActivity Intent in resultIntent whose ymmNeeded
	 * extra tells how far the check got: 0 for a bad year, 1 for an unknown make, 2 for an unknown
	 * model and 3 when all three are found. Make and model are read from this.vehicle, so
	 * lookupVehicle must set it first.
	 */
	public final void lookupYmm(String year) {
		boolean yearValid = false;
		// Only an optional minus sign followed by digits passes, so "2012" is valid while null, ""
		// and "2012a" are not; whether the year is in range is left to the service.
		if (year != null && year.matches("-?[0-9]+")) {
			Log.d("TEST", "The year is an integer");
			yearValid = true;
		}

		boolean validMake = true;

		if (!yearValid) {
			validMake = false;
		} else {
			Log.d("TEST", "year is valid searching for year");
			ArrayList yearsArray = new ArrayList();
			String yearUrl = context.getString(R.string.appcenter) + "/api/ymm_items.xml?year=" + year;

			// A failed request leaves yearsArray empty, which is then handled the same as a year
			// the service does not know.
			try {
				fetchValues(yearUrl, yearsArray);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			validMake = yearsArray.size() != 0;
		}

		if (validMake) {
			//If year is valid
			String _year = vehicle.year;
			String _make = vehicle.make;
			String _model;

			ArrayList makesArray = new ArrayList();
			StringBuilder url = new StringBuilder();
			StringUtils.getBaseUrl(context, R.string.appcenter, url, "/api/ymm_items.xml?year=", _year);
			// The year has already passed the digit check, so only make and model need URL
			// encoding.
			String makeUrl = url.append("&make=").append(urlEncode(_make)).toString();

			try {
				fetchValues(makeUrl, makesArray);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			boolean validModel = makesArray.size() != 0;
			if (validModel) {
				_model = vehicle.model;
				ArrayList modelsArray = new ArrayList();
				StringBuilder url2 = new StringBuilder();
				StringUtils.getBaseUrl(context, R.string.appcenter, url2, "/api/ymm_items.xml?year=", _year);
				String modelUrl = url2.append("&make=").append(urlEncode(_make))
						.append("&model=").append(urlEncode(_model)).toString();

				try {
					// As with the earlier requests, a failure leaves the list empty and counts as
					// a model not found.
					fetchValues(modelUrl, modelsArray);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Each failing step carries only the fields confirmed so far: ymmNeeded 2 keeps
				// year and make, and 1 keeps only year.
				if (modelsArray.size() != 0) {
					resultIntent = new Intent(context, VehicleYMMActivity.class);
					resultIntent.putExtra("fromWhatActivity", sourceActivity);
					resultIntent.putExtra("chosenVehicleName", vehicle.name);
					resultIntent.putExtra("year", vehicle.year);
					resultIntent.putExtra("make", vehicle.make);
					resultIntent.putExtra("model", vehicle.model);
					resultIntent.putExtra("ymmNeeded", 3);
					resultIntent.putExtra("displaySuccessMessage", true);
				} else {
					AnalyticsTracker.trackEvent(context, "My Garage - Vehicle Migration", "vehicle_migration", "action_result", "lookupYMM/invalidModel", "");
					resultIntent = new Intent(context, VehicleYMMActivity.class);
					resultIntent.putExtra("fromWhatActivity", sourceActivity);
					resultIntent.putExtra("chosenVehicleName", vehicle.name);
					resultIntent.putExtra("year", vehicle.year);
					resultIntent.putExtra("make", vehicle.make);
					resultIntent.putExtra("ymmNeeded", 2);
					resultIntent.putExtra("displaySuccessMessage", true);
				}
			} else {
				AnalyticsTracker.trackEvent(context, "My Garage - Vehicle Migration", "vehicle_migration", "action_result", "lookupYMM/invalidMake", "");
				resultIntent = new Intent(context, VehicleYMMActivity.class);
				resultIntent.putExtra("fromWhatActivity", sourceActivity);
				resultIntent.putExtra("chosenVehicleName", vehicle.name);
				resultIntent.putExtra("year", vehicle.year);
				resultIntent.putExtra("ymmNeeded", 1);
				resultIntent.putExtra("displaySuccessMessage", true);
			}
		} else {
			// The invalid-year Intent also sets yearOutOfRange, which makes UpdateNeededListener
			// show the VIN error options instead of opening this Intent.
			AnalyticsTracker.trackEvent(context, "My Garage - Vehicle Migration", "vehicle_migration", "action_result", "lookupYMM/invalidYear", "");
			resultIntent = new Intent(context, VehicleYMMActivity.class);
			resultIntent.putExtra("fromWhatActivity", sourceActivity);
			resultIntent.putExtra("chosenVehicleName", vehicle.name);
			resultIntent.putExtra("yearOutOfRange", true);
			resultIntent.putExtra("ymmNeeded", 0);
			resultIntent.putExtra("displaySuccessMessage", true);
		}

	}

	/**
	 * Shows the success alert and logs the same migrationAlert/displayed event that
	 * showUpdateDialog logs.
	 */
	public void showSuccessMessage() {
		AppUtils.showAlert(context, "Success!", "You can now use this vehicle to schedule service appointments!");
        AnalyticsTracker.trackEvent(context, "My Garage - Vehicle Migration", "vehicle_migration", "action_result", "migrationAlert/displayed", "");
	}

	/**
	 * Set up an "Update Needed" alert dialog with an OK button that continues the migration
	 * and a "Not Now" button.
	 *
	 * @param message     message to be displayed in the alert.
	 * @param resultIntent     intent after ok is pressed
     *
     */
	public void showUpdateDialog(String message, Intent resultIntent, View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		DialogInterface.OnClickListener ok = new UpdateNeededListener(this, resultIntent, view);

		// The dialog cannot be cancelled by the back key or an outside touch, so the user must
		// pick OK or Not Now. OK receives the prepared Intent and the view for a later
		// YmmLookupTask.
		builder.setMessage(message)
				.setTitle("Update Needed")
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", ok)
				.setNegativeButton("Not Now", new CancelOwnerClickListener(this));

		AlertDialog alert = builder.create();
        // The event is logged before the alert is shown.
        AnalyticsTracker.trackEvent(context, "My Garage - Vehicle Migration", "vehicle_migration", "action_result", "migrationAlert/displayed", "");
		alert.show();
	}
}
