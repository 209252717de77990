/*
 * Shows the price filter step of the inventory search. On each resume it builds the current search
 * URL and starts a PriceRangeTask, which fills in the price bounds and sets up the seek bar found
 * here.
 */
package app.inventory.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.data.xml.InventorySearchData;
import com.ralvolor.dealerapp.pro.ui.inventory.InventorySearchActivity;

import app.analytics.AppUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class PriceFilterFragment extends Fragment {

    public SeekBar priceSeekBar;
    public TextView priceTitle;
    public InventorySearchActivity searchActivity;
    /**
     * Upper price bound in whole units, rounded up by PriceRangeTask; minPrice is rounded down,
     * and priceStep is the value of one seek bar unit.
     */
    public int maxPrice;
    public int minPrice;
    public int priceStep;
    public InventorySearchData searchData;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onCreate(bundle);
        // The seek bar and title are looked up in the activity's view hierarchy, not in this
        // fragment's inflated view.
        this.priceSeekBar = (SeekBar) this.getActivity().findViewById(R.id.proInventoryPriceSeekBar);
        this.priceTitle = (TextView) this.getActivity().findViewById(R.id.proInventoryPriceSeekBarTitle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // No container means no view is inflated.
        if (viewGroup == null) {
            return null;
        }
        return layoutInflater.inflate(R.layout.pro_inventory_search_price_fragment, viewGroup, false);
    }

    @Override
    public void onResume() {
        searchActivity = (InventorySearchActivity) getActivity();
        searchActivity.setLoadingVisible(true);
        this.searchData = searchActivity.searchData;
        try {
            // Spaces in the built URL become %20 before it is parsed; on MalformedURLException the
            // trace is printed and no task is started.
            URL url = new URL(AppUtils.buildInventoryUrl(this.getActivity(), this.searchData.buildQueryString(false)).replaceAll(" ", "%20"));
            new PriceRangeTask(this, null).execute(this.searchData, url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
