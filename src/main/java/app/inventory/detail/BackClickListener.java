/*
 * Click handler that routes a tap to the host activity's back handling, as if the system back
 * button had been pressed.
 */
package app.inventory.detail;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final InventoryDetailFragment fragment;

    public BackClickListener(InventoryDetailFragment inventoryDetailFragment) {
        this.fragment = inventoryDetailFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
