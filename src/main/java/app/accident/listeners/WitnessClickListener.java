/*
 * Opens the witness screen in plain witness mode for the record activity's accident, passing the
 * witness type and the accident id unchanged. It is started for a result with request code 100,
 * matching the record activity's other listeners.
 */
package app.accident.listeners;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideRecordActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideWitnessActivity;

public class WitnessClickListener implements View.OnClickListener
{
    public final AccidentGuideRecordActivity activity;

    public WitnessClickListener(AccidentGuideRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, AccidentGuideWitnessActivity.class);
        intent.putExtra("witnessType", "witness");
        intent.putExtra("accidentId", activity.accidentId);
        activity.startActivityForResult(intent, 100);
    }
}
