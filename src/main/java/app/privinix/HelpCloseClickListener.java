package app.privinix;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.privinix.PriviNixHelp;

/**
 * The OK button of the rewards help screen: closes the screen.
 */
public class HelpCloseClickListener implements View.OnClickListener {
    public final PriviNixHelp activity;

    public HelpCloseClickListener(PriviNixHelp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // No result is set before finishing, so a caller waiting for one gets RESULT_CANCELED.
        activity.finish();
    }
}
