/*
 * Opens the emergency personnel screen from the accident record screen, passing the record
 * activity's accidentId on unchanged, including -1. The screen is started for a result with
 * request code 100, so the outcome returns to the record activity.
 */
package app.accident.listeners;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideEmergencyPersActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideRecordActivity;

public class EmergencyPersClickListener implements View.OnClickListener
{
    public final AccidentGuideRecordActivity activity;

    public EmergencyPersClickListener(AccidentGuideRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, AccidentGuideEmergencyPersActivity.class);
        intent.putExtra("accidentId", activity.accidentId);
        activity.startActivityForResult(intent, 100);
    }
}
