/*
 * Looks up a rewards-card balance for the card number and ZIP code passed as the two task
 * parameters, querying the appcenter endpoint for the activity's current location. onPreExecute
 * shows the loading layout and copies the activity's context into the context field, which
 * doInBackground then reads off the UI thread. doInBackground reads the whole response, parses it
 * into a SupportInfo held in result, and leaves result null when the request or parsing fails.
 * onPostExecute publishes result to the activity and either shows the result layout or resets the
 * form with a toast.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.NCompassTracActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AnalyticsTracker;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.model.SupportInfo;
import com.facebook.appevents.AppEventsLogger;

/**
 * Used to check rewards points.
 */
public class RewardPointsTask extends AsyncTask<String, Void, Void> {
	public final NCompassTracActivity activity;
	/**
	 * Written by doInBackground and read by onPostExecute; null means the lookup failed.
	 */
	public SupportInfo result;


	/**
	 * Null until onPreExecute assigns it, so doInBackground depends on running after it.
	 */
	public Context context;

	public RewardPointsTask(NCompassTracActivity activity, PlaceholderStub waiter)
	{
		this.activity = activity;
	}


	@Override
	public Void doInBackground(String... params0)
	{
		// Expects at least two parameters, card number first and ZIP code second; fewer throws
		// ArrayIndexOutOfBoundsException before the try block is reached.
		String cardNumberText = params0[0];
		String zipCodeText = params0[1];
		Context context = this.context;
		String content = "";
		try {
			String locationId = LocationHelper.getCurrentLocation(context).id;
			// Both user inputs are URL-encoded as UTF-8, while the location id is appended as is.
			String urlStr = context.getString(R.string.appcenter) + "/api/reward_points?location_id=" + locationId + "&card_number=" + URLEncoder.encode(cardNumberText, "UTF-8") + "&zip_code=" + URLEncoder.encode(zipCodeText, "UTF-8");
			InputStream iStream = (InputStream) new URL(urlStr).getContent();
			// content stays null if reading the response fails
			content = null;
			InputStreamReader iSReader=new InputStreamReader(iStream, "UTF-8");
			BufferedReader reader=new BufferedReader(iSReader,8);
			StringBuilder sBuilder=new StringBuilder();
			String line=null;
			while((line=reader.readLine())!=null)
				sBuilder.append(line+"\n");
			content=sBuilder.toString();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		SupportInfo support=new SupportInfo();
		try
		{
			// A failed request leaves content either empty or null, and both become an empty
			// string here; JSONObject rejects that with a JSONException, so support ends up null.
			JSONObject obj=new JSONObject(content == null ? "" : content);
			JSONArray display=obj.getJSONArray("displayItems");
			// The raw status string is kept in website so onPostExecute can test it again.
			support.website=obj.getString("status");
			if(obj.getString("status").equals("success"))
			{

				JSONArray actionItems=obj.getJSONArray("actionItems");
				// Only the first action item's saveToProfile object is read, and its first and
				// last names are stored in customerName and company.
				JSONObject save=actionItems.getJSONObject(0).getJSONObject("saveToProfile");

				support.customerName=save.getString("firstName");
				support.company=save.getString("lastName");

				// Display items are read by position: index 0 must hold balance and index 1
				// fullName, whose values land in phone and email.
				JSONObject balance=display.getJSONObject(0).getJSONObject("balance");

				JSONObject email=display.getJSONObject(1).getJSONObject("fullName");

				support.phone=balance.getString("value");
				support.email= email.getString("value");
			}
			else
			{
				// For any status other than exactly "success", the server's error text is carried
				// in address for the toast.
				support.address=display.getJSONObject(0).getJSONObject("errorMessage").getString("value");
			}
		}
		catch(JSONException ex)
		{
			ex.printStackTrace();
			// Any missing key or type mismatch discards the partly filled object and reports
			// failure through a null result.
			support=null;
		}
		result=support;
		return null;

	}

	@Override
	public void onPostExecute(Void param) {

		activity.supportInfo = result;

		// A null result covers both network and parse failures.
		if (activity.supportInfo != null && activity.supportInfo.website.equalsIgnoreCase("success")) {
			AnalyticsTracker.trackEvent(activity.context, "Rewards Points", "rewards_points",
					"action_result", "points_lookup_succeeded", "");

			// Names from the response are saved only when no first name is stored yet, so stored
			// profile names are never overwritten here.
			if(UserPrefs.getFirstNameOr(activity.context, "").equals("")){
				UserPrefs.saveString(activity.context, "firstName", activity.supportInfo.customerName);
				UserPrefs.saveString(activity.context, "lastName", activity.supportInfo.company);
			}

			AnalyticsTracker.trackScreenView(activity.context, "Rewards Points");
			AppEventsLogger.newLogger(activity.context).logEvent("Rewards Points");

			activity.inputLayout.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.GONE);
			Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
			activity.resultLayout.startAnimation(fadeIn);
			activity.resultLayout.setVisibility(View.VISIBLE);

			activity.phoneText.setText(activity.supportInfo.phone);
			activity.emailText.setText(activity.supportInfo.email);
			// The rewards number shown comes from stored preferences, not from the response.
			activity.rewardsNumberText.setText(UserPrefs.getRewardsNumber(activity.context));
			// The options menu is rebuilt so the cleared flag takes effect.
			activity.optionsMenuEnabled = false;
			activity.invalidateOptionsMenu();
		} else {
			AnalyticsTracker.trackEvent(activity.context, "Rewards Points", "rewards_points",
					"action_result", "points_lookup_failed", "");
			activity.resetForm();
			// Shows the server's error message when a response was parsed, otherwise a fixed retry
			// message.
			Toast.makeText(activity.context, activity.supportInfo != null ? activity.supportInfo.address : "Unable to check reward points. Please try again.", Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(param);
	}

	@Override
	public void onPreExecute() {
		activity.inputLayout.setVisibility(View.GONE);
		activity.resultLayout.setVisibility(View.GONE);
		Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
		activity.loadingLayout.startAnimation(fadeIn);
		activity.loadingLayout.setVisibility(View.VISIBLE);
		context=activity.context;
		super.onPreExecute();
	}
}
