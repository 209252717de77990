/*
 * Stores news feed items in a local SQLite table: onCreate builds the newsItems table, and
 * saveItem maps each field of a DateParser object to one column and inserts it as a new row.
 */
package app.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.DateParser;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class NewsDbHelper extends SQLiteOpenHelper {
    public NewsDbHelper(Context context) {
        // Database "newsItemsDB" at version 1; onUpgrade is empty, so raising this number leaves
        // the existing table unchanged.
        super(context, "newsItemsDB", null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS newsItems(id INTEGER PRIMARY KEY,title TEXT,site TEXT,link TEXT,desc TEXT,imageUrl TEXT,channelTitle TEXT,pubDate TEXT,iconInt INTEGER,isSocial INTEGER)");
    }

    public void saveItem(DateParser dateParser) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", dateParser.title);
        contentValues.put("site", dateParser.feedType);
        contentValues.put("link", dateParser.link);
        contentValues.put("desc", dateParser.description);
        contentValues.put("imageUrl", dateParser.imageUrl);
        contentValues.put("channelTitle", dateParser.text);
        // A null date is stored as an empty string; otherwise it is formatted in the device's
        // default locale, so the stored text depends on that locale.
        contentValues.put("pubDate", dateParser.date != null ? new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.getDefault()).format(dateParser.date) : "");
        contentValues.put("iconInt", Integer.valueOf(dateParser.formatIndex));
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        contentValues.put("isSocial", Integer.valueOf(dateParser.flag ? 1 : 0));
        writableDatabase.insert("newsItems", null, contentValues);
        // The database is closed after each insert, so every call opens it again.
        writableDatabase.close();
    }
}
