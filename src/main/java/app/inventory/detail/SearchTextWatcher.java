package app.inventory.detail;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the search data's text in step with the search field, so the next search sends it as
 * the q parameter.
 */
public class SearchTextWatcher implements TextWatcher {
    public final InventoryMainActivity fragment;

    public SearchTextWatcher(InventoryMainActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every edit, so searchText always holds the whole current field text,
        // including "" after the field is cleared.
        fragment.searchData.searchText = s.toString();
    }
}
