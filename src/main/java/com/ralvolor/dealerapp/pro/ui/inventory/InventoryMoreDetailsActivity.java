/*
 * Shows one vehicle's description and options, taken from the parcelable "nChosenVehicle" extra,
 * in two WebViews. The action bar title comes from the "actionBarTitle" extra, and the home button
 * closes the screen.
 */
package com.ralvolor.dealerapp.pro.ui.inventory;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import com.facebook.appevents.AppEventsLogger;

public class InventoryMoreDetailsActivity extends AppCompatActivity {

    public Inventory vehicle;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreenView(this, "Inventory More Details");
        AppEventsLogger.newLogger(InventoryMoreDetailsActivity.this).logEvent( "Inventory More Details");
        vehicle = getIntent().getParcelableExtra("nChosenVehicle");
        setContentView(R.layout.pro_inventory_more_details); 
        
     // Set up the action bar
     		AppUtils.setupActionBar(this, true, getIntent().getStringExtra("actionBarTitle"));   		
        
		WebView descriptionWebView = (WebView) findViewById(R.id.inventoryMoreDetailsDescriptionWebView);
		// An empty description shows a fixed "No Details Available." message instead.
		if (vehicle.description.equalsIgnoreCase("")){
			// A null base URL loads the string as HTML with no origin for relative links.
			descriptionWebView.loadDataWithBaseURL(null, "No Details Available.", "text/html", "UTF-8", null);
		}
		else {
			descriptionWebView.loadDataWithBaseURL(null, vehicle.description, "text/html", "UTF-8", null);
		}
		
		WebView optionsWebView = (WebView) findViewById(R.id.inventoryMoreDetailsOptionsWebView); 
		// With no options, both the options WebView and its header are hidden.
		if (vehicle.options.equalsIgnoreCase("")){
			TextView optionsHeader = (TextView) findViewById(R.id.inventoryMoreDetailsOptionsHeader);
			optionsWebView.setVisibility(View.GONE);
			optionsHeader.setVisibility(View.GONE);
		}
		
		else {
		
		// Turns comma-separated options into an HTML list. For example, "A/C,Sunroof" becomes
		// "<ul><li>A/C</li><li>Sunroof</li></ul>". Spaces after commas are kept in the items.
		String options = "<ul><li>" + vehicle.options.replaceAll(",", "</li><li>" )+ "</li></ul>";
		optionsWebView.loadDataWithBaseURL(null,  options, "text/html", "UTF-8", null);
		}   
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case android.R.id.home:
    		this.finish();
    		break;

    	default:
			break;
    	}
    	
    	return super.onOptionsItemSelected(item);
    }
}
