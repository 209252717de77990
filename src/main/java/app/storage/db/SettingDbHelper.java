/*
 * Creates settings.db at version 1 with the setting table used by SettingDao: an autoincrement id
 * plus text columns, the guest flag among them stored as text. Upgrades and downgrades both drop
 * the table and create it anew, so any stored row is lost whenever the version number changes.
 */
package app.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingDbHelper extends SQLiteOpenHelper {
    @Override // android.database.sqlite.SQLiteOpenHelper
    public SQLiteDatabase getWritableDatabase() {
        // Delegates to the platform helper, which opens the database and runs onCreate on first
        // use.
        return super.getWritableDatabase();
    }

    public SettingDbHelper(Context context) {
        super(context, "settings.db", null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE setting( id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, scheme TEXT, credentials TEXT, guest TEXT, lastNumberSuccessfulyAuthenticated TEXT);");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS setting");
        sQLiteDatabase.execSQL("CREATE TABLE setting( id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, scheme TEXT, credentials TEXT, guest TEXT, lastNumberSuccessfulyAuthenticated TEXT);");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS setting");
        sQLiteDatabase.execSQL("CREATE TABLE setting( id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, scheme TEXT, credentials TEXT, guest TEXT, lastNumberSuccessfulyAuthenticated TEXT);");
    }
}
