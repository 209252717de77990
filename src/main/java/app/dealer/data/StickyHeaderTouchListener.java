package app.dealer.data;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import b.s.b.c1;

public class StickyHeaderTouchListener implements c1 {

	public final StickyHeaderDecoration decoration;

	public StickyHeaderTouchListener(StickyHeaderDecoration decoration){
		this.decoration = decoration;
	}
	

	@Override
	public void b(RecyclerView rv, MotionEvent event) {
		
	}


	/**
	 * Touches at or above the sticky header's height are intercepted so they don't reach the rows
	 * drawn under the header.
	 */
	@Override
	public boolean a(RecyclerView rv, MotionEvent event) {
		float y = event.getY();
		if (y <= decoration.headerHeight)
			return true;
		else
			return false;
	}


	@Override
	public void c(boolean disallowIntercept) {
		
	}


}
