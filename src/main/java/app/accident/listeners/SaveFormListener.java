/*
 * Saves what the form screen collected for one kind of witness or emergency service and returns to
 * the caller. The activity's isEdit flag chooses between updating existing data and creating new
 * entries, and its witnessType chooses one of five record kinds, each built by a matching build
 * method on the activity. Every branch opens its own AccidentDatabase, writes, closes it, then
 * finishes the activity with RESULT_OK and the accident id in the result intent. If witnessType
 * matches none of the five, nothing is saved and the screen stays open.
 */
package app.accident.listeners;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideFormActivity;

import app.model.Appointment;
import app.model.FireDepartment;
import app.model.Notice;
import app.model.OtherDriver;
import app.model.TimedValue;
import app.storage.db.AccidentDatabase;

public class SaveFormListener implements View.OnClickListener {
    public final AccidentGuideFormActivity activity;

    public SaveFormListener(AccidentGuideFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Edit mode: the rows already exist, so each branch updates by row id and never inserts an
        // accident, and the result carries the activity's accidentId as it was.
        if (activity.isEdit) {
            WitnessType witnessType = activity.witnessType;
            // For a witness the Appointment fields map onto columns as title to name, description
            // to address, subtitle to phone and location to email; updatedTime holds the accident
            // id and createdTime the witness row id used in the where clause.
            if (witnessType == WitnessType.WITNESS) {
                Appointment witness = activity.buildWitnessRecord();
                // A new helper is created for each save from the accident DAO's context and closed
                // right after the write.
                AccidentDatabase database = new AccidentDatabase(activity.accidentDao.context);
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("name", witness.title);
                values.put("address", witness.description);
                values.put("phone", witness.subtitle);
                values.put("email", witness.location);
                values.put("accidentId", Long.valueOf(witness.updatedTime));
                // The update matches on the id column; if createdTime names no row, nothing
                // changes and the screen still finishes with RESULT_OK.
                writableDatabase.update("witnesses", values, "id = ?", new String[]{String.valueOf(witness.createdTime)});
                database.close();
                Intent intent = new Intent();
                // In edit mode the returned id is the activity's own accidentId, since no accident
                // row is created here.
                intent.putExtra("accidentId", activity.accidentId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (witnessType == WitnessType.OTHER_DRIVER) {
                OtherDriver driver = activity.buildOtherDriverRecord();
                AccidentDatabase database = new AccidentDatabase(activity.accidentDao.context);
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("name", driver.name);
                values.put("address", driver.address);
                values.put("phone", driver.phone);
                values.put("email", driver.email);
                values.put("accidentId", Long.valueOf(driver.accidentId));
                values.put("year", driver.year);
                values.put("make", driver.make);
                values.put("model", driver.model);
                values.put("licenseNumber", driver.licenseNumber);
                values.put("licensePlate", driver.licensePlate);
                values.put("insuranceName", driver.insuranceName);
                values.put("policyNumber", driver.policyNumber);
                values.put("insurancePhone", driver.insurancePhone);
                writableDatabase.update("witnesses", values, "id = ?", new String[]{String.valueOf(driver.id)});
                database.close();
                Intent intent = new Intent();
                intent.putExtra("accidentId", activity.accidentId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (witnessType == WitnessType.POLICE_OFFICER) {
                Notice record = activity.buildPoliceRecord();
                AccidentDatabase database = new AccidentDatabase(activity.accidentDao.context);
                database.updatePoliceReport(record);
                database.close();
                Intent intent = new Intent();
                intent.putExtra("accidentId", activity.accidentId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (witnessType == WitnessType.AMBULANCE) {
                TimedValue record = activity.buildAmbulanceRecord();
                AccidentDatabase database = new AccidentDatabase(activity.accidentDao.context);
                database.updateAmbulance(record);
                database.close();
                Intent intent = new Intent();
                intent.putExtra("accidentId", activity.accidentId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (witnessType == WitnessType.FIRE_DEPT) {
                FireDepartment record = activity.buildFireDeptRecord();
                AccidentDatabase database = new AccidentDatabase(activity.accidentDao.context);
                database.updateFireDepartment(record);
                database.close();
                Intent intent = new Intent();
                intent.putExtra("accidentId", activity.accidentId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } else {
            // New entries: an accident id of -1 means the accident row must be created first
            WitnessType witnessType = activity.witnessType;
            if (witnessType == WitnessType.WITNESS) {
                Appointment witness = activity.buildWitnessRecord();
                AccidentDatabase database = new AccidentDatabase(activity.accidentDao.context);
                // Here updatedTime carries the accident id; a -1 triggers insertAccident, whose
                // return value then becomes the id for this witness. For example, with no accident
                // yet and insertAccident returning 7, the witness row gets accidentId 7 and the
                // caller receives 7.
                long accidentId = witness.updatedTime;
                if (accidentId == -1L) {
                    accidentId = database.insertAccident();
                }
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("name", witness.title);
                values.put("address", witness.description);
                values.put("phone", witness.subtitle);
                values.put("email", witness.location);
                // The accident id is stored as its decimal string, and otherDriver 0 marks this
                // row as a plain witness, telling it apart from other-driver rows in the same
                // table.
                values.put("accidentId", String.valueOf(accidentId));
                values.put("otherDriver", "0");
                writableDatabase.insert("witnesses", null, values);
                writableDatabase.close();
                database.close();
                // Writing the id back to the activity before finishing means the result intent
                // carries the id that was actually used, new or existing.
                activity.accidentId = accidentId;
                Intent intent = new Intent();
                intent.putExtra("accidentId", activity.accidentId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (witnessType == WitnessType.OTHER_DRIVER) {
                OtherDriver driver = activity.buildOtherDriverRecord();
                AccidentDatabase database = new AccidentDatabase(activity.accidentDao.context);
                // As in the witness branch, but the id comes from driver.accidentId, and
                // otherDriver is set to 1 to mark the row as an other driver.
                long accidentId = driver.accidentId;
                if (accidentId == -1L) {
                    accidentId = database.insertAccident();
                }
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("name", driver.name);
                values.put("address", driver.address);
                values.put("phone", driver.phone);
                values.put("email", driver.email);
                values.put("accidentId", String.valueOf(accidentId));
                values.put("email", driver.email);
                values.put("year", driver.year);
                values.put("make", driver.make);
                values.put("model", driver.model);
                values.put("licenseNumber", driver.licenseNumber);
                values.put("licensePlate", driver.licensePlate);
                values.put("insuranceName", driver.insuranceName);
                values.put("policyNumber", driver.policyNumber);
                values.put("insurancePhone", driver.insurancePhone);
                values.put("otherDriver", "1");
                writableDatabase.insert("witnesses", null, values);
                writableDatabase.close();
                database.close();
                activity.accidentId = accidentId;
                Intent intent = new Intent();
                intent.putExtra("accidentId", activity.accidentId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (witnessType == WitnessType.POLICE_OFFICER) {
                Notice record = activity.buildPoliceRecord();
                AccidentDatabase database = new AccidentDatabase(activity.accidentDao.context);
                // The Notice's timestamp field carries the accident id; when it is -1 a new
                // accident is inserted and its id stored back into the record before
                // updatePoliceReport, so that method receives the new id instead of -1.
                if (record.timestamp == -1L) {
                    record.timestamp = database.insertAccident();
                }
                database.updatePoliceReport(record);
                // The id is read from the record after the possible insert, so it is the new id
                // when one was created.
                long accidentId = record.timestamp;
                database.close();
                activity.accidentId = accidentId;
                Intent intent = new Intent();
                intent.putExtra("accidentId", activity.accidentId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (witnessType == WitnessType.AMBULANCE) {
                TimedValue record = activity.buildAmbulanceRecord();
                AccidentDatabase database = new AccidentDatabase(activity.accidentDao.context);
                // The ambulance record follows the police flow, with the TimedValue's timestamp as
                // the accident id.
                if (record.timestamp == -1L) {
                    record.timestamp = database.insertAccident();
                }
                database.updateAmbulance(record);
                long accidentId = record.timestamp;
                database.close();
                activity.accidentId = accidentId;
                Intent intent = new Intent();
                intent.putExtra("accidentId", activity.accidentId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (witnessType == WitnessType.FIRE_DEPT) {
                FireDepartment record = activity.buildFireDeptRecord();
                AccidentDatabase database = new AccidentDatabase(activity.accidentDao.context);
                // The fire department record keeps the accident id in its accidentId field, with
                // the same insert-then-update order.
                if (record.accidentId == -1L) {
                    record.accidentId = database.insertAccident();
                }
                database.updateFireDepartment(record);
                long accidentId = record.accidentId;
                database.close();
                activity.accidentId = accidentId;
                Intent intent = new Intent();
                intent.putExtra("accidentId", activity.accidentId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
