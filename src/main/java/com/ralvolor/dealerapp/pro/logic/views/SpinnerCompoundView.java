/*
 * Compound view that inflates spinner_compound_view into itself and exposes its Spinner and label
 * TextView through public fields, with the label tinted light gray.
 */
package com.ralvolor.dealerapp.pro.logic.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;

public class SpinnerCompoundView extends LinearLayout
{
	public Spinner spinner;
	public TextView label;
	
	public final void prepare()
	{
		
	}
	
	/**
	 * Every constructor calls this, so spinner and label are set once construction ends; prepare
	 * does nothing before it.
	 */
	public final void init(Context context)
	{
		
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_compound_view, this);
		
		
		spinner = (Spinner)findViewById(R.id.listSpinnerCompoundView);
		
		
		label = (TextView)findViewById(R.id.labelSpinnerCompoundView);
		label.setTextColor(Color.LTGRAY);
	}

	public SpinnerCompoundView(Context context)
	{		
		super(context);
		init(context);
	}
	
	public SpinnerCompoundView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.prepare();
		init(context);
	}
	
	public SpinnerCompoundView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.prepare();
		init(context);
	}
	
	/**
	 * Only calls the superclass; the children already exist because init ran in the constructor.
	 */
	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
	}
	
	
}
