package app.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Version 2; moving past a stored version drops and recreates the table, erasing all favorites.
 */
public class FavoritesDatabase extends SQLiteOpenHelper{
	  


	//DATABASE VERSION
    private static final int DATABASE_VERSION = 2;
    //DATABASE NAME
    private static final String DATABASE_NAME = "favorites.db";

	
	public FavoritesDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_COIN_TABLE = "CREATE TABLE favorites( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, inv_id TEXT, vin TEXT, stock TEXT, new_used TEXT, certified TEXT, " +
                "mileage TEXT, year TEXT, make TEXT, model TEXT, body TEXT, " +
                "doors TEXT, engine TEXT, transmission TEXT, exterior_color TEXT, interior_color TEXT, " +
                "trim TEXT, retail_price TEXT, sale_price TEXT, sale_price_display TEXT, description TEXT, options TEXT, " +
                "photos_thumb TEXT, photos_normal TEXT, photos_large TEXT, videos TEXT, url TEXT" + ");";
		 

		db.execSQL(CREATE_COIN_TABLE);		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade keeps no data: any version change rebuilds the table empty. Its schema must
        // stay identical to onCreate.
        String DROP_COIN_TABLE = "DROP TABLE IF EXISTS " + "favorites";

        db.execSQL(DROP_COIN_TABLE);

        String CREATE_COIN_TABLE = "CREATE TABLE favorites( " +
        	    "_id INTEGER PRIMARY KEY AUTOINCREMENT, inv_id TEXT, vin TEXT, stock TEXT, new_used TEXT, certified TEXT, " +
        	    "mileage TEXT, year TEXT, make TEXT, model TEXT, body TEXT, " +
        	    "doors TEXT, engine TEXT, transmission TEXT, exterior_color TEXT, interior_color TEXT, " +
        	    "trim TEXT, retail_price TEXT, sale_price TEXT, sale_price_display TEXT, description TEXT, options TEXT, " +
        	    "photos_thumb TEXT, photos_normal TEXT, photos_large TEXT, videos TEXT, url TEXT" + ");";

        db.execSQL(CREATE_COIN_TABLE);

		
		
	}

}
