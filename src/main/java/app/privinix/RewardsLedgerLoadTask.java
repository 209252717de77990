/*
 * Parses the ledger activity's historyJson in the background while a progress layout is shown,
 * then sets the list adapter and hides the progress layout. onPreExecute must run first, because
 * it looks up progressLayout, which onPostExecute uses.
 */
package app.privinix;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.privinix.PriviNixLedgerActivity;

import app.data.DealerDataLoader;

public class RewardsLedgerLoadTask extends AsyncTask<String, Integer, String>
{
    public RelativeLayout progressLayout;
    public final PriviNixLedgerActivity activity;

    public RewardsLedgerLoadTask(final PriviNixLedgerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        this.progressLayout =
            (RelativeLayout) this.activity.findViewById(R.id.genericListViewProgressBarLayout);
        this.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String doInBackground(final String... params)
    {
        final String historyJson = this.activity.historyJson;


        // A null or empty historyJson leaves ledgerEntries unchanged, and the adapter is still
        // applied afterwards.
        if ((historyJson != null) && !historyJson.isEmpty()) {
            this.activity.ledgerEntries = DealerDataLoader.parseSocialFeeds(historyJson);
        }

        // The "OK" result is not inspected by onPostExecute.
        return "OK";
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);

        // Set the activity's list adapter:
        PriviNixLedgerActivity.applyLedgerAdapter(this.activity);

        // Hide the progress bar:
        this.progressLayout.setVisibility(View.GONE);
    }
}
