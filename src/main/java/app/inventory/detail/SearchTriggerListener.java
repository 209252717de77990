/*
 * On a click, shows the activity's progress layout and then runs InventoryMainActivity.runSearch.
 */
package app.inventory.detail;

import android.view.View;

public class SearchTriggerListener implements View.OnClickListener {


    public final InventoryMainActivity fragment;

    public SearchTriggerListener(InventoryMainActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Made visible first so it is already showing when the search starts.
        fragment.progressLayout.setVisibility(View.VISIBLE);
        InventoryMainActivity.runSearch(fragment);
    }
}
