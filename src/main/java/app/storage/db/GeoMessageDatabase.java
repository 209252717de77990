package app.storage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import java.util.ArrayList;

public class GeoMessageDatabase extends SQLiteOpenHelper {
	public Context context;
	public GeoMessageDatabase(Context context) {
		super(context, "geoMessagesDB", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		String createGeoMessages =  "CREATE TABLE IF NOT EXISTS geoMessages("+
										"id INTEGER PRIMARY KEY,"+
										"messageId TEXT,"+
										"dateTriggered TEXT"+
										")";
		db.execSQL(createGeoMessages);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		  
	}
	
	public ArrayList <PushMessage>applyStoredMessages(ArrayList <PushMessage>geoMessages){
		ArrayList <PushMessage>storedMessages = new ArrayList<PushMessage>();
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Columns are read by position: 1 is messageId and 2 is dateTriggered, following the
		// create order in onCreate.
		Cursor cursor = db.rawQuery("SELECT * FROM geoMessages", null);
		
		if (cursor.moveToFirst()) {
            do {
            	PushMessage message = new PushMessage();
            	
            	// only used to match messageIds to those in geoMessages
            	message.messageId = cursor.getString(1);
            	message.dateTriggered = message.date = cursor.getString(2);
               
            	storedMessages.add(message);
               
            } while (cursor.moveToNext());
        }
		
		// match the ids from the stored messages and apply
		// the dateTriggered to the geoMessages
		for(int i = 0; i < geoMessages.size(); i++){
			
			for(int j = 0; j < storedMessages.size(); j++){
				
				if(geoMessages.get(i).messageId.equals(storedMessages.get(j).messageId)){
					
					geoMessages.get(i).dateTriggered = storedMessages.get(j).dateTriggered;
					
				}
				
			}
			
		}
		
		cursor.close();
		
		return geoMessages;
		
	}
	
	public void deleteMessage(String id){
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Matches the integer primary key, not messageId.
		db.delete("geoMessages", "id = ?", new String[]{String.valueOf(id)});	
		
        db.close(); // Closing database connection	
		
	}

}
