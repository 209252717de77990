/*
 * Reads and writes rows of the SQLite "vehicles" table and maps each one to and from a Vehicle
 * object. The connection comes from VehicleDbHelper, but only open() assigns it, so open() must
 * run before any query, insert, delete or update. Reads project the fixed columns array, and
 * cursorToVehicle pulls values from the cursor by position in that array, so the two must stay in
 * the same order. New rows are inserted and then read back by the id the insert returns, and each
 * single-field update targets one row by its customervehicleid.
 */
package app.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VehicleDataSource {

	/**
	 * Null until open() runs; every other method uses it directly without a null check.
	 */
	public SQLiteDatabase database;
	public VehicleDbHelper dbHelper;
	/**
	 * Projection for every query; cursorToVehicle reads index 0 as customervehicleid through index
	 * 39 as servicedate, so adding, removing or reordering a name here must be matched there.
	 */
	public String[] columns = { "customervehicleid", "currentdropoffid", "radiocode",
			"policynumber", "keycode", "initialmileage", "estimatedannualmileage",
			"oiltype", "primaryimage", "vin", "isdefault", "make", "year",
			"updatedat", "name", "tiresize", "pricepaid", "insurancecompany",
			"datepurchased", "hasprimaryimage", "licenseplatenumber", "model",
			"notes", "acode", "style", "servicehistory", "mileagehistory",
			"maintenanceitems", "photoloc", "modelid", "manucode", "trim",
			"entrytype", "vehicledropoffstatus", "vehicleid", "vehicledropoffdate",
			"warrantyco", "warrantypolicyno", "warrantyphoneno", "servicedate" };
	public String TAG = "VehicleDataSource";
	// perform CRUD (create, read, update, delete) database operations
	// constructor
	public VehicleDataSource(Context context) {
		dbHelper = new VehicleDbHelper(context);
	}

	// open the connection to the database
	public void open() {
		// The null check makes repeat calls reuse the existing writable connection instead of
		// opening another.
		if (database == null)
			database = dbHelper.getWritableDatabase();
	}

	// takes the passed in vehicle object, and creates it in the database.
	public Vehicle createVehicle(Vehicle vehicle) {
		
		Log.d("MyGarage", "createVehicle getting called.");
		// customervehicleid is not put into the values, so the row's id comes from the insert
		// itself.
		ContentValues values = new ContentValues();
		
		values.put("currentdropoffid", vehicle.dropOffId);
		values.put("radiocode", vehicle.radioCode);
		values.put("policynumber", vehicle.policyNumber);
		values.put("keycode", vehicle.keyCode);
		values.put("initialmileage", vehicle.initialMileage);
		values.put("estimatedannualmileage", vehicle.estimatedAnnualMileage);
		values.put("oiltype", vehicle.oilType);
		values.put("primaryimage", vehicle.primaryImage);
		values.put("vin", vehicle.vin);
		values.put("isdefault", vehicle.isDefault);
		values.put("make", vehicle.make);
		values.put("year", vehicle.year);
		values.put("updatedat", vehicle.updatedAt);
		values.put("name", vehicle.name);
		values.put("tiresize", vehicle.tireSize);
		values.put("pricepaid", vehicle.pricePaid);
		values.put("insurancecompany", vehicle.insuranceCompany);
		values.put("datepurchased", vehicle.datePurchased);
		values.put("hasprimaryimage", vehicle.hasPrimaryImage);
		values.put("licenseplatenumber", vehicle.licensePlate);
		values.put("model", vehicle.model);
		values.put("notes", vehicle.notes);
		values.put("acode", vehicle.aCode);
		values.put("style", vehicle.style);
		values.put("servicehistory", vehicle.serviceHistory);
		values.put("mileagehistory", vehicle.mileageHistory);
		values.put("maintenanceitems", vehicle.maintenanceItems);
		values.put("photoloc", vehicle.photoLocation);
		values.put("modelid", vehicle.modelId);
		values.put("manucode", vehicle.manuCode);
		values.put("trim", vehicle.trim);
		values.put("entrytype", vehicle.entryType);
		values.put("vehicledropoffstatus", vehicle.dropOffStatus);
		values.put("vehicleid", vehicle.vehicleId);
		values.put("vehicledropoffdate", vehicle.appointmentTime);
		values.put("warrantyco", vehicle.warrantyCo);
		values.put("warrantypolicyno", vehicle.warrantyPolicyNo);
		values.put("warrantyphoneno", vehicle.warrantyPhoneNo);
		// A null serviceDate leaves servicedate unset, so the row reads back through
		// cursorToVehicle with a null serviceDate.
		if (vehicle.serviceDate != null)
			values.put("servicedate", vehicle.serviceDate.getTimeInMillis());

		// insert returns the new row id, which the query below matches against customervehicleid;
		// the vehicle returned is therefore read from the table and carries the stored id and
		// values, not the object passed in.
		long insertId = database.insert("vehicles", null, values);
		Cursor cursor = database.query("vehicles", columns,
				"customervehicleid=" + insertId, null, null, null, null);
		cursor.moveToFirst();
		Vehicle newVehicle = cursorToVehicle(cursor);
					
		return newVehicle;
	}

	// deletes the vehicles that have the given vehicle's name
	public void deleteVehicleByName(Vehicle vehicle) {
		// The value matched is the vehicle's name, so every row sharing that name is deleted, not
		// only the row this object came from.
		String vin = vehicle.name;
		System.out.println("Comment deleted with vin: " + vin);
		database.delete("vehicles", "name =  ?", new String[] { vin });
	}

	// query the database, and retrieves all vehicles
	public List getAllVehicles() {
		List vehicles = new ArrayList();
		// With no selection and no ordering, every row is returned in whatever order the query
		// yields.
		Cursor cursor = database.query("vehicles", columns, null, null, null, null,
				null);
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop never
		// runs and an empty list comes back.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Vehicle vehicle = cursorToVehicle(cursor);
			vehicles.add(vehicle);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return vehicles;
	}

	// returns all vehicles with the default vehicle moved to the front
	public List getVehiclesDefaultFirst() {
		List vehicles = getAllVehicles();
		boolean foundDefault = false;
		int foundDefaultPosition = -1;		

		// The cast holds because getAllVehicles builds its result as an ArrayList.
		ArrayList vehiclesArray = (ArrayList) vehicles;
		ArrayList sorted = new ArrayList(vehiclesArray.size());

		// isDefault is compared to "true" ignoring case, and the matching vehicle is placed first.
		// Example: with [A, B, C, D] and C marked default, sorted becomes [C] here and [C, A, B,
		// D] after the second loop.
		for (int i = 0; i < vehiclesArray.size(); i++) {
			if (((Vehicle) vehiclesArray.get(i)).isDefault.equalsIgnoreCase("true")) {
				foundDefault = true;
				foundDefaultPosition = i;
				
				sorted.add(vehiclesArray.get(i));
			}
		}
				
		if (foundDefault) {			
			for (int i = 0; i < vehiclesArray.size(); i++) {

				if (i != foundDefaultPosition)
					sorted.add(vehiclesArray.get(i));
			}
			return sorted;
		}
		// With no default vehicle, the list from getAllVehicles is returned unchanged.
		return vehicles;
	}
	
	public Vehicle getVehicleById(String id) {
		Vehicle vehicle;
		// The id is bound as a selection argument rather than joined into the SQL text.
		Cursor cursor = database.query("vehicles", columns,
				"customervehicleid = ?", new String[] { id }, null, null, null);
		cursor.moveToFirst();
		vehicle = cursorToVehicle(cursor);
		cursor.close();
		return vehicle;
	}

	public Vehicle getVehicleByName(String name) {
		Vehicle vehicle;
		Cursor cursor = database.query("vehicles", columns, "name = ?",
				new String[] { name }, null, null, null);
		// Only the first matching row is mapped, so with duplicate names the first one the query
		// returns wins.
		cursor.moveToFirst();
		vehicle = cursorToVehicle(cursor);
		cursor.close();
		return vehicle;
	}

	// takes a cursor, and turns it into a vehicle object.
	public final Vehicle cursorToVehicle(Cursor cursor) {
		Vehicle vehicle = new Vehicle();
		// Each index below is the position of that column in the columns array, not in the table
		// schema.
		vehicle.customerVehicleId = cursor.getLong(0);
		// currentdropoffid
		vehicle.dropOffId = cursor.getLong(1);
		// radiocode
		vehicle.radioCode = cursor.getString(2);
		// policynumber
		vehicle.policyNumber = cursor.getString(3);
		// keycode
		vehicle.keyCode = cursor.getString(4);
		// initialmileage
		vehicle.initialMileage = cursor.getString(5);
		// estimatedannualmileage
		vehicle.setEstimatedMileage(cursor.getString(6));
		// oiltype
		vehicle.oilType = cursor.getString(7);
		// primaryimage
		vehicle.primaryImage = cursor.getBlob(8);
		// vin
		vehicle.vin = cursor.getString(9);
		// isdefault
		vehicle.isDefault = cursor.getString(10);
		// make
		vehicle.make = cursor.getString(11);
		// year
		vehicle.year = cursor.getString(12);
		// updatedat
		vehicle.updatedAt = cursor.getString(13);
		// name
		vehicle.name = cursor.getString(14);
		// tiresize
		vehicle.tireSize = cursor.getString(15);
		// pricepaid
		vehicle.pricePaid = cursor.getString(16);
		// insurancecompany
		vehicle.insuranceCompany = cursor.getString(17);
		// datepurchased
		vehicle.datePurchased = cursor.getString(18);
		// hasprimaryimage
		vehicle.hasPrimaryImage = cursor.getInt(19);
		// licenseplatenumber
		vehicle.licensePlate = cursor.getString(20);
		// model
		vehicle.model = cursor.getString(21);
		// notes
		vehicle.notes = cursor.getString(22);
		// acode
		vehicle.aCode = cursor.getString(23);
		// style
		vehicle.style = cursor.getString(24);
		// servicehistory
		vehicle.serviceHistory = cursor.getString(25);
		// mileagehistory
		vehicle.setMileageHistory(cursor.getString(26));
		// maintenanceitems
		vehicle.maintenanceItems = cursor.getString(27);
		// photoloc
		vehicle.photoLocation = cursor.getString(28);
		// modelid
		vehicle.modelId = cursor.getString(29);
		// manucode
		vehicle.manuCode = cursor.getString(30);
		// trim
		vehicle.trim = cursor.getString(31);
		// entrytype
		vehicle.entryType = cursor.getString(32);
		// vehicledropoffstatus
		vehicle.dropOffStatus = cursor.getString(33);
		// vehicleid
		vehicle.vehicleId = cursor.getLong(34);
		// vehicledropoffdate
		vehicle.appointmentTime = cursor.getString(35);
		// warrantyco
		vehicle.warrantyCo = cursor.getString(36);
		// warrantypolicyno
		vehicle.warrantyPolicyNo = cursor.getString(37);
		// warrantyphoneno
		vehicle.warrantyPhoneNo = cursor.getString(38);
		// servicedate
		long serviceDate = cursor.getLong(39);
		// A null servicedate reads back as 0, so a vehicle saved without a service date is given
		// a null serviceDate rather than a Calendar set to the epoch.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(serviceDate);
		vehicle.serviceDate = cursor.isNull(39) ? null : calendar;
				
		return vehicle;
	}
	
	// updates a single selected vehicles info to current database appropriate
	// values
	public boolean updateAcode(Vehicle v) {
		ContentValues values = new ContentValues();
		values.put("acode", v.aCode);
		// Returns true when at least one row changed, so false means no row has that
		// customervehicleid.
		return database.update("vehicles", values,
				"customervehicleid=" + v.customerVehicleId, null) > 0;
	}	
	
	// no return value since void, and sets the new service date
	public void updateServiceDate(Vehicle v, long ts) {
		// Zero or negative timestamps are ignored, so the stored service date is neither cleared
		// nor set to the epoch.
		if (ts > 0) {
			ContentValues vals = new ContentValues();
			// add the new value
			vals.put("servicedate", ts);
			// update the vehicle that is targeted
			database.update("vehicles", vals, "customervehicleid=" + v.customerVehicleId, null);
		}
	}
	
	public void updateDropoffDate(Vehicle v, String date) {
		// A null date leaves the stored value untouched; the make, model, notes, photo location,
		// style, trim, vin and year updates below follow the same rule.
		if (date != null) {
			ContentValues vals = new ContentValues();

			vals.put("vehicledropoffdate", date);

			database.update("vehicles", vals, "customervehicleid=" + v.customerVehicleId, null);
		}
	}
	
	/**
	 * Unlike the other single-field updates there is no null check here, so a null dropoffId is
	 * written to currentdropoffid.
	 */
	public void updateDropoffId(Vehicle v, String dropoffId){
		ContentValues vals = new ContentValues();
		vals.put("currentdropoffid", dropoffId);
		database.update("vehicles", vals, "customervehicleid=" + v.customerVehicleId, null);
	}
	
	public void updateDropoffStatus(Vehicle v, String status) {
		if (status != null) {
			ContentValues vals = new ContentValues();

			vals.put("vehicledropoffstatus", status);

			database.update("vehicles", vals, "customervehicleid=" + v.customerVehicleId, null);
		}
	}	
	
	public void updateMake(Vehicle v, String make) {
		if (make != null) {
			ContentValues vals = new ContentValues();
			vals.put("make", make);
			database.update("vehicles", vals, "customervehicleid=" + v.customerVehicleId, null);
		}
	}
	
	public void updateModel(Vehicle v, String model) {
		if (model != null) {
			ContentValues vals = new ContentValues();
			vals.put("model", model);
			database.update("vehicles", vals, "customervehicleid=" + v.customerVehicleId, null);
		}
	}

	/**
	 * Replaces the whole notes value rather than appending to it.
	 */
	public void updateNotes(Vehicle v, String notes) {
		if (notes != null) {
			ContentValues vals = new ContentValues();
			vals.put("notes", notes);
			database.update("vehicles", vals, "customervehicleid=" + v.customerVehicleId, null);
		}
	}
	
	public void updatePhotoLocation(Vehicle v, String loc) {
		if (loc != null) {
			ContentValues vals = new ContentValues();
			vals.put("photoloc", loc);
			database.update("vehicles", vals, "customervehicleid=" + v.customerVehicleId, null);
		}
	}

	public void updateStyle(Vehicle v, String style) {
		if (style != null) {
			ContentValues vals = new ContentValues();
			vals.put("style", style);
			database.update("vehicles", vals, "customervehicleid=" + v.customerVehicleId, null);
		}
	}

	public void updateTrim(Vehicle v, String trim) {
		if (trim != null) {
			ContentValues vals = new ContentValues();
			vals.put("trim", trim);
			database.update("vehicles", vals, "customervehicleid=" + v.customerVehicleId, null);
		}
	}
	
	/**
	 * Only this row's vin changes; deleteVehicleByName and getVehicleByName match on name, not
	 * vin, so they are unaffected.
	 */
	public void updateVin(Vehicle v, String vin) {
		if (vin != null) {
			ContentValues vals = new ContentValues();
			vals.put("vin", vin);
			database.update("vehicles", vals, "customervehicleid=" + v.customerVehicleId, null);
		}
	}

	/**
	 * Year is stored as the given string, matching how cursorToVehicle reads it back with
	 * getString.
	 */
	public void updateYear(Vehicle v, String year) {
		if (year != null) {
			ContentValues vals = new ContentValues();
			vals.put("year", year);
			database.update("vehicles", vals, "customervehicleid=" + v.customerVehicleId, null);
		}
	}
}
