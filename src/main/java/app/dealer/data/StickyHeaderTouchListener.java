/*
 * Consumes every touch whose y is within the header height last measured by the decoration, so
 * rows under the drawn header get no taps; intercepted events are then ignored.
 */
package app.dealer.data;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderTouchListener implements RecyclerView.OnItemTouchListener {

	public final StickyHeaderDecoration decoration;

	public StickyHeaderTouchListener(StickyHeaderDecoration decoration){
		this.decoration = decoration;
	}
	

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent event) {
		
	}


	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
		float y = event.getY();
		if (y <= decoration.headerHeight)
			return true;
		else
			return false;
	}


	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		
	}


}
