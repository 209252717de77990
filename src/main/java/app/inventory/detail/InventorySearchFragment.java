/*
 * Shows the option list for the current step of an inventory search. On each resume it takes the
 * search data shared by the host InventorySearchActivity, shows the loading indicator, builds the
 * search URL from that data and starts a SearchResultsTask, which fills the list adapter and then
 * either shows the list or advances the search step. A key listener on the fragment's view lets a
 * back press reset an active filter.
 */
package app.inventory.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.analytics.AppUtils;
import app.ui.adapters.InventoryFilterAdapter;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.data.xml.InventorySearchData;
import com.ralvolor.dealerapp.pro.ui.inventory.InventorySearchActivity;

import java.net.MalformedURLException;
import java.net.URL;

public class InventorySearchFragment extends Fragment
{
  public InventorySearchActivity activity;

  public InventorySearchData searchData;

  public InventoryFilterAdapter resultAdapter;
  public ListView listView;

  /**
   * Runs once the host activity exists, so the list view is looked up in the activity's hierarchy.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    // lifecycle flag of the base fragment
    super.onActivityCreated(savedInstanceState);

    // Items list
    listView = (ListView) getActivity().findViewById(R.id.proInventorySearchListView);

    // Key listener
    getView().setFocusableInTouchMode(true);
    // Focus in touch mode lets the view receive key events, so BackKeyListener can see the back
    // key.
    getView().setOnKeyListener(new BackKeyListener(this));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Without a container the fragment has no view to show.
    if (container == null)
      return null;

    View v = inflater.inflate(R.layout.pro_inventory_search_fragment, container, false);

    return v;
  }

  @Override
  public void onResume()
  {
    // The host must be an InventorySearchActivity or this cast fails.
    activity = (InventorySearchActivity) getActivity();
    searchData = activity.searchData;

    // Loading stays visible until SearchResultsTask shows the list; the adapter starts with no
    // options and the task sets them.
    activity.setLoadingVisible(true);

    // Assign search data to new adapter
    resultAdapter = new InventoryFilterAdapter(getActivity(), android.R.layout.simple_list_item_multiple_choice, null);

    try
    {
      // Define query
      String queryString = AppUtils.buildInventoryUrl(getActivity(), searchData.buildQueryString(false));
      // Only spaces are encoded: "Grand Cherokee" becomes "Grand%20Cherokee".
      queryString = queryString.replaceAll(" ", "%20");

      // Generate search URL
      URL searchUrl = new URL(queryString);

      // Populate search results with search data obj
      SearchResultsTask discoverSearchTask = new SearchResultsTask(this, null);
      discoverSearchTask.execute(searchData, searchUrl);
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }

    super.onResume();
  }
}
