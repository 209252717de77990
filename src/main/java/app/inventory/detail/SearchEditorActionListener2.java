/*
 * Runs the inventory search when the keyboard's search action fires and shows the progress layout
 * first. SearchResultTask2 hides that layout again when its count arrives.
 */
package app.inventory.detail;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
	
	public final InventoryMainActivity owner;
	
	public SearchEditorActionListener2(InventoryMainActivity owner)
	{
		this.owner = owner;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		boolean handled = false;
		
        if (actionId == EditorInfo.IME_ACTION_SEARCH) 
        {
			owner.progressLayout.setVisibility(View.VISIBLE);
			InventoryMainActivity.runSearch(owner);
        	handled = true;
            }

        // Returning false for any other action lets the TextView apply its default handling.
        return handled;
		    
	}

}
