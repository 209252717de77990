/*
 * Opens the witness screen in other-driver mode for the record activity's accident, tagging the
 * intent with the otherDriver witness type and the accident id. It is started for a result with
 * request code 100, the same code the record activity's other listeners use.
 */
package app.accident.listeners;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideRecordActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideWitnessActivity;

public class OtherDriverClickListener implements View.OnClickListener
{
    public final AccidentGuideRecordActivity activity;

    public OtherDriverClickListener(AccidentGuideRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, AccidentGuideWitnessActivity.class);
        intent.putExtra("witnessType", "otherDriver");
        intent.putExtra("accidentId", activity.accidentId);
        activity.startActivityForResult(intent, 100);
    }
}
