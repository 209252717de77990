/*
 * Opens the form screen for the ambulance entry when a view is clicked. With no recorded accident
 * it sends only the accident id and the ambulance witness type. Otherwise it sends an edit flag
 * plus the ambulance company and phone, taken from the key and value of ambulanceInfo on the
 * emergency personnel activity, so the form opens prefilled. Either way the form is started for a
 * result with request code 100.
 */
package app.accident.listeners;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideEmergencyPersActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideFormActivity;

public class AmbulanceListener implements View.OnClickListener {
    public final AccidentGuideEmergencyPersActivity activity;

    public AmbulanceListener(AccidentGuideEmergencyPersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, AccidentGuideFormActivity.class);
        intent.putExtra("accidentId", activity.accidentId);

        // -1 means no accident has been recorded yet, so the form starts empty
        if (activity.accidentId == -1L) {
            intent.putExtra("witnessType", "ambulance");
            activity.startActivityForResult(intent, 100);
        } else {
            Intent editIntent = new Intent(activity.context, AccidentGuideFormActivity.class);
            editIntent.putExtra("isEdit", true);
            editIntent.putExtra("witnessType", "ambulance");
            // Whenever the id is not -1, ambulanceInfo must already be set, because its key and
            // value are read directly.
            editIntent.putExtra("ambulanceComp", activity.ambulanceInfo.key);
            editIntent.putExtra("ambulancePhone", activity.ambulanceInfo.value);
            editIntent.putExtra("accidentId", activity.accidentId);
            activity.startActivityForResult(editIntent, 100);
        }
    }
}
