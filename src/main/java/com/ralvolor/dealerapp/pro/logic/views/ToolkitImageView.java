/*
 * ImageView that scales its drawable uniformly to the view's width from the top-left corner, using
 * a matrix recomputed in setFrame.
 */
package com.ralvolor.dealerapp.pro.logic.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ToolkitImageView extends android.widget.ImageView
{	
	public ToolkitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// setImageMatrix only takes effect under the MATRIX scale type, so both constructors set
		// it.
		this.setScaleType(ScaleType.MATRIX);
	}

	public ToolkitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScaleType(ScaleType.MATRIX);
	}
	
	@Override
	public boolean setFrame(int l, int t, int r, int b) {
	    if(getDrawable() == null)
	        return super.setFrame(l, t, r, b);
	    Matrix matrix = getImageMatrix();
	    // Uses the width of the new frame, so the scale follows each resize.
	    float scaleFactor = (float)(r - l) / (float)getDrawable().getIntrinsicWidth();
	    matrix.setScale(scaleFactor, scaleFactor, 0, 0);
	    setImageMatrix(matrix);
	    return super.setFrame(l, t, r, b);
	}
}
