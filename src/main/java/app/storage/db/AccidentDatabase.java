package app.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.FireDepartment;
import app.model.Notice;
import app.model.TimedValue;

import java.util.Calendar;
import java.util.Date;

/**
 * Version 1 with an empty onUpgrade, so a schema change needs a version bump and migration code
 * here.
 */
public class AccidentDatabase extends SQLiteOpenHelper {

	public AccidentDatabase(Context context) {
		super(context, "accidentGuideDB", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createWitnesses =  "CREATE TABLE IF NOT EXISTS witnesses("+
										"id INTEGER PRIMARY KEY,"+
										"name TEXT,"+
										"address TEXT,"+
										"phone TEXT,"+
										"email TEXT,"+
										"accidentId INTEGER, "+
										"year TEXT,"+
										"make TEXT,"+
										"model TEXT,"+
										"licenseNumber TEXT,"+
										"licensePlate TEXT,"+
										"insuranceName TEXT,"+
										"policyNumber TEXT,"+
										"insurancePhone TEXT,"+
										"otherDriver INTEGER"+
										")";
		
		String createAccidents = "CREATE TABLE IF NOT EXISTS accidents("+
									"id INTEGER PRIMARY KEY,"+
									"date DATE,"+
									"policeDeptName TEXT,"+
									"officerName TEXT,"+
									"badgeNumber TEXT,"+
									"reportNumber TEXT,"+
									"ambulanceName TEXT,"+
									"ambulancePhone TEXT,"+
									"fireDeptName TEXT,"+
									"fireDeptPhone TEXT,"+
									"notes TEXT"+
								 ")";
		db.execSQL(createWitnesses);
		db.execSQL(createAccidents);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		  
	}
	
	/**
	 * Notice fields are mapped onto police columns. The timestamp is used as the accident row id,
	 * so it must hold the id returned by insertAccident.
	 */
	public void updatePoliceReport(Notice notice){
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues newValues = new ContentValues();
		newValues.put("policeDeptName", notice.title);
		newValues.put("officerName", notice.subtitle);
		newValues.put("badgeNumber", notice.body);
		newValues.put("reportNumber", notice.link);
		
		db.update("accidents", 
					newValues, 
					"id = ?", 
					new String[]{String.valueOf(notice.timestamp)}
				);
		
	}
	
	/**
	 * The key and value become the name and phone. The timestamp selects the accident row.
	 */
	public void updateAmbulance(TimedValue tv){
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues newValues = new ContentValues();
		newValues.put("ambulanceName", tv.key);
		newValues.put("ambulancePhone", tv.value);
		
		db.update("accidents", 
					newValues, 
					"id = ?", 
					new String[]{String.valueOf(tv.timestamp)}
				);
		
	}
	
	public void updateFireDepartment(FireDepartment fd){
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues newValues = new ContentValues();
		newValues.put("fireDeptName", fd.name);
		newValues.put("fireDeptPhone", fd.phone);
		
		db.update("accidents", 
				newValues, 
				"id = ?", 
				new String[]{String.valueOf(fd.accidentId)}
			);
		
	}
	
	/**
	 * Creates an accident row holding only today's date as yyyy-mm-dd. It returns the new row id,
	 * or -1 on failure.
	 */
	public long insertAccident(){
		SQLiteDatabase db = this.getWritableDatabase();
		Date javaDate = Calendar.getInstance().getTime();
		java.sql.Date sqlDate = new java.sql.Date(javaDate.getTime());
		ContentValues values = new ContentValues();
		
		values.put("date", sqlDate.toString());
		// Inserting Row
	    long accidentId = db.insert("accidents", null, values);
	    // Closing here closes the helper's shared connection; later calls reopen it through
	    // getWritableDatabase.
	    db.close(); // Closing database connection
	    
	    return accidentId;
	}

}
