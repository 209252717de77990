/*
 * Builds a form message from the mail screen and posts it to the server on a background thread.
 * onPreExecute shows the sending overlay. doInBackground checks that the server is online, fills
 * an ordered parameter map whose keys depend on the static MailActivity.typeOfMessage, logs an
 * analytics send event, posts the map and records the outcome in succeeded. onPostExecute hides
 * the overlay, logs the result, and either finishes the activity on success or shows a toast on
 * failure. Several values read while the task runs, including the message type and the date-time
 * button, are static state on MailActivity.
 */
package app.ui.handlers;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;
import com.ralvolor.dealerapp.pro.logic.models.OfferLogixDeal;
import com.ralvolor.dealerapp.pro.ui.MailActivity;

import app.analytics.AnalyticsTracker;
import app.data.DealerDataLoader;
import app.data.HttpRequest;
import app.data.UserPrefs;
import app.dealer.inventory.DepartmentManager;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import app.util.StringUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class SendMessageTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Set by doInBackground and read by onPostExecute: false when the server check fails or any
	 * request step throws, true once the post completes.
	 */
	public boolean succeeded;
	public final MailActivity activity;

	public SendMessageTask(MailActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void doInBackground(Void... unused) {
		Thread.currentThread().setName("MailActivity - SendMessage (AsyncTask)");

			 //Check if the server is online
		    boolean online = MailActivity.isServerOnline(activity);

		    //If server is online...
		    if (online) {

		    //Collect data to send to server and load into LinkedHashMap
		    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		    // The LinkedHashMap keeps insertion order. A later put on an existing key, as
		    // location_id gets for vehicle messages, replaces the value but keeps the key's first
		    // position.
		    params.put("bundle_identifier", activity.getString(R.string.bundle_id));

		    // The preferred location is sent only when startup uses the default location and the
		    // preferred value is not 9999; in every other case the currently selected location id
		    // is sent.
		    if(DealerDataLoader.isDefaultLocationStartup(activity.context) && UserPrefs.getPreferredLocation(activity.context) != 9999) {
		    	params.put("location_id", String.valueOf(UserPrefs.getPreferredLocation(activity.context)));
			} else {
				params.put("location_id", String.valueOf(UserPrefs.getLocationSelected(activity.context)));
			}

		    params.put("message_type", MailActivity.typeOfMessage);				//Message Type

		    // Only credit_form and simple_credit_form read name and email from the form fields.
		    // credit_form adds the stored phone (or n/a), and simple_credit_form adds the typed
		    // address, city, spinner state and zip. Every other type sends the stored profile
		    // contact details.
		    if (MailActivity.typeOfMessage.equalsIgnoreCase("credit_form")){
		    	StringUtils.putText(activity.firstNameField, params, "first_name");					//First Name
		    	StringUtils.putText(activity.lastNameField, params, "last_name");					//Last Name
		    	StringUtils.putText(activity.emailField, params, "email_address");				//Email Address
		    	params.put("phone_number", UserPrefs.getPhoneOr(activity.context, "n/a"));

		    } else if (MailActivity.typeOfMessage.equalsIgnoreCase("simple_credit_form")) {
		    	StringUtils.putText(activity.firstNameField, params, "first_name");					//First Name
		    	StringUtils.putText(activity.lastNameField, params, "last_name");					//Last Name
		    	StringUtils.putText(activity.emailField, params, "email_address");				//Email Address
		    	StringUtils.putText(activity.streetAddressField, params, "address");
		    	StringUtils.putText(activity.cityField, params, "city");
		    	// The state is the stateOptions entry at the spinner's selected position, so the
		    	// array must match the spinner's items in order.
		    	params.put("state", activity.stateOptions[activity.stateSpinner.getSelectedItemPosition()]);
		    	StringUtils.putText(activity.zipCodeField, params, "zip_code");

		    } else {
			    params.put("first_name", UserPrefs.getFirstName(activity.context));					//First Name
			    params.put("last_name", UserPrefs.getLastName(activity.context));					//Last Name
			    params.put("email_address", UserPrefs.getEmailOr(activity.context, "n/a"));			//Email Address
			    params.put("phone_number", UserPrefs.getPhoneOr(activity.context, "n/a"));			//Phone Number
			    // The stored contact preference is used as an index into contactMethods.
			    params.put("preferred_contact_method", activity.contactMethods[UserPrefs.getContactPreference(activity.context)]);	//Preferred Contact
		    }

		    //Collect remaining LinkedHashMap data based on message type

		    //Related to various forms...
		    String specialNotes = "";
		    // Both branches start the comment from the comments field. A quote also appends the
		    // OfferLogixDeal from the intent, when one is present, as program, price, payment and
		    // term lines.
		    if (MailActivity.typeOfMessage.equalsIgnoreCase("quote")){
		    	specialNotes = activity.commentsField.getText().toString();
		    	OfferLogixDeal deal = activity.getIntent().getParcelableExtra("offerLogixDeal");
		    	if(deal != null){
		    		// Deal prices are stored as strings, parsed as doubles and formatted as US
		    		// currency, so a purchasePrice of "18500" appears as $18,500.00.
		    		NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
		    		specialNotes = StringUtils.finish(StringUtils
		    				.newBuilder(specialNotes, "\n\nProgram: ")
		    				.append(deal.programName)
		    				.append("\nPurchase Price: ")
		    				.append(nf.format(Double.parseDouble(deal.purchasePrice)))
		    				.append("\nMonthly Payment: ")
		    				.append(nf.format(Double.parseDouble(deal.paymentAmount)))
		    				.append("\nTerm: "), deal.term, " months");
		    	}
		    } else {
		    	specialNotes = activity.commentsField.getText().toString();
		    }
		    params.put("comment", specialNotes);    //Comment

		    // Slash-separated label for the analytics event, built only from non-empty vehicle
		    // fields in stock, VIN, year, make, model order. A vehicle with stock A12 and year
		    // 2019 and nothing else gives /stock_no=A12/year=2019.
		    String vehicleQueryString = "";
			//Add inventory vehicle fields for particular message types
			if (MailActivity.typeOfMessage.equalsIgnoreCase("quote") || MailActivity.typeOfMessage.equalsIgnoreCase("vehicle_question")
			 || ((MailActivity.typeOfMessage.equalsIgnoreCase("credit_form") || MailActivity.typeOfMessage.equalsIgnoreCase("test_drive") || MailActivity.typeOfMessage.equalsIgnoreCase("simple_credit_form")) && activity.getIntent().getParcelableExtra("nChosenVehicle") != null)) {
				// quote and vehicle_question always read nChosenVehicle from the intent, so those
				// types need it to be present. credit_form, test_drive and simple_credit_form read
				// it only when it was passed. All five types are compared ignoring case.
				Inventory vehicle = activity.getIntent().getParcelableExtra("nChosenVehicle");

				String selectedLocationCode = vehicle.locationId;
				int location = 0;
				List<DealerSettings> locations = LocationHelper.getLocations(activity.context);
				// Linear search for the location whose code matches the vehicle's dealer code,
				// ignoring case; a location without inventory codes matches nothing.
				while (locations.size() > location && !selectedLocationCode.equalsIgnoreCase(locations.get(location).inventoryId)) {
					// With locations whose inventoryId values are X and Y, a vehicle locationId of
					// y stops the loop at 1. A code matching neither runs it to 2, which the next
					// check resets to 0.
					location++;
				}
				//Fall back to the first location when no match is found
				if (locations.size() <= location) {
					location = 0;
				}

				if(vehicle.stockNumber != null && vehicle.stockNumber.length() > 0) {
					vehicleQueryString = StringUtils
							.newBuilder(vehicleQueryString, "/stock_no=")
							.append(vehicle.stockNumber)
							.toString();
				}

				if(vehicle.vin != null && vehicle.vin.length() > 0) {
					vehicleQueryString = StringUtils
							.newBuilder(vehicleQueryString, "/vin_no=")
							.append(vehicle.vin)
							.toString();
				}

				if(vehicle.year != null && vehicle.year.length() > 0) {
					vehicleQueryString = StringUtils
							.newBuilder(vehicleQueryString, "/year=")
							.append(vehicle.year)
							.toString();
				}

				if(vehicle.make != null && vehicle.make.length() > 0) {
					vehicleQueryString = StringUtils
							.newBuilder(vehicleQueryString, "/make=")
							.append(vehicle.make)
							.toString();
				}

				if(vehicle.model != null && vehicle.model.length() > 0) {
					vehicleQueryString = StringUtils
							.newBuilder(vehicleQueryString, "/model=")
							.append(vehicle.model)
							.toString();
				}

				// Replaces the location_id put earlier with the id of the matched location, or of
				// the first location, while the key keeps its first position in the map.
				params.put("location_id", locations.get(location).id);
				// The raw vehicle fields are put as they are, so they can be null or empty here,
				// unlike the analytics label, which skips them.
				params.put("vehicle_stock", vehicle.stockNumber);
				params.put("vehicle_vin", vehicle.vin);
				params.put("vehicle_year", vehicle.year);
				params.put("vehicle_make", vehicle.make);
				params.put("vehicle_model", vehicle.model);
				params.put("vehicle_mileage", vehicle.mileage);
				params.put("vehicle_price", vehicle.salePrice);
			}

			//Add department id when not in the main department
			if (activity.isMainDept == false) {
				// The department id comes from the deptId intent extra, falling back to the chosen
				// department when the extra is null or empty.
				String deptId = activity.getIntent().getStringExtra("deptId");
				if(deptId == null || deptId.equalsIgnoreCase("")) {
					deptId = DepartmentManager.getChosenDepartment(activity.getBaseContext()).id;
				}
				params.put("department_id", deptId);
			}

			//Related to schedule service form
			if (MailActivity.typeOfMessage.equalsIgnoreCase("schedule_service")){
				// schedule_service and schedule_estimate both add the activity's vehicle fields,
				// then their own text field and the date-time button text, which
				// TimePickerFragment may have extended with a chosen time.
				activity.addVehicleFields(params);
				StringUtils.putText(activity.serviceField, params, "service_type");    //Service Type
				params.put("requested_datetime", MailActivity.dateTimeButton.getText().toString());    //Appointment Date / Time
			}

			//Related to simple quote form
			if (MailActivity.typeOfMessage.equals("simple_quote")){
				// From here on, simple_quote, order_part, schedule_estimate, express_pickup,
				// test_drive, credit_form and referral_form are matched with case-sensitive
				// equals, unlike the earlier type checks.
				StringUtils.putText(activity.yearField, params, "vehicle_year");						//Year
				StringUtils.putText(activity.makeField, params, "vehicle_make");						//Make
				StringUtils.putText(activity.modelField, params, "vehicle_model");						//Model
			}

			//Related to order part form
			if (MailActivity.typeOfMessage.equals("order_part")){
				StringUtils.putText(activity.partField, params, "partNumber");					//Part Number
			}

			//Related to schedule body shop estimate form
			if (MailActivity.typeOfMessage.equals("schedule_estimate")){
				activity.addVehicleFields(params);
				StringUtils.putText(activity.damageField, params, "damage_description");			//Damage Description/Special Notes
				params.put("requested_datetime", MailActivity.dateTimeButton.getText().toString());    //Appointment Date / Time
			}

			//Related to express pickup form
			if (MailActivity.typeOfMessage.equals("express_pickup")){
				params.put("requested_datetime", MailActivity.dateTimeButton.getText().toString());    //Appointment Date / Time
				//Grab advisor_id (if applicable)
				String advisorId = LocationHelper.getPreferredServiceAdvisor(activity.context).id;
				// A preferred advisor whose id is "0" is sent as an empty advisor_id.
				if (advisorId.equalsIgnoreCase("0")) {
					advisorId = "";
				}
				params.put("advisor_id", advisorId);
			}

			//Related to test drive form
			if (MailActivity.typeOfMessage.equals("test_drive")){
				params.put("requested_datetime", MailActivity.dateTimeButton.getText().toString());    //Appointment Date / Time
				params.put("requested_datetime", MailActivity.dateTimeButton.getText().toString());    //Appointment Date / Time
			}

			//Related to credit form
			if (MailActivity.typeOfMessage.equals("credit_form")){
				// Joins address, city, state and zip, skipping empty parts and choosing each
				// separator by what follows. Parts A, C, S and Z give "A, C, S Z", while only A
				// and Z give "A Z".
				String homeAddress = "";
				if (!activity.address.equalsIgnoreCase("")) {
					homeAddress = StringUtils.newBuilder(homeAddress).append(activity.address).toString();
					if (activity.city.equalsIgnoreCase("") && activity.state.equalsIgnoreCase("")) {
						homeAddress = StringUtils.concat(homeAddress, " ");
					} else {
						homeAddress = StringUtils.concat(homeAddress, ", ");
					}
				}
				if (!activity.city.equalsIgnoreCase("")) {
					homeAddress = StringUtils.newBuilder(homeAddress).append(activity.city).toString();
					if (!activity.state.equalsIgnoreCase("")) {
						homeAddress = StringUtils.concat(homeAddress, ", ");
					} else {
						homeAddress = StringUtils.concat(homeAddress, " ");
					}
				}
				if (!activity.state.equalsIgnoreCase("")) {
					homeAddress = StringUtils.newBuilder(homeAddress).append(activity.state).toString();
					if (!activity.zip.equalsIgnoreCase("")) {
						homeAddress = StringUtils.concat(homeAddress, " ");
					}
				}
				if (!activity.zip.equalsIgnoreCase("")) {
					homeAddress = StringUtils.newBuilder(homeAddress).append(activity.zip).toString();
				}
				params.put("home_address", homeAddress);

				// The button text is parsed as MM/dd/yyyy and rewritten with the full month name,
				// a two-digit day and a four-digit year. birthDate is only replaced after a
				// successful parse, so text that fails to parse is sent unchanged.
				String birthDate = activity.birthDateButton.getText().toString();
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
				SimpleDateFormat niceFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
				Calendar c = Calendar.getInstance();
				try {
					c.setTime(sdf.parse(birthDate));
					birthDate = niceFormat.format(c.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				params.put("birth_date", birthDate);
				// Spinner-backed answers such as residence type, co-applicant, trade-in, loan term
				// and trade-in status are sent as the options-array entry at the selected
				// position.
				params.put("residence_type", activity.ownershipOptions[activity.resTypeSpinner.getSelectedItemPosition()]);

				// Combines the years and months fields: 3 and 4 give "3 years, 4 months", months 4
				// alone gives "4 months", and two empty fields give an empty string.
				String yearsAtRes = "";
				if(!StringUtils.textEquals(activity.yearsAtResField, "")) {
					yearsAtRes = StringUtils
							.newBuilder(yearsAtRes)
							.append(activity.yearsAtResField.getText().toString())
							.append(" years")
							.toString();
					if(!StringUtils.textEquals(activity.monthsAtResField, "")) {
						yearsAtRes = StringUtils.concat(yearsAtRes, ", ");
					}
				}
				if(!StringUtils.textEquals(activity.monthsAtResField, "")) {
					yearsAtRes = StringUtils
							.newBuilder(yearsAtRes)
							.append(activity.monthsAtResField.getText().toString())
							.append(" months")
							.toString();
				}
				params.put("years_at_residence", yearsAtRes);
				StringUtils.putText(activity.downPaymentField, params, "down_payment");
				params.put("co_applicant", activity.yesNoOptions[activity.coApplicantSpinner.getSelectedItemPosition()]);
				params.put("trade_in", activity.yesNoOptions[activity.tradeInSpinner.getSelectedItemPosition()]);
				StringUtils.putText(activity.resMonthlyPaymentField, params, "residence_payment");
				params.put("loan_term", activity.loanTermOptions[activity.loanTermSpinner.getSelectedItemPosition()]);
				StringUtils.putText(activity.desiredPaymentField, params, "desired_payment");

				params.put("trade_in_status", activity.tradeInStatusOptions[activity.tradeInStatusSpinner.getSelectedItemPosition()]);
				StringUtils.putText(activity.tradeInAmountField, params, "trade_in_amount");
				StringUtils.putText(activity.employerField, params, "employer");
				StringUtils.putText(activity.occupationField, params, "occupation");
				StringUtils.putText(activity.monthlySalaryField, params, "monthly_salary");

				// Built the same way as years_at_residence, so 2 years and 6 months give "2 years,
				// 6 months".
				String timeOnJob = "";
				if(!StringUtils.textEquals(activity.timeOnJobYearsField, "")) {
					timeOnJob = StringUtils
							.newBuilder(timeOnJob)
							.append(activity.timeOnJobYearsField.getText().toString())
							.append(" years")
							.toString();
					if(!StringUtils.textEquals(activity.timeOnJobMonthsField, "")) {
						timeOnJob = StringUtils.concat(timeOnJob, ", ");
					}
				}
				if(!StringUtils.textEquals(activity.timeOnJobMonthsField, "")) {
					timeOnJob = StringUtils
							.newBuilder(timeOnJob)
							.append(activity.timeOnJobMonthsField.getText().toString())
							.append(" months")
							.toString();
				}
				params.put("time_on_job", timeOnJob);
				StringUtils.putText(activity.businessPhoneField, params, "business_phone");

				// Uses the same joining rules as home_address, applied to the business address,
				// city, state and zip.
				String businessAddress = "";
				if (!activity.businessAddress.equalsIgnoreCase("")) {
					businessAddress = StringUtils.newBuilder(businessAddress).append(activity.businessAddress).toString();
					if (activity.businessCity.equalsIgnoreCase("") && activity.businessState.equalsIgnoreCase("")) {
						businessAddress = StringUtils.concat(businessAddress, " ");
					} else {
						businessAddress = StringUtils.concat(businessAddress, ", ");
					}
				}
				if (!activity.businessCity.equalsIgnoreCase("")) {
					businessAddress = StringUtils.newBuilder(businessAddress).append(activity.businessCity).toString();
					if (!activity.businessState.equalsIgnoreCase("")) {
						businessAddress = StringUtils.concat(businessAddress, ", ");
					} else {
						businessAddress = StringUtils.concat(businessAddress, " ");
					}
				}
				if (!activity.businessState.equalsIgnoreCase("")) {
					businessAddress = StringUtils.newBuilder(businessAddress).append(activity.businessState).toString();
					if (!activity.businessZip.equalsIgnoreCase("")) {
						businessAddress = StringUtils.concat(businessAddress, " ");
					}
				}
				if (!activity.businessZip.equalsIgnoreCase("")) {
					businessAddress = StringUtils.newBuilder(businessAddress).append(activity.businessZip).toString();
				}
				params.put("business_address", businessAddress);

				StringUtils.putText(activity.otherIncomeSourceField, params, "other_income_source");
				StringUtils.putText(activity.otherIncomeAmtField, params, "other_income_amount");
			}

			//Related to employee/customer referral form
			if (MailActivity.typeOfMessage.equals("referral_form")){
				params.put("referral_email", activity.emailField.getText().toString());
				// The referral name is the first and last name joined by one space, read straight
				// from the fields without the putText helper.
				params.put("referral_name", activity.firstNameField.getText().toString()+" "+activity.lastNameField.getText().toString());
				StringUtils.putText(activity.phoneField, params, "referral_phone_number");
				StringUtils.putText(activity.salesRepField, params, "sales_representative");
			}

			//Add platform type to params
			params.put("platform_type", "Android");

			//Send Event to Analytics
			AnalyticsTracker.trackEvent(activity.context, activity.formCategory, activity.formName,
					"button_press", "send", vehicleQueryString);

				//Send params with post request
				String apiUrl = app.animation.ApiUrlBuilder.getCreateMessageUrl(activity.context);

				// Errors from the request make the task report failure.
				try {
					// The response body is read but not examined. Success depends only on whether
					// creating the request, posting, writing the parameters or reading throws.
					HttpRequest connection = new HttpRequest(apiUrl);
					connection.post();
					connection.writeParams(params);
					connection.readBody();
				} catch (Exception e1) {
					e1.printStackTrace();
					succeeded = false;
					return null;
				}
	      	// Success means the server was reachable and the post completed without error.
	      	succeeded = true;
		    } 
		    else {
			    //Server not online
		    	succeeded = false;
			    // When the server check fails, nothing is posted and no send event is logged;
			    // onPostExecute then reports send_failed.
			    return null;
		    }
		
		return null;
	}

	@Override
	public void onPostExecute(Void inventory) {
		// The overlay shown in onPreExecute is hidden on both outcomes before the result is
		// handled.
		activity.sendingLayout.setVisibility(View.GONE);
		super.onPostExecute(inventory);
		if(succeeded) {
			AnalyticsTracker.trackEvent(activity.context, activity.formCategory, activity.formName,
					"action_result", "send_succeeded", "");
			((Activity) activity.context).finish(); //End activity
		} else {
			// We don't have internet connection or server is down
			AnalyticsTracker.trackEvent(activity.context, activity.formCategory, activity.formName,
					"action_result", "send_failed", "");
		    // The toast uses the application context, and the activity stays open so the user can
		    // retry.
		    Toast.makeText(activity.getApplicationContext()
				    , "Sorry! Sending of message failed. Try again later."
				    , Toast.LENGTH_SHORT).show();
	    }
	}
	
	@Override
	public void onPreExecute() {
		activity.sendingLayout.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}	

}
