/*
 * On a back key while a filter is active, marks the fragment's search data to return to the
 * default search.
 */
package app.inventory.detail;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener
{
  public final InventorySearchFragment fragment;

  public BackKeyListener(InventorySearchFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    // On back key
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (fragment.searchData.hasActiveFilter()))
    {
      fragment.searchData.defaultSearch = true;
    }
    // The key is never consumed, so the usual back handling still runs after the flag is set.
    return false;
  }
}
