package app.inventory.detail;

import android.view.View;

public class SearchTriggerListener implements View.OnClickListener {


    public final InventorySearchFragment2 fragment;

    public SearchTriggerListener(InventorySearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The progress layout is shown before the search starts, so feedback appears right away.
        fragment.progressLayout.setVisibility(View.VISIBLE);
        InventorySearchFragment2.runSearch(fragment);
    }
}
