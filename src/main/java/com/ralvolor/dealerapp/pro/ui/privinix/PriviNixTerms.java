/*
 * Shows the loyalty terms and conditions from main data as plain text in the shared terms layout.
 */
package com.ralvolor.dealerapp.pro.ui.privinix;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.data.MainDataReader;

public class PriviNixTerms extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewards_program_terms);
		TextView textView = (TextView)findViewById(R.id.PriviNixTermsText);
		// The same text GenericHtmlTextShow shows for SHOW_REWARD_PROGRAM.
		String textToShow = MainDataReader.getLoyaltyTermsAndConditions(this);
		textView.setText(textToShow);
	}
}
