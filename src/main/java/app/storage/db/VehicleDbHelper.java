/*
 * Manages vehicles.db at version 4, holding the vehicles and servicehistory tables. A fresh
 * install gets both tables with all columns from onCreate; an older database is brought forward by
 * onUpgrade, which adds only the columns missing for its starting version and then sets the static
 * upgraded flag. onDowngrade drops both tables and calls onCreate, whose behavior depends on that
 * flag.
 */
package app.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VehicleDbHelper extends SQLiteOpenHelper {
    // Set once an upgrade has run; onCreate then only creates the service history table.
    public static boolean upgraded = false;

    @Override // android.database.sqlite.SQLiteOpenHelper
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    public VehicleDbHelper(Context context) {
        // onUpgrade compares the old version against the steps it knows; raising this number
        // without adding a step leaves existing tables as they are.
        super(context, "vehicles.db", null, 4);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        if (upgraded) {
            sQLiteDatabase.execSQL("create table servicehistory( customerservicehistoryid integer primary key autoincrement , servicehistoryname text , comments text , completed text , service text , servicedate text , dropoffid integer ); ");
            return;
        }
        // This statement already contains every column that onUpgrade adds, so a new database
        // needs no upgrade steps.
        sQLiteDatabase.execSQL("create table vehicles( customervehicleid integer primary key autoincrement, currentdropoffid integer , radiocode text , policynumber text , keycode text , initialmileage text , estimatedannualmileage text , oiltype text , primaryimage blob , vin text , isdefault text , make text , year text , updatedat text , name text , tiresize text , pricepaid text , insurancecompany text , datepurchased text , hasprimaryimage integer , licenseplatenumber text , model text , notes text , acode text , style text , servicehistory text, mileagehistory text, maintenanceitems text , warrantyco text , warrantypolicyno text , warrantyphoneno text , photoloc text , modelid text , manucode text , trim text , entrytype text , vehicledropoffstatus text , vehicleid integer , vehicledropoffdate text , servicedate long);");
        sQLiteDatabase.execSQL("create table servicehistory( customerservicehistoryid integer primary key autoincrement , servicehistoryname text , comments text , completed text , service text , servicedate text , dropoffid integer ); ");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS vehicles");
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS servicehistory");
        // onCreate runs after the drops; if upgraded was set earlier in this process, only
        // servicehistory is created.
        onCreate(sQLiteDatabase);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // The checks run in turn without else, so older versions pass through every later step:
        // from version 1 all three blocks run, from 2 the last two, and from 3 only the
        // servicedate column is added.
        if (i == 1) {
            sQLiteDatabase.execSQL("ALTER TABLE vehicles ADD COLUMN warrantyco text;");
            sQLiteDatabase.execSQL("ALTER TABLE vehicles ADD COLUMN warrantypolicyno text;");
            sQLiteDatabase.execSQL("ALTER TABLE vehicles ADD COLUMN warrantyphoneno text;");
        }
        if (i <= 2) {
            sQLiteDatabase.execSQL("ALTER TABLE vehicles ADD COLUMN photoloc text;");
            sQLiteDatabase.execSQL("ALTER TABLE vehicles ADD COLUMN modelid text;");
            sQLiteDatabase.execSQL("ALTER TABLE vehicles ADD COLUMN manucode text;");
            sQLiteDatabase.execSQL("ALTER TABLE vehicles ADD COLUMN trim text;");
            sQLiteDatabase.execSQL("ALTER TABLE vehicles ADD COLUMN entrytype text;");
            sQLiteDatabase.execSQL("ALTER TABLE vehicles ADD COLUMN vehicledropoffstatus text;");
            sQLiteDatabase.execSQL("ALTER TABLE vehicles ADD COLUMN vehicleid integer;");
            sQLiteDatabase.execSQL("ALTER TABLE vehicles ADD COLUMN vehicledropoffdate text;");
            // This step also adds dropoffid to servicehistory, the column ServiceHistoryDao reads
            // at index 6.
            sQLiteDatabase.execSQL("ALTER TABLE servicehistory ADD COLUMN dropoffid integer;");
        }
        if (i <= 3) {
            sQLiteDatabase.execSQL("ALTER TABLE vehicles ADD COLUMN servicedate long;");
        }
        // Set after all steps; as a static field it stays true only for the life of the process.
        upgraded = true;
    }
}
