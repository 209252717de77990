/*
 * Shrinks a single line of text to fit the view's width inside its paddings, never above the text
 * size the view was created with. fitTextToWidth measures with a separate Paint copied from the
 * view's paint and binary-searches for the size. It runs on measure, on width changes and on text
 * changes.
 */
package com.ralvolor.dealerapp.pro.logic;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ScalingTextView extends TextView {

    public Paint measurePaint;
    /**
     * Upper bound for every fit, taken once from the initial text size.
     */
    public float maxTextSize;

    public ScalingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        measurePaint = new Paint();
        measurePaint.set(this.getPaint());
        maxTextSize = getTextSize();
    }

    public final void fitTextToWidth(final String text, final int viewWidth) {
        // A width of 0, as before the first layout, leaves the size unchanged.
        if (viewWidth <= 0) return;

        final int availableWidth = viewWidth - this.getPaddingLeft() - this.getPaddingRight();
        
        float trySize = maxTextSize;
        measurePaint.set(this.getPaint());
        measurePaint.setTextSize(trySize);

        float textWidth = measurePaint.measureText(text);

        // Worked example, assuming width grows by 4 px per unit of size: max 40, available width
        // 100, and the text measures 160. The search narrows [2, 40] until the gap is at most 0.5
        // and ends at about 24.86, which measures under 100.
        if (textWidth >= availableWidth) {
            // Lower bound of 2 px; if even that is too wide, textSizeLow never moves and the
            // result is 2.
            float textSizeLow = 2f;
            float textSizeHigh = trySize;
            final float minSizeDiff = 0.5f;
            //binary search the best font size
            while (textSizeHigh - textSizeLow > minSizeDiff) {
                trySize = (textSizeLow + textSizeHigh) / 2;
                measurePaint.setTextSize(trySize);
                textWidth = measurePaint.measureText(text);
                if (textWidth >= availableWidth) { // too big textSize
                    textSizeHigh = trySize; 
                } else {
               	// good textSize, try maybe a bit bigger
                    textSizeLow = trySize; 
                }
            }
            // textSizeLow is the largest size measured as fitting, so it is applied rather than
            // the last size tried.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLow);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width is taken from the spec size whatever its mode, and the height measured by the
        // superclass is kept.
        final int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int viewHeight = getMeasuredHeight();

        fitTextToWidth(getText().toString(), viewWidth);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        if (w != oldw) { 
            fitTextToWidth(this.getText().toString(), w);
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        fitTextToWidth(text.toString(), this.getWidth());
    }
}
