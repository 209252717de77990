/*
 * Opens the form screen for the police officer entry from the emergency personnel activity. With
 * no accident stored yet, the form gets only the id and the policeOfficer witness type. Otherwise
 * it opens in edit mode with four values from policeInfo: title as the police department, subtitle
 * as the officer name, body as the badge number and link as the report number.
 */
package app.accident.listeners;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideEmergencyPersActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideFormActivity;

public class PoliceOfficerListener implements View.OnClickListener {
    public final AccidentGuideEmergencyPersActivity activity;

    public PoliceOfficerListener(AccidentGuideEmergencyPersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, AccidentGuideFormActivity.class);
        intent.putExtra("accidentId", activity.accidentId);

        // -1 means no accident has been recorded yet, so the form starts empty
        if (activity.accidentId == -1L) {
            intent.putExtra("witnessType", "policeOfficer");
            activity.startActivityForResult(intent, 100);
        } else {
            Intent editIntent = new Intent(activity.context, AccidentGuideFormActivity.class);
            editIntent.putExtra("isEdit", true);
            editIntent.putExtra("witnessType", "policeOfficer");
            // policeInfo is read directly here, so it must be loaded whenever the accident id is
            // not -1.
            editIntent.putExtra("policeDept", activity.policeInfo.title);
            editIntent.putExtra("officerName", activity.policeInfo.subtitle);
            editIntent.putExtra("badgeNum", activity.policeInfo.body);
            editIntent.putExtra("reportNum", activity.policeInfo.link);
            editIntent.putExtra("accidentId", activity.accidentId);
            activity.startActivityForResult(editIntent, 100);
        }
    }
}
