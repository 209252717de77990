/*
 * Shows one text chosen by the TEXT_TO_SHOW extra: the loyalty terms, or the credit terms or
 * credit privacy text from main data. With no extras or an unknown value the view gets an empty
 * string.
 */
package com.ralvolor.dealerapp.pro.ui.privinix;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.data.MainDataReader;

public class GenericHtmlTextShow extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewards_program_terms);
		TextView textView = (TextView)findViewById(R.id.PriviNixTermsText);
		Bundle extras = getIntent().getExtras();
		String check;
		String textToShow = "";
		if(extras != null)
		{
			// SHOW_REWARD_PROGRAM is compared as a literal with no matching constant, unlike the
			// other two values.
			check = extras.getString(textToShowKey, "");
			// Extras without TEXT_TO_SHOW make check empty, so no block matches.
			if(check.equalsIgnoreCase("SHOW_REWARD_PROGRAM"))
				textToShow = MainDataReader.getLoyaltyTermsAndConditions(this);
			else
				if(check.equalsIgnoreCase(showCreditTermsKey))
					textToShow = MainDataReader.getMainDataString(this, "TermsAndConditionsFor700Credit");
			else
				if(check.equalsIgnoreCase(showCreditPrivacyKey))
					textToShow = MainDataReader.getMainDataString(this, "PrivacyPolicyFor700Credit");
		}
		textView.setText(textToShow);
	}

	/**
	 * Public so other screens can build the intent with this key and these values.
	 */
	public static String textToShowKey = "TEXT_TO_SHOW";
	public static String showCreditTermsKey = "SHOW_700_CREDIT_TERMS_CONDITIONS";
	public static String showCreditPrivacyKey = "SHOW_700_CREDIT_PRIVACY_POLICY";
}
