/*
 * Starts a quote request for the current deal. After logging the press, it sends the user to the
 * mail screen, or to the profile screen first when no first name is stored. Both routes carry the
 * same four extras, so the next screen gets the deal and the vehicle either way.
 */
package app.inventory.detail;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.data.UserPrefs;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;
import com.ralvolor.dealerapp.pro.ui.MailActivity;
import com.ralvolor.dealerapp.pro.ui.ProfileActivity;
import com.ralvolor.dealerapp.pro.ui.inventory.OfferLogixDetailActivity;

public class QuoteClickListener implements View.OnClickListener {

	public final OfferLogixDetailActivity activity;

	public QuoteClickListener(OfferLogixDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {        	
    	AnalyticsTracker.trackEvent(activity.context, "Inventory", "inventory_offerlogix_detail", "button_press", "quote", activity.detailPath);
		// The vehicle comes from the intent that launched the detail screen, and it is null if
		// that intent had no chosenVehicle extra.
		Inventory chosenVehicle = activity.getIntent().getParcelableExtra("chosenVehicle");
        // A missing name falls back to "" and counts as empty, just like a stored blank name.
        if (UserPrefs.getFirstNameOr(activity.context, "").equalsIgnoreCase("")) { 
        	 Intent profileIntent = new Intent(activity.context, ProfileActivity.class);
     		profileIntent.putExtra("typeOfMessage", "quote");
     		profileIntent.putExtra("isMainDept", true);
     		profileIntent.putExtra("offerLogixDeal", activity.deal);
     		profileIntent.putExtra("nChosenVehicle", chosenVehicle);
     		activity.startActivity(profileIntent);
        } else { 
        	Intent i = new Intent(activity.context, MailActivity.class);
    		i.putExtra("typeOfMessage", "quote");
    		i.putExtra("isMainDept", true);
    		i.putExtra("offerLogixDeal", activity.deal);
    		i.putExtra("nChosenVehicle", chosenVehicle);
    		activity.startActivity(i);
    	}
    	
	}

}
