package app.privinix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.ui.privinix.PriviNixLedgerActivity;
import com.ralvolor.dealerapp.pro.ui.privinix.PriviNixScanActivity;

import app.model.RewardItem;

/**
 * Opens the scan screen for the tapped ledger row's reward (points spent) or task (points earned).
 */
public class LedgerItemClickListener implements AdapterView.OnItemClickListener {
    public final PriviNixLedgerActivity activity;

    public LedgerItemClickListener(PriviNixLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RewardItem item = (RewardItem) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, PriviNixScanActivity.class);
        // Picasso refuses an empty path, so a row without image passes none.
        intent.putExtra("image", item.imageUrl == null || item.imageUrl.isEmpty() ? null : item.imageUrl);
        intent.putExtra("id", item.id);
        intent.putExtra("title", item.title);
        intent.putExtra("description", item.description);
        // A negative amount such as "-50" marks a redeemed reward. Anything else, such as "25" or
        // "0", counts as a task.
        intent.putExtra("reward_or_task", item.points.startsWith("-") ? "reward_or_task_result_reward" : "reward_or_task_result_task");
        // The scan screen answers through the ledger's onActivityResult under REQUEST_SCAN.
        activity.startActivityForResult(intent, PriviNixLedgerActivity.REQUEST_SCAN);
    }
}
