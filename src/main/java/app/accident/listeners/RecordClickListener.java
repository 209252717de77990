/*
 * Opens the record screen for today's accident from the main activity, sending whatever id
 * accidentDao.getTodaysEntryId returns as accidentId. It uses startActivity rather than
 * startActivityForResult, so no result flows back to the main activity.
 */
package app.accident.listeners;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideMainActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideRecordActivity;

public class RecordClickListener implements View.OnClickListener
{

    public final AccidentGuideMainActivity activity;

    public RecordClickListener(AccidentGuideMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, AccidentGuideRecordActivity.class);
        intent.putExtra("accidentId", activity.accidentDao.getTodaysEntryId());
        activity.startActivity(intent);
    }
}
