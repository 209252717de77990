/*
 * Slides a bottom navigation view off screen and back in response to vertical nested scrolling
 * inside a CoordinatorLayout. The child's height is recorded on each layout and used as the hide
 * offset. Each scroll step starts a 200 ms translation animation, chosen from the scroll direction
 * and the shown flag.
 */
package com.ralvolor.dealerapp.pro.logic;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior {
    /**
     * With false, its initial value, scrolling the content down hides the view and scrolling up
     * shows it; true swaps the two.
     */
    public boolean shown = false;
    public int viewHeight;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Recorded on every layout; returning false leaves the actual layout to the parent.
        viewHeight = ((BottomNavigationView) child).getHeight();
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Exact equality, so only a purely vertical scroll is tracked; an axes value that also has
        // the horizontal flag set is declined.
        return isVerticalAxis(nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleScroll((BottomNavigationView) child, dyConsumed, dyUnconsumed);
    }

    public void handleScroll(BottomNavigationView child, int dyConsumed, int dyUnconsumed){
        // Consumed and unconsumed distance both count, so the view still reacts when the scrolled
        // content has reached its edge.
        if (dyConsumed > 0 || dyUnconsumed > 0) {
            if (shown) {
                showView(child);
            } else {
                hideView(child);
            }
        } else if (dyConsumed < 0 || dyUnconsumed < 0) {
            if (shown) {
                hideView(child);
            } else {
                showView(child);
            }
        }
    }

    public boolean isVerticalAxis(int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    public void hideView(BottomNavigationView view) {
        view.clearAnimation();
        // Moving down by the measured height puts the view just below its resting position.
        view.animate().translationY(viewHeight).setDuration(200);
    }

    public void showView(BottomNavigationView view) {
        view.clearAnimation();
        view.animate().translationY(0).setDuration(200);
    }
}
