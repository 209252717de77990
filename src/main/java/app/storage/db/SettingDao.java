/*
 * Keeps a settings record in the setting table of settings.db and maps it to and from a
 * ScheduleEntry whose fields are reused: title holds scheme, description credentials, location
 * username, owner password, note the phone number, allDay the guest flag, and timestamp the row
 * id. parseSetting fills an entry from JSON, loadSetting returns the first stored row or null, and
 * save inserts a record when none exists and otherwise updates the existing row in place.
 */
package app.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvolor.dealerapp.pro.ui.WelcomeActivity;

import app.data.UserPrefs;
import app.model.ScheduleEntry;

import app.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SettingDao {
    public SQLiteDatabase database;
    public SettingDbHelper dbHelper;

    public SettingDao(Context context) {
        this.dbHelper = new SettingDbHelper(context);
    }

    public void open() {
        this.database = this.dbHelper.getWritableDatabase();
    }

    /**
     * optString returns an empty string for a missing key, so absent fields become "" rather than
     * null; the entry passed in is filled and returned.
     */
    public static ScheduleEntry parseSetting(JSONObject jSONObject, ScheduleEntry settingEntory) {
        try {
            settingEntory.title = jSONObject.optString("scheme");
            settingEntory.description = jSONObject.optString("credentials");
            String str = "";
            String str2 = "";
            try {
                str2 = jSONObject.optString("username");
            } catch (Exception unused) {
            }
            try {
                str = jSONObject.optString("password");
            } catch (Exception unused2) {
            }
            settingEntory.location = str2;
            settingEntory.owner = str;
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return settingEntory;
    }

    public ScheduleEntry loadSetting() {
        open();
        // The writable handle set by open is replaced by a readable one from the same helper.
        this.database = this.dbHelper.getReadableDatabase();
        Cursor query = this.database.query("setting", null, null, null, null, null, null);
        ArrayList arrayList = new ArrayList();
        query.moveToFirst();
        while (!query.isAfterLast()) {
            ScheduleEntry settingEntory = new ScheduleEntry();
            try {
                // Columns are looked up by name, since the query selects all columns in table
                // order.
                settingEntory.timestamp = query.getLong(query.getColumnIndex("id"));
                settingEntory.title = query.getString(query.getColumnIndex("scheme"));
                settingEntory.description = query.getString(query.getColumnIndex("credentials"));
                settingEntory.location = query.getString(query.getColumnIndex("username"));
                settingEntory.owner = query.getString(query.getColumnIndex("password"));
                settingEntory.note = query.getString(query.getColumnIndex("lastNumberSuccessfulyAuthenticated"));
                try {
                    // guest is stored as the text "true" or "false"; any other value parses to
                    // false.
                    settingEntory.allDay = Boolean.parseBoolean(query.getString(query.getColumnIndex("guest")));
                } catch (Exception unused) {
                    settingEntory.allDay = false;
                }
            } catch (Exception unused2) {
            }
            arrayList.add(settingEntory);
            query.moveToNext();
        }
        query.close();
        // Closing the helper closes the database, so each call opens it afresh.
        this.dbHelper.close();
        if (arrayList.size() == 0) {
            return null;
        }
        // Only the first row is returned even if the table holds several.
        return (ScheduleEntry) arrayList.get(0);
    }

    public void save(ScheduleEntry ScheduleEntry, Context context) {
        // A separate SettingDao does the work, so this instance's database field is not touched.
        SettingDao settingDao = new SettingDao(context);
        ScheduleEntry loadSetting = settingDao.loadSetting();
        // The phone number is built by joining the two stored preference values and is written
        // into the caller's entry, replacing any note it had.
        ScheduleEntry.note = UserPrefs.getCodePhone(context) + UserPrefs.getPhone(context);
        if (loadSetting == null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("scheme", ScheduleEntry.title);
            contentValues.put("credentials", ScheduleEntry.description);
            contentValues.put("username", ScheduleEntry.location);
            contentValues.put("password", ScheduleEntry.owner);
            contentValues.put("lastNumberSuccessfulyAuthenticated", ScheduleEntry.note);
            if (ScheduleEntry.allDay) {
                contentValues.put("guest", "true");
            } else {
                contentValues.put("guest", "false");
            }
            try {
                settingDao.open();
                settingDao.database.insert("setting", null, contentValues);
                settingDao.dbHelper.close();
            } catch (NullPointerException unused) {
                System.out.println("Some of the settingentory fields are null");
            } catch (Exception e) {
                StringBuilder builder2 = StringUtils.newBuilder("Some error entering data. Error: ");
                builder2.append(e.getMessage());
                System.out.println(builder2.toString());
            }
            // Reached only after the insert attempt, whether or not it succeeded; the update path
            // leaves this flag alone.
            WelcomeActivity.welcomeShown = false;
            return;
        }
        // Copies the stored row id into the caller's entry so the update targets the existing row,
        // e.g. with stored id 1 the where clause becomes id=1.
        ScheduleEntry.timestamp = loadSetting.timestamp;
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("scheme", ScheduleEntry.title);
        contentValues2.put("credentials", ScheduleEntry.description);
        contentValues2.put("username", ScheduleEntry.location);
        contentValues2.put("password", ScheduleEntry.owner);
        contentValues2.put("lastNumberSuccessfulyAuthenticated", ScheduleEntry.note);
        if (ScheduleEntry.allDay) {
            contentValues2.put("guest", "true");
        } else {
            contentValues2.put("guest", "false");
        }
        try {
            settingDao.open();
            settingDao.database.update("setting", contentValues2, "id=" + ScheduleEntry.timestamp, null);
            settingDao.dbHelper.close();
        } catch (NullPointerException unused2) {
            System.out.println("Some of the settingentory fields are null");
        } catch (Exception e2) {
            StringBuilder builder3 = StringUtils.newBuilder("Some error entering data. Error: ");
            builder3.append(e2.getMessage());
            System.out.println(builder3.toString());
        }
    }
}
