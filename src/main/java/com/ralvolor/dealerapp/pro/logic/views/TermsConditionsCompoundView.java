/*
 * Compound view that inflates checkbox_terms_conditions into itself and exposes its CheckBox and
 * terms TextView. It sets black checkbox text and a state-based tint on the checkbox button.
 */
package com.ralvolor.dealerapp.pro.logic.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;

public class TermsConditionsCompoundView extends LinearLayout
{
	public CheckBox checkBox;
	public TextView termsText;
	
	public final void prepare()
	{
		
	}
	
	public final void init(Context context)
	{
		
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.checkbox_terms_conditions, this);
		
		
		checkBox = (CheckBox)findViewById(R.id.checkboxTermsConditions);
		termsText = (TextView)findViewById(R.id.termsTermsConditions);
		
		checkBox.setTextColor(Color.BLACK);
		
		// ColorStateList picks the first entry whose states all match. Every view is either
		// enabled or not, so an enabled box is tinted black and a disabled one red, whatever its
		// checked or pressed state.
		int[][] states = new int[][] {
			    new int[] { android.R.attr.state_enabled}, // enabled
			    new int[] {-android.R.attr.state_enabled}, // disabled
			    new int[] {-android.R.attr.state_checked}, // unchecked
			    new int[] { android.R.attr.state_pressed}  // pressed
			};

			int[] colors = new int[] {
			    Color.BLACK,
			    Color.RED,
			    Color.GREEN,
			    Color.RED
			};

			ColorStateList myList = new ColorStateList(states, colors);
		
		// The tint applies only to the check mark graphic; the text colour set above is separate.
		checkBox.setButtonTintList(myList);
	}

	public TermsConditionsCompoundView(Context context)
	{		
		super(context);
		init(context);
	}
	
	public TermsConditionsCompoundView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.prepare();
		init(context);
	}
	
	public TermsConditionsCompoundView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.prepare();
		init(context);
	}
	
	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
	}
}
