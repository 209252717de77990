/*
 * Opens the roadside assistance screen from the accident guide main activity. No extras are
 * passed, so that screen gets no accident id, and it is started without a request code, so no
 * result returns.
 */
package app.accident.listeners;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.RoadsideAssistanceActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideMainActivity;

public class RoadsideAssistClickListener implements View.OnClickListener
{

    public final AccidentGuideMainActivity activity;

    public RoadsideAssistClickListener(AccidentGuideMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, RoadsideAssistanceActivity.class);
        activity.startActivity(intent);
    }
}
