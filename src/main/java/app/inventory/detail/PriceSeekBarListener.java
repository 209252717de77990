/*
 * Turns the price seek bar position into the search's maximum price and the title shown above the
 * bar.
 */
package app.inventory.detail;

import android.widget.SeekBar;

import app.dealer.inventory.LocationHelper;
import com.ralvolor.dealerapp.R;

public class PriceSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
  public final PriceFilterFragment fragment;

  public PriceSeekBarListener(PriceFilterFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Each step adds priceStep to minPrice: with minPrice 0, priceStep 1000 and progress 15 the
    // price is 15000.
    int newProgress = fragment.minPrice + (progress * fragment.priceStep);

    // At the far right the fragment's maxPrice is used directly, since minPrice plus whole steps
    // may not reach it. A computed price of 0 or less shows the unspecified title while
    // searchData.maxPrice still holds that value.
    if (progress == seekBar.getMax())
    {
      // Set price cap to persistent data
      fragment.searchData.maxPrice = fragment.maxPrice;
    }
    else
    {
      // Set live search back to persistent data
      fragment.searchData.maxPrice = newProgress;
    }

    // Max price
    if (progress == seekBar.getMax())
      fragment.priceTitle.setText(fragment.getString(R.string.search_for_cars_under) + " " + LocationHelper.getCurrentLocation(fragment.getActivity()).getCurrencySymbol() + fragment.maxPrice);
    // Set price cap
    else if (newProgress > 0)
      fragment.priceTitle.setText(fragment.getString(R.string.search_for_cars_under) + " " + LocationHelper.getCurrentLocation(fragment.getActivity()).getCurrencySymbol() + newProgress);
    // Unspecified
    else
      fragment.priceTitle.setText(fragment.getString(R.string.search_for_cars_unspecified));
  }

  public void onStartTrackingTouch(SeekBar seekBar)
  {
    // Unused
  }

  public void onStopTrackingTouch(SeekBar seekBar)
  {
    // Unused
  }
}
