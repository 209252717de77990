/*
 * Forwards every click on its view to PriviNixScanActivity.startScan, passing the activity the
 * listener was built with.
 */
package app.privinix;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.privinix.PriviNixScanActivity;

public class RewardsScanClickListener implements View.OnClickListener
{
    public final PriviNixScanActivity activity;

    public RewardsScanClickListener(final PriviNixScanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        PriviNixScanActivity.startScan(this.activity);
    }
}
