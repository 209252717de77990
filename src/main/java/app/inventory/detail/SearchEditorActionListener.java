package app.inventory.detail;

import android.view.KeyEvent;
import android.widget.TextView;

public class SearchEditorActionListener implements
        TextView.OnEditorActionListener {

    public final InventorySearchFragment2 fragment;

    public SearchEditorActionListener(InventorySearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action runs the search, and returning true marks the action as handled.
        InventorySearchFragment2.runSearch(fragment);
        return true;
    }
}
