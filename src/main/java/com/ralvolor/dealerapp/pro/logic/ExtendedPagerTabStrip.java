/*
 * Title strip for a ViewPager whose touch handling can be switched off with swipeEnabled: when it
 * is false, both touch callbacks return false, so the strip neither intercepts nor consumes
 * gestures and they reach other views.
 */
package com.ralvolor.dealerapp.pro.logic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerTitleStrip;

public class ExtendedPagerTabStrip extends PagerTitleStrip {
    public boolean swipeEnabled = true;

    public ExtendedPagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled ? super.onTouchEvent(ev) : false;
    }
}
