/*
 * Compound text field that inflates text_edit_compound_view and wraps its TextInputEditText and
 * TextInputLayout. Constructors given attributes read them first, and init then inflates the
 * layout and recolours it. The TextInputLayout fields Q and R get a light gray list and a list in
 * the current location's accent colour, and the edit text gets a state-based background tint.
 * getText, setError and setSingleLine pass through to the wrapped widgets.
 */
package com.ralvolor.dealerapp.pro.logic.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ralvolor.dealerapp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.push.AttrIds;
import app.dealer.inventory.LocationHelper;

import java.lang.reflect.Field;

public class TextEditCompoundView extends LinearLayout
{
	public TextInputEditText editText;
	public TextInputLayout inputLayout;
	public String getText()
	{
		return this.editText.getText().toString();
	}
	
	/**
	 * The loop walks only the attributes actually set in XML, by their index within
	 * AttrIds.attrsTwo, and logs any index other than 0 and 1. The TypedArray must be recycled
	 * after use so the system can reuse it.
	 */
	public final void readAttributes(Context context, AttributeSet attributeSet)
	{
		TypedArray array = context.obtainStyledAttributes(attributeSet, AttrIds.attrsTwo);
		
		for(int i = 0; i < array.getIndexCount(); i++)
		{
			int attr = array.getIndex(i);		
			switch(attr)
			{
			case 0:
				array.getInt(attr, 0);
				break;
			case 1:
				array.getString(attr);
				break;
			default:
				Log.d("TAG", "Unknown attribute for " + TextEditCompoundView.class.toString() + ": " + attr);
				break;
			}
		}
		array.recycle();
	}
	public final void init(Context context)
	{		
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text_edit_compound_view, this);
		
		editText = (TextInputEditText)findViewById(R.id.textEditCompoundEditText);
		
		inputLayout = (TextInputLayout)findViewById(R.id.textEditCompoundTextInputLayout);
		
		
		// All recolouring sits in one try block. If field Q is not found or the accent colour
		// fails to parse, the later steps are skipped, the stack trace is printed, and the view
		// keeps its layout defaults.
		try
		{
			// Color lists are written into private TextInputLayout fields by reflection
			Field field = TextInputLayout.class.getDeclaredField("Q");
			field.setAccessible(true);
			ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{0}}, new int[]{Color.LTGRAY});
			field.set(inputLayout, colorStateList);
			
			field = TextInputLayout.class.getDeclaredField("R");
			field.setAccessible(true);
			colorStateList = new ColorStateList(new int[][]{new int[]{0}}, new int[]{Color.parseColor(LocationHelper.getCurrentLocation(context).getAccentColor())});
			field.set(inputLayout, colorStateList);
			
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

			// This list resolves like the checkbox tint: the first matching entry wins, so an
			// enabled field is black and a disabled one red.
			ColorStateList myList = new ColorStateList(states, colors);
			
			editText.setBackgroundTintList(myList);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
	}
	
	public void setError(String error)
	{
		// Does nothing when inputLayout is null, as when the inflated layout lacks that view.
		if(inputLayout != null) 
		{
			inputLayout.setError(error);
		}
	}
	
	public void setSingleLine(Boolean value)
	{
		if(editText != null) 
		{
			editText.setSingleLine(value);
		}
	}

	public TextEditCompoundView(Context context)
	{		
		super(context);
		init(context);
	}
	
	public TextEditCompoundView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.readAttributes(context, attrs);
		init(context);
	}
	
	public TextEditCompoundView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.readAttributes(context, attrs);
		init(context);
	}
	
	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
	}
	
	
}
