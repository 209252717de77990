/*
 * Runs InventoryMainActivity.runSearch for any editor action, whatever the action id or key event,
 * and returns true so the action counts as handled.
 */
package app.inventory.detail;

import android.view.KeyEvent;
import android.widget.TextView;

public class SearchEditorActionListener implements
        TextView.OnEditorActionListener {

    public final InventoryMainActivity fragment;

    public SearchEditorActionListener(InventoryMainActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InventoryMainActivity.runSearch(fragment);
        return true;
    }
}
