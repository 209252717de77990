/*
 * Reads and writes rows of the servicehistory table in the vehicles.db database. open must be
 * called before any other method, since it sets the database field that insert, delete, load, save
 * and findByName all use. Every read goes through toHistory, which relies on the columns array
 * listing the columns in the same order that it reads them by index.
 */
package app.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvolor.dealerapp.pro.logic.models.ServiceHistory;

import app.util.StringUtils;

import java.util.ArrayList;

public class ServiceHistoryDao {
    /**
     * Null until open is called.
     */
    public SQLiteDatabase database;
    public VehicleDbHelper dbHelper;
    /**
     * Order matters: toHistory reads positions 0 to 6, so id is index 0 and dropoffid is index 6;
     * reordering this array requires changing toHistory too.
     */
    public String[] columns = {"customerservicehistoryid", "servicehistoryname", "comments", "completed", "service", "servicedate", "dropoffid"};

    public ServiceHistoryDao(Context context) {
        this.dbHelper = new VehicleDbHelper(context);
    }

    public void open() {
        this.database = this.dbHelper.getWritableDatabase();
    }

    public ServiceHistory insert(ServiceHistory serviceHistory) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("dropoffid", Integer.valueOf(serviceHistory.dropOffId));
        contentValues.put("servicehistoryname", Long.valueOf(serviceHistory.serviceHistoryName));
        contentValues.put("comments", serviceHistory.comments);
        contentValues.put("completed", serviceHistory.flag);
        contentValues.put("service", serviceHistory.service);
        contentValues.put("servicedate", serviceHistory.serviceDate);
        long insert = this.database.insert("servicehistory", null, contentValues);
        // The row is read back by the id the insert returned, so the returned object carries the
        // id SQLite generated rather than the one on the object passed in.
        Cursor query = this.database.query("servicehistory", this.columns, StringUtils.concat("customerservicehistoryid = ", insert), null, null, null, null);
        query.moveToFirst();
        return toHistory(query);
    }

    public final ServiceHistory toHistory(Cursor cursor) {
        ServiceHistory serviceHistory = new ServiceHistory();
        // The primary key goes into id; insert and save never write it, so SQLite assigns it.
        serviceHistory.id = cursor.getLong(0);
        serviceHistory.serviceHistoryName = cursor.getLong(1);
        serviceHistory.comments = cursor.getString(2);
        serviceHistory.flag = cursor.getString(3);
        serviceHistory.service = cursor.getString(4);
        serviceHistory.serviceDate = cursor.getString(5);
        serviceHistory.dropOffId = cursor.getInt(6);
        return serviceHistory;
    }

    // Entries are matched by their id.
    public void delete(ServiceHistory serviceHistory) {
        // Only the row of this entry is removed.
        String str = serviceHistory.serviceDate;
        System.out.println("Entry deleted with date: " + str);
        // The id is bound as a parameter; the method does not report how many rows were removed.
        this.database.delete("servicehistory", "customerservicehistoryid = ?", new String[]{String.valueOf(serviceHistory.id)});
    }

    /**
     * Reads the stored row of this entry (matched by its id) back into it.
     */
    public void load(ServiceHistory serviceHistory) {
        Cursor query = this.database.query("servicehistory", this.columns, "customerservicehistoryid = ?", new String[]{String.valueOf(serviceHistory.id)}, null, null, null);
        // If no row has this id, the entry is left unchanged.
        if (query.moveToFirst()) {
            ServiceHistory stored = toHistory(query);
            serviceHistory.serviceHistoryName = stored.serviceHistoryName;
            serviceHistory.comments = stored.comments;
            serviceHistory.flag = stored.flag;
            serviceHistory.service = stored.service;
            serviceHistory.serviceDate = stored.serviceDate;
            serviceHistory.dropOffId = stored.dropOffId;
        }
        query.close();
    }

    /**
     * Writes this entry over its stored row (matched by its id).
     */
    public void save(ServiceHistory serviceHistory) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("dropoffid", Integer.valueOf(serviceHistory.dropOffId));
        contentValues.put("servicehistoryname", Long.valueOf(serviceHistory.serviceHistoryName));
        contentValues.put("comments", serviceHistory.comments);
        contentValues.put("completed", serviceHistory.flag);
        contentValues.put("service", serviceHistory.service);
        contentValues.put("servicedate", serviceHistory.serviceDate);
        // All fields except id are overwritten; if no row has this id, nothing is written and no
        // error is raised.
        this.database.update("servicehistory", contentValues, "customerservicehistoryid = ?", new String[]{String.valueOf(serviceHistory.id)});
    }

    public ArrayList findByName(long j) {
        ArrayList arrayList = new ArrayList();
        // servicehistoryname is a text column, so the long written by insert and save is held as
        // its decimal text; binding String.valueOf(j) matches it, e.g. j = 42 matches "42".
        Cursor query = this.database.query("servicehistory", this.columns, "servicehistoryname = ? ", new String[]{String.valueOf(j)}, null, null, null);
        // With no matching rows, the cursor already reports being after the last row, so the loop
        // never runs and an empty list is returned.
        query.moveToFirst();
        while (!query.isAfterLast()) {
            arrayList.add(toHistory(query));
            query.moveToNext();
        }
        query.close();
        return arrayList;
    }
}
