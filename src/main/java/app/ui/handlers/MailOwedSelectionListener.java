/*
 * Enables the trade-in amount field only while the selected trade-in status is the owe option, and
 * dims and disables it for any other status.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.MailActivity;

public class MailOwedSelectionListener implements AdapterView.OnItemSelectedListener {

    public final MailActivity activity;

    public MailOwedSelectionListener(MailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position,
                               long id) {
        // position is used directly as an index into tradeInStatusOptions. The label there is
        // compared with the localized owe string, ignoring case.
        if (activity.tradeInStatusOptions[position].equalsIgnoreCase(activity.getString(R.string.owe))) {
            activity.tradeInAmountLayout.setAlpha((float) 1.0);
            activity.tradeInAmountField.setEnabled(true);
        } else {
            // Dropped to 60% opacity and disabled, so no amount can be typed for other statuses.
            activity.tradeInAmountLayout.setAlpha((float) 0.6);
            activity.tradeInAmountField.setEnabled(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // Do nothing.
    }
}
