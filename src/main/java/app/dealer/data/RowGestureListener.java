/*
 * Gesture callbacks for the RecyclerItemClickListener detector. onSingleTapUp returns true so the
 * detector reports the tap and the owner fires onItemClick. A long press is resolved to the row
 * under it and passed straight to the owner's listener.
 */
package app.dealer.data;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap up to RecyclerItemClickListener, and hands a long press on a row to its
 * listener.
 */
public class RowGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RecyclerItemClickListener owner;
    public final RecyclerView recyclerView;

    public RowGestureListener(RecyclerItemClickListener owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // The row comes from the coordinates of the press, and nothing happens when the press
        // lands between rows or no listener is set.
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child != null && owner.listener != null) {
            owner.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
        }
    }
}
