/*
 * Shows the loyalty help text, rendered from HTML held in a string resource, and closes through
 * HelpCloseClickListener on the OK button.
 */
package com.ralvolor.dealerapp.pro.ui.privinix;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.analytics.AnalyticsTracker;
import app.privinix.HelpCloseClickListener;
import com.facebook.appevents.AppEventsLogger;

public class PriviNixHelp extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewards_program_help);
		TextView okButton = (TextView)findViewById(R.id.PriviNixHelpOkButton);
		TextView descriptionText = (TextView)findViewById(R.id.PriviNixHelpDescription);
		String rValue = (String)getText(R.string.rewards_program_help_text);

		// From Android N the flag form is used; older versions only offer the one-argument
		// fromHtml.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			descriptionText.setText(Html.fromHtml(rValue, Html.FROM_HTML_MODE_COMPACT));
		else
			descriptionText.setText(Html.fromHtml(rValue));

		// The screen view is logged both to AnalyticsTracker and as an app event.
		AnalyticsTracker.trackScreenView(this, "Loyalty Help");
		AppEventsLogger.newLogger(this).logEvent("Loyalty Help");
		okButton.setOnClickListener(new HelpCloseClickListener(this));
	}
}
