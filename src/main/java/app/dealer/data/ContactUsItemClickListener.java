/*
 * Handles taps on the contact-us list. Its rows run as action rows, then one entry for the main
 * dealership, then one row per department. Tapping a department or the main entry swaps the shared
 * controller's adapter, background image and isMainDept flag, so later taps are decoded against
 * the new adapter. Action-row taps read that state to dial, show directions, or open web pages,
 * forms or screens, and most of them log an analytics event.
 */
package app.dealer.data;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.appevents.AppEventsLogger;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.HoursActivity;
import com.ralvolor.dealerapp.pro.ui.RoadsideAssistanceActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import app.analytics.AnalyticsTracker;
import app.analytics.LocationDialog;
import app.analytics.AppUtils;
import app.dealer.inventory.DepartmentManager;
import app.ui.adapters.DepartmentMenuAdapter;
import app.ui.handlers.PostBoardFragment;

public class ContactUsItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Shared controller holding the adapter, list view, dealer settings, department source and
	 * mode flag that the branches read and rewrite.
	 */
	public final AboutUsScrollController presenter;

	public ContactUsItemClickListener(AboutUsScrollController presenter){
		this.presenter = presenter;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Counts the rows of the adapter in place at tap time: with n titles, positions 1..n map
		// to titles[0..n-1], n+2 is the main entry and n+3 onward are departments.
		int totalSize = presenter.adapter.titles.length;

		if (position > totalSize + 2){
			presenter.isMainDept = false;
			DepartmentManager myDept =  presenter.deptSource;
			// Example with 5 titles: position 9 gives 9 - 5 - 3 = 1, the second department.
			int deptPos = (position - presenter.adapter.titles.length) - 3;			
			// The chosen department must be stored first, since the analytics call and the file
			// name below both read the current department.
			DepartmentManager.setChosenDepartment(myDept.context, deptPos);

			AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", "button_press", myDept.getCurrentDepartmentName(), "dept_id=" + myDept.getCurrentDepartment().id + "/dept_type=" + myDept.getCurrentDepartment().type); 

			AppEventsLogger.newLogger(presenter.context).logEvent("Contact Us Department");
			Animation an = AnimationUtils.loadAnimation(presenter.context, R.anim.fade_in_anim);
			presenter.listView.startAnimation(an);	
			// A department-mode adapter replaces the old one, so the row counts used above change
			// for the next tap.
			presenter.adapter = new DepartmentMenuAdapter(presenter.context, presenter.deptSource, false);
			presenter.listView.setAdapter(presenter.adapter);
			presenter.backgroundView.setImageResource(android.R.color.transparent);
			// The background is cached per dealer and department in app-private files; dealer 12
			// and department 3 give bgLoc12Dept3.png.
			final String fileName = "bgLoc" + presenter.dealerSettings.id + "Dept" + presenter.deptSource.getCurrentDepartmentId() + ".png";
			boolean exists = presenter.context.getFileStreamPath(fileName).exists();
			if(exists)
				Log.d("TEST", "File Exists");
			else{
				Log.d("TEST", "File doesn't exist");
			}
			// Without a cached file a DeptImageTask is started; otherwise the saved image is shown
			// at once.
			if(exists == false){			
				DeptImageTask task = new DeptImageTask(presenter, null);
				task.execute();
			}
			else{
				presenter.showDeptImage();
			}
		}
		else if(position == (presenter.adapter.titles.length) + 2){
			// The flag is set before the adapter is rebuilt with true, so phone, website and
			// directions then use the dealership's own details.
			presenter.isMainDept = true;
			presenter.adapter = new DepartmentMenuAdapter(presenter.context, presenter.deptSource, true);
			AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", "button_press", presenter.deptSource.getCurrentDepartmentName(), "dept_id=" + -1 + "/dept_type=main");
			presenter.listView.setAdapter(presenter.adapter);
			Animation an = AnimationUtils.loadAnimation(presenter.context, R.anim.fade_in_anim);
			presenter.listView.startAnimation(an);
			presenter.backgroundView.setImageResource(android.R.color.transparent);
			presenter.showBackgroundImage();
		}	
		else{		

			// Action rows sit one below their title index, and descriptions is read with the same
			// offset as a parallel array.
			String title = presenter.adapter.titles[position - 1];
			String[] locations = presenter.adapter.descriptions;

			if(title.equals("roadside")){
				AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", "button_press", "roadside", "");
				try{
					Intent intent2=new Intent(presenter.context, RoadsideAssistanceActivity.class);
					presenter.context.startActivity(intent2);
				}
				catch(Exception e){
					Log.e("AboutUsScrollWheel", "Failed to load roadside assistance", e);
				}
			}
			else if(title.equals("phone")){
				// For a dealer with no name, or with this one specific name, only a row described
				// as Call this Department may dial; other phone rows do nothing.
				if((presenter.dealerSettings.name == null || presenter.dealerSettings.name.equals("Example Auto Group")) && !locations[position - 1].equals("Call this Department"))			
					return;
				if(!AppUtils.hasSystemFeature(presenter.context,"android.hardware.telephony")){
	            	Toast.makeText(presenter.context, presenter.context.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
	            	return;
	            }

				// The permission is only requested on Android M and later, where runtime
				// permissions exist.
				if (ActivityCompat.checkSelfPermission(presenter.context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED 
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Requests CALL_PHONE with request code 1 and ends the tap without dialing;
					// the cast requires the context to be an Activity.
					ActivityCompat.requestPermissions((Activity)presenter.context, new String[] {Manifest.permission.CALL_PHONE}, 1);

				}
				else {
					String number = null, name = null;
					String action="button_press";
					String label=null;

					// Main mode dials the dealership's number and department mode the current
					// department's; the label records which one it was and the number.
					if(presenter.isMainDept){
						number = presenter.dealerSettings.phone;
						Log.d("TEST", presenter.dealerSettings.name + " - " + "Phone Dialed" + " - " + "From Contact Us");
						label="phone_number_dialed/dept_type=main/number=" + number;
					}
					else{
						number = presenter.deptSource.getCurrentDepartment().phone;
						name = presenter.deptSource.getCurrentDepartment().name;
						Log.d("TEST", presenter.dealerSettings.name + " - " + "Phone Dialed" + " - " + presenter.deptSource.getCurrentDepartment().name);
						label="phone_number_dialed/dept_id=" + presenter.deptSource.getCurrentDepartmentId() + "/dept_type=" + presenter.deptSource.getCurrentDepartment().type + "/number=" + number;
					}

					if (label != null){
						AppUtils.dialPhoneNumber(presenter.context, number, "Contact Us Menu Manager", "contact_us", "action_result", label);

						AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", action, "call_phone", "");
					}
				}
			}
			else if(title.equals("directions")){

				// Leaving the app for a map needs confirmation: Yes runs DirectionsDialogListener
				// with this controller, No runs a DismissOnClickListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(presenter.context);

				builder.setCancelable(true);
				builder.setTitle("Are you sure you want to leave this application?");
				builder.setPositiveButton("Yes", new DirectionsDialogListener(presenter));
				builder.setNegativeButton("No", new DismissOnClickListener(presenter));
				AlertDialog dialog = builder.create();
				dialog.show();
				// Logged when the dialog opens, before the user answers; the confirmed result is
				// logged by the dialog listener.
				AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", "button_press", "directions", "");
			}
			else if(title.equals("email")){

				presenter.openContactScreen("feedback", "Send Feedback");
				AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", "button_press", "feedback", "");
			}
			else if(title.equals("website")){
				try{					
					String originUrl = "", action = "";
					// Failures are only logged, and the website tap event below is recorded either
					// way.
					if(presenter.isMainDept){
						originUrl = presenter.dealerSettings.websiteUrl;
						action = "WebView Main Website";
					}
					else{
						originUrl = presenter.deptSource.getCurrentDepartment().websiteUrl;
						action = "WebView Department Website";
					}

					AppUtils.openWebView(presenter.context, originUrl, action);
				}
				catch(Exception e){
					Log.e("AboutUsScrollWheel", "Failed to open website", e);
				}
				AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", "button_press", "website", "");
			}
			else if(title.equals("postboard")){
				AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", "button_press", "postboard", "");
				try{
					PostBoardFragment ph = new PostBoardFragment();
					// The cast requires an AppCompatActivity context; the post board replaces
					// whatever is in content_frame, and a failed cast or transaction is only
					// logged.
					FragmentTransaction trans = ((AppCompatActivity)presenter.context).getSupportFragmentManager().beginTransaction();
					trans.replace(R.id.content_frame, ph);
					trans.commit();
				}
				catch(Exception e){
					Log.e("AboutUsScrollWheel", "Failed to load postboard", e);
				}
			}
			else if(title.equals("order")){
				AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", "button_press", "order_part", "");
				String orderUrl = presenter.deptSource.getCurrentDepartment().orderUrl;
				// An order URL longer than one character opens in the web view; a null or shorter
				// one falls back to the in-app order form.
				if(orderUrl != null && orderUrl.length() > 1){
					String action = "WebView Order a Part";	
					AppUtils.openWebView(presenter.context, orderUrl, action);
				}
				else
					presenter.openContactScreen("order_part", "Order a Part");
			}
			else if(title.equals("quote")){
				// Quotes are only offered per department; in main mode the tap does nothing.
				if(!presenter.isMainDept){
					AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", "button_press", "quote", "");
					String orderUrl = presenter.deptSource.getCurrentDepartment().orderUrl;
					if(orderUrl != null && orderUrl.length() > 1){
						String action = "WebView Get a Quote";
						AppUtils.openWebView(presenter.context, orderUrl, action);
					}
					else
						presenter.openContactScreen("simple_quote", "Get a Quote");
				}
			}
			else if(title.equals("schedule")){
				AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", "button_press", "schedule_service", "");
				LocationDialog dialog = new LocationDialog(presenter.context);				
				// Scheduling proceeds only when the location check passes; otherwise the location
				// dialog is shown and nothing else happens.
				if(dialog.isLocationCorrect()){
					String orderUrl = presenter.deptSource.getCurrentDepartment().orderUrl;
					if(orderUrl != null && orderUrl.length() > 1){
						String action = "WebView Schedule Estimate";
						AppUtils.openWebView(presenter.context, orderUrl, action);
					}
					else{
						// With no usable order URL, the in-app scheduling flow starts at its first
						// step.
						Intent intent2 = new Intent(presenter.context, SchedulePelriTixStep1.class);
						presenter.context.startActivity(intent2);
					}
					
				}
				else{	
					dialog.showLocationDialog(true);
				}
			}
			else if(title.equals("estimate")){
				presenter.openContactScreen("schedule_estimate", "Schedule Estimate");
				AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", "button_press", "schedule_estimate", "");
			}
			else if(title.equals("hours")){
				AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", "button_press", "department_hours", "");
				Intent intent2 = new Intent(presenter.context, HoursActivity.class);
				// The hours, name and id of the current department go to the hours screen as
				// extras.
				intent2.putExtra("hours",presenter.deptSource.getCurrentDepartmentHours());
				intent2.putExtra("title",presenter.deptSource.getCurrentDepartmentName());
				intent2.putExtra("deptId", presenter.deptSource.getCurrentDepartmentId());
				presenter.context.startActivity(intent2);
			}
		}


	}

}
