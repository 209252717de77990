/*
 * GridView that, when expanded is true, measures itself at the height of all its rows instead of a
 * bounded height.
 */
package com.ralvolor.dealerapp.pro.logic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView
{
	public boolean expanded = false;
	public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
	}
	
	public ExpandableHeightGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)  
    {  
        if (expanded) 
        {  
        	// MeasureSpec keeps the mode in the top two bits, so the size must fit below them.
        	// Integer.MAX_VALUE >> 7 is 16,777,215, a bound large enough for the grid to measure
        	// every row.
        	int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);  
        	super.onMeasure(widthMeasureSpec, expandSpec);  
        	ViewGroup.LayoutParams params = getLayoutParams();  
        	// The full measured height is written into the layout params, so later layout passes
        	// keep it.
        	params.height = getMeasuredHeight();  
        } else  
        {  
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
        }  
          
    } 
}
