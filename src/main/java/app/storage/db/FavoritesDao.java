package app.storage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvolor.dealerapp.pro.logic.models.Inventory;

import java.util.ArrayList;

/**
 * The db field is set only by open() or the two getters, so deleteFavorite fails until one of them
 * has run.
 */
public class FavoritesDao {
	 // Database fields
	
	  public SQLiteDatabase db;
	  public FavoritesDatabase helper;
	  public FavoritesDao(Context context) {
		helper = new FavoritesDatabase(context);
	  }

	  public void deleteFavorite(Inventory veh) {
		  
	    String vin = veh.vin;

	    System.out.println("Comment deleted with vin: " + vin);
	    // Deletes every row with this vin, since vin is not unique in the table.
	    db.delete("favorites", "vin" + " =  ?", new String[] {vin});
	  }

	  public ArrayList<Inventory> getAllFavorites() {
		    // Reassigns the shared db field, replacing any writable handle from open().
		    db = helper.getReadableDatabase();
		    Cursor cursor = db.query("favorites", null, null, null, null, null, null);
		    
		    ArrayList<Inventory> favs = new ArrayList<Inventory>();
		    // On an empty table, moveToFirst leaves the cursor after the last row, so the loop
		    // simply does not run.
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	Inventory veh = new Inventory();
		    	// getColumnIndex returns -1 for a missing column, unlike the OrThrow calls that
		    	// follow.
		    	veh.body = cursor.getString(cursor.getColumnIndex("body"));
		    	veh.certified = cursor.getString(cursor.getColumnIndex("certified"));
		    	veh.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
		    	veh.doors = cursor.getString(cursor.getColumnIndexOrThrow("doors"));
		    	veh.engine = cursor.getString(cursor.getColumnIndexOrThrow("engine"));
		    	veh.exteriorColor = cursor.getString(cursor.getColumnIndexOrThrow("exterior_color"));
		    	veh.interiorColor = cursor.getString(cursor.getColumnIndexOrThrow("interior_color"));
		    	veh.locationId = cursor.getString(cursor.getColumnIndexOrThrow("inv_id"));
		    	veh.make = cursor.getString(cursor.getColumnIndexOrThrow("make"));
		    	veh.mileage = cursor.getString(cursor.getColumnIndexOrThrow("mileage"));
		    	veh.model = cursor.getString(cursor.getColumnIndexOrThrow("model"));
		    	veh.condition = cursor.getString(cursor.getColumnIndexOrThrow("new_used"));
		    	veh.options = cursor.getString(cursor.getColumnIndexOrThrow("options"));
		    	veh.photosLarge = cursor.getString(cursor.getColumnIndexOrThrow("photos_large"));
		    	veh.photosNormal = cursor.getString(cursor.getColumnIndexOrThrow("photos_normal"));
		    	veh.photosThumb = cursor.getString(cursor.getColumnIndexOrThrow("photos_thumb"));
		    	veh.retailPrice = cursor.getString(cursor.getColumnIndexOrThrow("retail_price"));
		    	veh.salePrice = cursor.getString(cursor.getColumnIndexOrThrow("sale_price"));
		    	veh.salePriceDisplay = cursor.getString(cursor.getColumnIndexOrThrow("sale_price_display"));
		    	veh.stockNumber = cursor.getString(cursor.getColumnIndexOrThrow("stock"));
		    	veh.transmission = cursor.getString(cursor.getColumnIndexOrThrow("transmission"));
		    	veh.trim = cursor.getString(cursor.getColumnIndexOrThrow("trim"));
		    	veh.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
		    	veh.videos = cursor.getString(cursor.getColumnIndexOrThrow("videos"));
		    	veh.vin = cursor.getString(cursor.getColumnIndexOrThrow("vin"));
		    	veh.year = cursor.getString(cursor.getColumnIndexOrThrow("year"));
		    	
		    	favs.add(veh);
		      cursor.moveToNext();
		    }
		    cursor.close();
		    return favs;
		  }
	  
	  public ArrayList<Inventory> getFavoritesByVin(String vin) {
		    db = helper.getReadableDatabase();
		    
		    // The vin is bound as a parameter. A null vin would fail the bind.
		    Cursor cursor = db.rawQuery("select * from favorites where vin = ?", new String[] {  vin });
		    
		    ArrayList<Inventory> favs = new ArrayList<Inventory>();
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	Inventory veh = new Inventory();
		    	veh.body = cursor.getString(cursor.getColumnIndex("body"));
		    	veh.certified = cursor.getString(cursor.getColumnIndex("certified"));
		    	veh.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
		    	veh.doors = cursor.getString(cursor.getColumnIndexOrThrow("doors"));
		    	veh.engine = cursor.getString(cursor.getColumnIndexOrThrow("engine"));
		    	veh.exteriorColor = cursor.getString(cursor.getColumnIndexOrThrow("exterior_color"));
		    	veh.interiorColor = cursor.getString(cursor.getColumnIndexOrThrow("interior_color"));
		    	veh.locationId = cursor.getString(cursor.getColumnIndexOrThrow("inv_id"));
		    	veh.make = cursor.getString(cursor.getColumnIndexOrThrow("make"));
		    	veh.mileage = cursor.getString(cursor.getColumnIndexOrThrow("mileage"));
		    	veh.model = cursor.getString(cursor.getColumnIndexOrThrow("model"));
		    	veh.condition = cursor.getString(cursor.getColumnIndexOrThrow("new_used"));
		    	veh.options = cursor.getString(cursor.getColumnIndexOrThrow("options"));
		    	veh.photosLarge = cursor.getString(cursor.getColumnIndexOrThrow("photos_large"));
		    	veh.photosNormal = cursor.getString(cursor.getColumnIndexOrThrow("photos_normal"));
		    	veh.photosThumb = cursor.getString(cursor.getColumnIndexOrThrow("photos_thumb"));
		    	veh.retailPrice = cursor.getString(cursor.getColumnIndexOrThrow("retail_price"));
		    	veh.salePrice = cursor.getString(cursor.getColumnIndexOrThrow("sale_price"));
		    	veh.salePriceDisplay = cursor.getString(cursor.getColumnIndexOrThrow("sale_price_display"));
		    	veh.stockNumber = cursor.getString(cursor.getColumnIndexOrThrow("stock"));
		    	veh.transmission = cursor.getString(cursor.getColumnIndexOrThrow("transmission"));
		    	veh.trim = cursor.getString(cursor.getColumnIndexOrThrow("trim"));
		    	veh.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
		    	veh.videos = cursor.getString(cursor.getColumnIndexOrThrow("videos"));
		    	veh.vin = cursor.getString(cursor.getColumnIndexOrThrow("vin"));
		    	veh.year = cursor.getString(cursor.getColumnIndexOrThrow("year"));
		    	
		    	favs.add(veh);
		      cursor.moveToNext();
		    }
		    cursor.close();
		    return favs;
		  }
	  
	  public void open(){
		  db = helper.getWritableDatabase();
	  }
	  

}
