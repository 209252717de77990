/*
 * View whose onDraw draws nothing, so only what the base View draws, such as a background,
 * appears; the two-argument constructor passes defStyle 0.
 */
package com.ralvolor.dealerapp.pro.logic.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScrollableImageView extends View
{
	public Paint paint= new Paint();   
	public ScrollableImageView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public ScrollableImageView(Context context, AttributeSet set) 
	{
		this(context, set, 0);
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
	}
}
