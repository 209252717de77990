/*
 * Shows the trim names passed in the intent as a list, grouping duplicate names, and acts on the
 * chosen row. onCreate reads year, make, model and the parallel "trim" and "aCode" arrays, folds
 * them into trimStyles groups and builds trimLabels from the group names in the same order, so one
 * list position indexes both. onTrimSelected then uses that position in one of three ways. A
 * vehicle marked as coming from a VIN lookup is forwarded to VehicleAddEditView. A vehicle from
 * the garage, edit, mileage or service-guide screens is saved to the local database and routed
 * back. Any other origin opens ActionBarTabs on tab 3.
 */
package com.ralvolor.dealerapp.pro.ui.mygarage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import app.data.UserPrefs;
import app.storage.db.VehicleDataSource;
import app.analytics.AppUtils;
import app.analytics.CustomerApi;
import app.garage.detail.ValueList;
import app.garage.detail.TrimStyleItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class VehicleTrimStyleActivity extends AppCompatActivity {
	
	public ListView styleList ;

	/**
	 * Read by index together with aCodes, so aCodes must be at least as long as trimNames or the
	 * grouping loop throws.
	 */
	public String[] trimNames;
	public String[] aCodes;
	public TextView yearText;
	public TextView makeText;
	public TextView modelText;
	public TextView trimText;
	public TextView trimLabel;
	
	public String originalActivity; //Sent on as fromWhatActivity when the vehicle came from a VIN lookup
	/**
	 * Decides which branch onTrimSelected takes after a row is chosen.
	 */
	public String fromWhatActivity;

	
	/**
	 * ValueList groups, one per distinct trim name ignoring case, in order of first appearance;
	 * the tapped row position indexes into it.
	 */
	public List trimStyles;

	/**
	 * Labels shown by styleAdapter, one per group, at the same index as the group in trimStyles.
	 */
	public String[] trimLabels;
	public ArrayAdapter styleAdapter;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_vehicle_trim_style_activity);
		AppUtils.setupActionBar(this, false, getString(R.string.please_choose_your_trim));
		styleList = (ListView)findViewById(R.id.proVehicleTrimStyleActivityListView);
		yearText = (TextView)findViewById(R.id.proVehicleTrimStyleActivityYearText);
		makeText = (TextView)findViewById(R.id.proVehicleTrimStyleActivityMakeText);
		modelText = (TextView)findViewById(R.id.proVehicleTrimStyleActivityModelText);
		trimText = (TextView)findViewById(R.id.proVehicleTrimStyleActivityTrimText);
		trimLabel = (TextView)findViewById(R.id.proVehicleTrimStyleActivityTrimLabel);
		
		trimText.setVisibility(View.INVISIBLE);
		trimLabel.setVisibility(View.INVISIBLE);
		
		yearText.setText(getIntent().getStringExtra("year"));
		makeText.setText(getIntent().getStringExtra("make"));
		modelText.setText(getIntent().getStringExtra("model"));
		trimNames = getIntent().getStringArrayExtra("trim");
		aCodes = getIntent().getStringArrayExtra("aCode");
		originalActivity = getIntent().getStringExtra("originalActivity");
		fromWhatActivity = getIntent().getStringExtra("fromWhatActivity");

			// Groups codes by trim name ignoring case; the inner loop stops at the first matching
			// group, and a new group keeps the spelling of the first occurrence. Example:
			// trimNames {"LX","EX","lx"} with aCodes {"A1","B2","C3"} give groups LX {A1, C3} and
			// EX {B2}, so the list reads LX, EX.
			trimStyles = new ArrayList<ValueList>();
			for (int i=0; i < trimNames.length; i++) {
				boolean added = false;
				for (int j=0; j < trimStyles.size() && !added; j++) {
					if (trimNames[i].equalsIgnoreCase(((ValueList)trimStyles.get(j)).name)) {
						((ValueList)trimStyles.get(j)).items.add(aCodes[i]);
						added = true;
					}
				}
				if (!added) {
					ValueList newVl = new ValueList(trimNames[i]);
					newVl.items.add(aCodes[i]);
					trimStyles.add(newVl);
				}
			}
			
			trimLabels = new String[trimStyles.size()];
			for (int i = 0; i<trimStyles.size(); i++) {
				trimLabels[i] = ((ValueList)trimStyles.get(i)).name; 
			}
			
			// Uses the platform's single-line row layout, with the label placed in its text1 view.
			styleAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, android.R.id.text1, trimLabels);
			styleList.setAdapter(styleAdapter);
			styleList.setOnItemClickListener(new TrimStyleItemClickListener(this));
	}
	
	


	
	/**
	 * The position indexes trimStyles because trimLabels was built in the same order. The
	 * "chosenVehicleName" extra is checked first, and only then does fromWhatActivity choose among
	 * the remaining routes.
	 */
	public static void onTrimSelected(VehicleTrimStyleActivity vtsa, int position) {
		Log.d("TEST", "fromWhatActivity = " + vtsa.fromWhatActivity);
		String chosenVehicleName = vtsa.getIntent().getStringExtra("chosenVehicleName");
		// For the "fromVin" marker nothing is written to the database; year, make, model, VIN and
		// the chosen group go on to VehicleAddEditView, with originalActivity passed as its
		// fromWhatActivity.
		if (chosenVehicleName.equals("fromVin")) {
        	Intent intent = new Intent (vtsa, VehicleAddEditView.class);
        	intent.putExtra("fromWhatActivity", vtsa.originalActivity);
        	intent.putExtra("typeOfMessage", vtsa.getIntent().getStringExtra("typeOfMessage"));
        	intent.putExtra("chosenVehicleName", "fromVin");
        	intent.putExtra("vin", vtsa.getIntent().getStringExtra("vin"));
			intent.putExtra("year",	vtsa.getIntent().getStringExtra("year"));
			intent.putExtra("make", vtsa.getIntent().getStringExtra("make"));
			intent.putExtra("model", vtsa.getIntent().getStringExtra("model"));
			String trim = ((ValueList)vtsa.trimStyles.get(position)).name; //getting the name
			String aCode = ((ValueList)vtsa.trimStyles.get(position)).getFirst();
			intent.putExtra("trim", ((ValueList)vtsa.trimStyles.get(position)).name);
			intent.putExtra("aCode", ((ValueList)vtsa.trimStyles.get(position)).getFirst());
        	vtsa.startActivity(intent);
		}
		else
		if (vtsa.fromWhatActivity.equalsIgnoreCase("myGarage") ||
			vtsa.fromWhatActivity.equals("VehicleAddEditView") ||
			vtsa.fromWhatActivity.equals("VehicleMileageActivity") ||
				vtsa.fromWhatActivity.equals("service_guide")){
							
				// Loads the stored vehicle by name, overwrites aCode, trim, year, make and model,
				// then writes each field with its own update call; style is written back exactly
				// as it was loaded.
				VehicleDataSource vds = new VehicleDataSource(vtsa);
				vds.open();
				Vehicle theVehicle = vds.getVehicleByName(chosenVehicleName);
				theVehicle.aCode = ((ValueList)vtsa.trimStyles.get(position)).getFirst(); //setting Acode
				theVehicle.trim = ((ValueList)vtsa.trimStyles.get(position)).name; //setting trim
				theVehicle.year = vtsa.getIntent().getStringExtra("year");
				theVehicle.make = vtsa.getIntent().getStringExtra("make");
				theVehicle.model = vtsa.getIntent().getStringExtra("model");
				Log.d("TEST", "Setting the Acode in the db");
				vds.updateAcode(theVehicle);
				// Reads the record again only to log the stored code.
				Vehicle newVehicle = vds.getVehicleByName(chosenVehicleName);
				Log.d("TEST", "Acode from db is: " + newVehicle.aCode);
				vds.updateYear(theVehicle, theVehicle.year);
				vds.updateMake(theVehicle, theVehicle.make);
				vds.updateModel(theVehicle, theVehicle.model);
				vds.updateTrim(theVehicle, theVehicle.trim);
				vds.updateStyle(theVehicle, theVehicle.style);
			// From "myGarage" none of these branches match, so the database update is the only
			// effect and no screen is started.
			if (vtsa.fromWhatActivity.equals("VehicleMileageActivity")) { //switchback to the mileage activity and send chosenvehicle and vehiclename
					Intent intent = new Intent (vtsa, VehicleMileageActivity.class);
					intent.putExtra("chosenVehicle", theVehicle);
					intent.putExtra("vehicleName", theVehicle.name);
					vtsa.startActivity(intent);
			} 
			else if (vtsa.fromWhatActivity.equals("VehicleAddEditView")) 
			{
					Intent intent = new Intent (vtsa, VehicleAddEditView.class);
					intent.putExtra("chosenVehicleName", theVehicle.name);
	        		vtsa.startActivity(intent);
			} else if (vtsa.fromWhatActivity.equals("service_guide")){
					Intent intent = new Intent (vtsa, SchedulePelriTixStep1.class);
					intent.putExtra("vehicleName", theVehicle.name);
					intent.putExtra("displaySuccessMessage", vtsa.getIntent().getStringExtra("displaySuccessMessage"));
					// The vehicle is also sent through CustomerApi only when
					// UserPrefs.getFirstName returns a non-empty value; the next screen starts
					// either way.
					CustomerApi api = new CustomerApi(vtsa);
					String customerId = UserPrefs.getFirstName(vtsa);
					if (!customerId.equalsIgnoreCase("")) {
						api.saveVehicle(theVehicle,vtsa); 
					}
					vtsa.startActivity(intent);
			}
		
		} //end of the if that started with if fromWhatActivity equals "myGarage" || fromWhatActivity equals "VehicleAddEditView" ....
		else {
			// Any unlisted origin gets no database write and goes straight to ActionBarTabs on tab
			// 3.
			Intent intent = new Intent (vtsa, ActionBarTabs.class);
			intent.putExtra("tab", 3);
			vtsa.startActivity(intent);
		}
	}
	

}
