/*
 * Reads one accident's related data from the app's SQLite store: witness rows split by a flag
 * column into two model types, and single rows of the accidents table mapped to ambulance, fire
 * department, police and notes values. Every query method opens its own AccidentDatabase, reads
 * the first row or every cursor row, and closes the database before returning, so no connection is
 * shared between calls. getTodaysEntryId works only on the public items list, which callers must
 * fill with DateRecord objects before calling it.
 */
package app.dealer.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Appointment;
import app.model.DateRecord;
import app.model.FireDepartment;
import app.model.Notice;
import app.model.OtherDriver;
import app.model.TimedValue;
import app.storage.db.AccidentDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AccidentRepository {

	public Context context;
	/**
	 * Raw list of DateRecord objects scanned by getTodaysEntryId; nothing in this class assigns
	 * it, so it has to be set from outside first.
	 */
	public List items;
	
	public AccidentRepository(Context context) {
		this.context = context;
	}
	
	public List getFlaggedWitnesses(long accidentId) {
		AccidentDatabase db = new AccidentDatabase(context);
		List witnesses = new ArrayList();
		String where = new StringBuilder()
				.append("SELECT * FROM ")
				.append("witnesses")
				.append(" WHERE accidentId=").append(accidentId)
				.toString();
		
    	// Reads every witness row of the accident; column 14 holds a flag, and only rows whose
    	// value is "1" (in any case) become OtherDriver objects here.
    	Cursor myCur = db.getWritableDatabase().rawQuery(where, null);
        
        if(myCur.moveToFirst()) {
     	   do {
     		   if(myCur.getString(14).equalsIgnoreCase("1")) {
        		   // Columns 0 to 13 map by position onto the constructor; columns 0 and 5 are
        		   // parsed as longs, so a non-numeric value there throws NumberFormatException
        		   // and ends the whole call.
        		   OtherDriver driver = new OtherDriver(Long.parseLong(myCur.getString(0)), 
        		   										myCur.getString(1),
        		   										myCur.getString(2),
        		   										myCur.getString(3),
        		   										myCur.getString(4),
        		   										Long.parseLong(myCur.getString(5)),
        		   										myCur.getString(6),
        		   										myCur.getString(7),
        		   										myCur.getString(8),
        		   										myCur.getString(9),
        		   										myCur.getString(10),
        		   										myCur.getString(11),
        		   										myCur.getString(12),
        		   										myCur.getString(13));
           		   
           		   witnesses.add(driver);
     		   }
           } while (myCur.moveToNext());
        }
        db.close();
		return witnesses;
	}
	
	public List getUnflaggedWitnesses(long accidentId) {
		AccidentDatabase db = new AccidentDatabase(context);
		List contacts = new ArrayList();
		String where = new StringBuilder()
				.append("SELECT * FROM ")
				.append("witnesses")
				.append(" WHERE accidentId=").append(accidentId)
				.toString();
		
		
    	Cursor myCur = db.getWritableDatabase().rawQuery(where, null);
        
        if(myCur.moveToFirst()) {
     	   do {
     		   // Counterpart of getFlaggedWitnesses: rows flagged "0" become Appointment objects,
     		   // and rows with any other flag value appear in neither list.
     		   if(myCur.getString(14).equalsIgnoreCase("0")) {
        		   Appointment contact = new Appointment();
        		   									// Only columns 0 to 5 are copied, with 0 and 5
        		   									// parsed as longs; the remaining witness columns are
        		   									// ignored for this type.
        		   									contact.createdTime = Long.parseLong(myCur.getString(0));
        		   									contact.title = myCur.getString(1);
        		   									contact.description = myCur.getString(2);
        		   									contact.subtitle = myCur.getString(3);
        		   									contact.location = myCur.getString(4);
        		   									contact.updatedTime = Long.parseLong(myCur.getString(5));
           		   
           		   contacts.add(contact);
     		   }
           } while (myCur.moveToNext());
        }
        db.close();
		return contacts;
	}
	
	public TimedValue getAmbulanceInfo(long recordId) {
		AccidentDatabase db = new AccidentDatabase(context);
		TimedValue ambulance = null;
		String whereArgs[] = new String[] {String.valueOf(recordId)};
		// The bound parameter id=? selects the accident row, and the two returned columns are read
		// by position, name first and then phone.
		Cursor c = db.getReadableDatabase().query("accidents", new String[] {"ambulanceName", "ambulancePhone"}, "id=?", whereArgs, null, null, null, null);
        if (c!=null)
            c.moveToFirst();
        
        // Values come from the first row only; recordId is passed along so the result carries the
        // id it was read for.
        ambulance = new TimedValue(c.getString(0), c.getString(1), recordId);
        
		db.close();
		
		return ambulance;
	}
	
	public FireDepartment getFireDeptInfo(long recordId) {
		AccidentDatabase db = new AccidentDatabase(context);
		FireDepartment fireDept = null;
		String whereArgs[] = new String[] {String.valueOf(recordId)};
		Cursor c = db.getReadableDatabase().query("accidents", new String[] {"fireDeptName", "fireDeptPhone"}, "id=?", whereArgs, null, null, null, null);
        if (c!=null)
            c.moveToFirst();
        
        fireDept = new FireDepartment(c.getString(0), c.getString(1), recordId);
        
		db.close();
		
		return fireDept;
	}
	
	public String getNotes(long recordId) {
		AccidentDatabase db = new AccidentDatabase(context);
		String notes = "";
		String whereArgs[] = new String[] {String.valueOf(recordId)};
		Cursor c = db.getReadableDatabase().query("accidents", new String[] {"notes"}, "id=?", whereArgs, null, null, null, null);
        if (c!=null) {
            c.moveToFirst();
        }
        
        // An empty result leaves notes as the empty string rather than null, so callers get a
        // String either way.
        if (c.getCount() > 0) {
        	notes = c.getString(0);
        }
        
		db.close();
		
		return notes;
	}
	
	public Notice getPoliceInfo(long recordId) {
		AccidentDatabase db = new AccidentDatabase(context);
		Notice policeInfo = null;
		String whereArgs[] = new String[] {String.valueOf(recordId)};
		// The order of these columns fixes the Notice argument order below: department, officer,
		// badge number, report number.
		Cursor c = db.getReadableDatabase().query("accidents", new String[] {"policeDeptName", "officerName","badgeNumber","reportNumber" }, "id=?", whereArgs, null, null, null, null);
        if (c!=null) {
            c.moveToFirst();
        }
        
        policeInfo = new Notice(c.getString(0), c.getString(1), c.getString(2), c.getString(3), recordId);
        
		db.close();
		
		return policeInfo;
	}
	
	public long getTodaysEntryId() {
		 Calendar calToday = Calendar.getInstance();
		 Date today = new Date();
		 calToday.setTime(today);
		 Calendar cal = Calendar.getInstance();
		 // Compares year, month and day in the default Calendar time zone, ignoring time of day,
		 // and returns the index of the first DateRecord dated today, so a later record on the
		 // same day is never reached.
		 for (int i=0; i<items.size(); i++) {
			 DateRecord tempItem = (DateRecord)items.get(i);
			 cal.setTime(tempItem.date);
			 if (cal.get(Calendar.YEAR) == calToday.get(Calendar.YEAR) &&
					 cal.get(Calendar.MONTH) == calToday.get(Calendar.MONTH) &&
					 cal.get(Calendar.DAY_OF_MONTH) == calToday.get(Calendar.DAY_OF_MONTH)) {
				 return ((DateRecord)items.get(i)).index;
			 }
		 }
		 // -1 means no record falls on the current day; an empty list also yields -1.
		 return -1;
	}
}
