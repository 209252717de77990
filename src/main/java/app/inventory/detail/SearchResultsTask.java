/*
 * Finishes one inventory search step on the UI thread: after the superclass's own handling it
 * stores the returned search data, loads the options for the current search mode into the list
 * adapter, then either shows a multiple-choice list or moves on to the next search step.
 */
package app.inventory.detail;

import android.widget.ListView;

import app.dealer.inventory.LocationHelper;
import app.vehicle.tasks.InventorySearchTask;
import com.ralvolor.dealerapp.pro.data.xml.InventorySearchData;

public class SearchResultsTask extends InventorySearchTask
{
  public final InventorySearchFragment fragment;

  public SearchResultsTask(InventorySearchFragment fragment, BackKeyListener listener)
  {
    super();

    this.fragment = fragment;
  }

  public void onPostExecute(Object result)
  {
    // The result must be an InventorySearchData.
    InventorySearchData searchData = (InventorySearchData) result;
    super.onPostExecute(searchData);

    // From here the fragment and its activity share the same search data object.
    fragment.searchData = searchData;
    fragment.activity.searchData = searchData;

    // Update filter results set
    switch (fragment.searchData.searchMode.ordinal())
    {
      // Ordinal 1 lists location names with an all option; ordinals 2 to 6 set trims, drivetrains,
      // colors, engines and transmissions; any other ordinal keeps the adapter's options. Only
      // this case calls notifyDataSetChanged itself.
      case 1:
        fragment.resultAdapter.options = fragment.resultAdapter.withAllOption(LocationHelper.getLocationNames(fragment.searchData.context));
        fragment.resultAdapter.notifyDataSetChanged();
        break;

      case 2:
        fragment.resultAdapter.setOptions(fragment.searchData.trims);
        break;

      case 3:
        fragment.resultAdapter.setOptions(fragment.searchData.drivetrains);
        break;

      case 4:
        fragment.resultAdapter.setOptions(fragment.searchData.colors);
        break;

      case 5:
        fragment.resultAdapter.setOptions(fragment.searchData.engines);
        break;

      case 6:
        fragment.resultAdapter.setOptions(fragment.searchData.transmissions);
        break;
    }

    // Show the options unless few remain on a restored search
    if (fragment.resultAdapter.getCount() > 2 || !fragment.searchData.restored)
    {
      // Reached with more than two options or a search that was not restored; a restored search
      // with two options or fewer skips straight to the next step.
      fragment.searchData.defaultSearch = false;

      fragment.listView.setAdapter(fragment.resultAdapter);
      fragment.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

      fragment.activity.setLoadingVisible(false);
    }
    // Otherwise advance to the next step
    else
    {
      fragment.activity.advanceSearchStep();
    }
  }
}
