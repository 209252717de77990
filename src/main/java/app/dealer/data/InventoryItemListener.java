package app.dealer.data;

import android.view.View;

/**
 * Told by RecyclerItemClickListener which row of a RecyclerView was tapped or long-pressed.
 */
public interface InventoryItemListener {
    /**
     * The position is an adapter position and can be RecyclerView.NO_POSITION.
     */
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
