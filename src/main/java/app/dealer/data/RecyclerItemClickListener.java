/*
 * Intercepts touches on a RecyclerView and feeds them to a GestureDetector. A completed tap on a
 * row is reported as onItemClick with the row's adapter position. Long presses are handled inside
 * RowGestureListener, which reads this object's listener field.
 */
package app.dealer.data;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on the rows of a RecyclerView into onItemClick/onItemLongClick
 * calls with the row's view and adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public final InventoryItemListener listener;
    public final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, InventoryItemListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new RowGestureListener(this, recyclerView));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        View child = rv.findChildViewUnder(event.getX(), event.getY());
        // Because of the short-circuit, the detector only sees events while a row is under the
        // finger and a listener is set. It returns true only when onSingleTapUp fires, and
        // returning true then consumes the tap.
        if (child != null && listener != null && gestureDetector.onTouchEvent(event)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
