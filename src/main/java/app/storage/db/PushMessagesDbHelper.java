/*
 * Creates the pushMessages table, which holds one text message id per row under an integer primary
 * key, in database "pushMessagesDB" at version 1; no rows are read or written here.
 */
package app.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushMessagesDbHelper extends SQLiteOpenHelper {
    public PushMessagesDbHelper(Context context) {
        super(context, "pushMessagesDB", null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS pushMessages(id INTEGER PRIMARY KEY,messageId TEXT)");
    }
}
